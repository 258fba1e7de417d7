/*
 * Runnable base whose run calls execute and passes any Throwable to ErrorReporter instead of
 * letting it propagate.
 */
package com.elvovia.ad;

public abstract class SafeRunnable implements Runnable {
    public abstract void execute() throws Exception;

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }
}
