package app.dialog

/**
 * A change log notice from the server; an empty version means the app version has none.
 */
data class DialogInfo(
    val version: String = "",
    val title: String = "",
    val message: String = ""
)
