/*
 * Defines a logging sink with a minimum level and one log method.
 */
package app.util2

interface Logger2 {
    val level: Int

    fun log(tag: String, level: Int, message: String?, t: Throwable?)
}
