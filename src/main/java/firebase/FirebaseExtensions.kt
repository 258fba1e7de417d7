package firebase

import com.google.firebase.FirebaseApp

/**
 * Returns the default FirebaseApp; throws if it has not been initialized.
 */
val FirebaseEntry.app: FirebaseApp
    get() = FirebaseApp.getInstance()
