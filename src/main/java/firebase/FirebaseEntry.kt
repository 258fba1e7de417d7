package firebase

/** The Firebase KTX entry point, under the name this app's helpers use. */
typealias FirebaseEntry = com.google.firebase.ktx.Firebase
