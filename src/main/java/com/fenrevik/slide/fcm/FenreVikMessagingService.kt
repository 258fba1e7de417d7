/*
 * Hooks the shared FCM base service into this app: each new token is saved through the user
 * repository, and MainActivity is returned as the target class.
 */
package com.fenrevik.slide.fcm

import android.annotation.SuppressLint
import app.adapters.RepositoryProvider
import com.fenrevik.fcm.BaseFcmService
import com.fenrevik.slide.MainActivity

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class FenreVikMessagingService : BaseFcmService() {
    override fun setRegistrationId(token: String) {
        RepositoryProvider.provideUserRepository(this).saveRegistrationId(token)
    }

    override fun getTargetClass(): Class<*> = MainActivity::class.java
}
