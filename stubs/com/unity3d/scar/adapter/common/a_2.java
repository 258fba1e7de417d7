// Stand-in for Unity Ads' SCAR adapter (not served under these names): a dispatch group: notify runs once every entered task has left.
package com.unity3d.scar.adapter.common;

public final class a_2 {
    private int count;
    private Runnable onDone;

    public synchronized void enter() {
        count++;
    }

    public void leave() {
        Runnable r;
        synchronized (this) {
            count--;
            r = count <= 0 ? onDone : null;
        }
        if (r != null) {
            r.run();
        }
    }

    public void notify(Runnable onDone) {
        boolean now;
        synchronized (this) {
            this.onDone = onDone;
            now = count <= 0;
        }
        if (now) {
            onDone.run();
        }
    }
}
