/*
 * Pairs a piece's screw vertex data with its index data; equality and hashing both go by array
 * contents, so equal copies can be matched.
 */
package com.fenrevik.slide.ui.puzzle.glview

internal data class PieceScrewsData(
    val screwVertices: FloatArray,
    val screwIndexes: ShortArray
) {
    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PieceScrewsData

        if (!screwVertices.contentEquals(other.screwVertices)) return false
        if (!screwIndexes.contentEquals(other.screwIndexes)) return false

        return true
    }

    /**
     * Combines the two content hashes with the usual 31 multiplier, keeping it consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = screwVertices.contentHashCode()
        result = 31 * result + screwIndexes.contentHashCode()
        return result
    }
}
