// Stand-in for Firebase In-App Messaging (not on Maven Central). No campaign is ever served, so a
// triggered event shows nothing; it is logged.
package com.google.firebase.inappmessaging;

import android.util.Log;

public final class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    private FirebaseInAppMessaging() {
    }

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void triggerEvent(String eventName) {
        Log.d("InAppMessaging", "trigger " + eventName);
    }
}
