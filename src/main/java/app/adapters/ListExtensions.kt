/*
 * Swaps in place; an invalid index throws before any write happens.
 */
package app.adapters

fun <E> MutableList<E>.swap(i: Int, j: Int) {
	val temp = this[i]
	this[i] = this[j]
	this[j] = temp
}
