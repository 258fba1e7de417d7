/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): closes a full-screen custom layout. Plain: shows no ad. */
package com.elvovia.ad;

public final class DismissRunnable extends SafeRunnable {
    public final CustomLayoutController controller;

    public DismissRunnable(CustomLayoutController controller) {
        this.controller = controller;
    }

    @Override
    public void execute() {
        controller.close();
    }
}
