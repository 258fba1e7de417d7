package helpitem

/**
 * One question of the help screen with its answer; id is its index in the category's arrays.
 */
data class HelpItem(val id: Int, val question: String, val answer: String)
