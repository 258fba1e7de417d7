package com.fenrevik.main;

/** Told of each prize application (BaseApplication.notifyApplyObserver) or puzzle state update. */
public interface ApplyObserver<T> {
    void onApply(T event);
}
