/*
 * Stand-in for the app's native library "fenrevik" (BaseApplication calls System.loadLibrary("fenrevik")).
 * The Java and Kotlin code declares no native method, so the library holds no functions; the build compiles
 * it with the machine's gcc to target/libfenrevik.so, which the tests and the start find on java.library.path.
 */
