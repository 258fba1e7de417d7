/*
 * A task that has the owner's secondary view attach its content, then adds that view to the
 * owner's container.
 */
package com.elvovia.ad;

public final class AddSecondaryViewTask extends SafeRunnable {
    public final CustomLayoutController owner;

    public AddSecondaryViewTask(CustomLayoutController owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.secondaryView.attachContent();
        owner.container.addView(owner.secondaryView);
    }
}
