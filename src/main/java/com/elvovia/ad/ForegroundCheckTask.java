package com.elvovia.ad;

public final class ForegroundCheckTask extends SafeRunnable {
    public final CustomLayoutController owner;
    public int count;

    public ForegroundCheckTask(CustomLayoutController owner) {
        count = 0;
        this.owner = owner;
    }

    // re-runs while the app stays in the foreground and closes once it has left it;
    // gives up after a limited number of checks
    @Override
    public void execute() {
        // Checks run for count 0 to 25: 26 checks 200 ms apart, about 5 s in all.
        if (count++ > 25) {
            return;
        }
        if (!CustomLayoutController.isAppInForeground(owner.activity)) {
            owner.close();
        } else {
            owner.handler.postDelayed(this, 200L);
        }
    }
}
