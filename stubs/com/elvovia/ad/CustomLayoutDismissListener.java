/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): closes a full-screen custom layout when it is swiped away. Plain: shows no ad. */
package com.elvovia.ad;

public final class CustomLayoutDismissListener implements DismissListener, SwipeDismissTouchListener.DismissListener {
    public final CustomLayoutController controller;

    public CustomLayoutDismissListener(CustomLayoutController controller) {
        this.controller = controller;
    }

    @Override
    public void onSwipeDismiss() {
        controller.close();
    }
}
