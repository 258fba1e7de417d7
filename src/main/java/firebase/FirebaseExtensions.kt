/*
 * Exposes the default FirebaseApp as a property on the Firebase entry point.
 */
package firebase

import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase

val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
