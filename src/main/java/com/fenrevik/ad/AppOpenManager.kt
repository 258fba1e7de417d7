package com.fenrevik.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import timber.log.Timber

/**
 * The app-open ad: each time the app comes back to the foreground an ad is due, unless the app was
 * left on purpose (a browser, a store, mail, a partner app, an ad click: the callers set the skip
 * flag first), which skips that one return. No ad network is reached and nothing is drawn: a due
 * ad is reported shown and closed in the log.
 */
class AppOpenManager(application: Application) : DefaultLifecycleObserver,
    Application.ActivityLifecycleCallbacks {

    companion object {
        @Volatile
        private var skipNext = false

        fun setAdClicked(clicked: Boolean) {
            skipNext = clicked
        }

        fun setSkipNext(skip: Boolean) {
            skipNext = skip
        }

        fun setSkipNextAd(skip: Boolean) {
            skipNext = skip
        }

        fun disableAppResumeWithActivity(disable: Boolean) {
            skipNext = disable
        }

        fun setEnabled(skip: Boolean) {
            skipNext = skip
        }
    }

    private var currentActivity: Activity? = null
    private var startedOnce = false

    init {
        application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // The first start is the launch itself, not a return.
        if (!startedOnce) {
            startedOnce = true
            return
        }
        if (skipNext) {
            skipNext = false
            Timber.d("app open ad skipped")
            return
        }
        currentActivity?.let { Timber.d("app open ad shown and closed over %s", it.localClassName) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
    }
}
