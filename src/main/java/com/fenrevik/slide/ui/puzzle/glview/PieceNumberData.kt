/*
 * Bundles the vertex and index arrays for a piece's number background and number glyphs. It
 * overrides equals, hashCode and toString to work on array contents, since Kotlin arrays otherwise
 * compare and print by reference.
 */
package com.fenrevik.slide.ui.puzzle.glview

class PieceNumberData constructor(
    val backgroundVertices: FloatArray,
    val backgroundIndexes: ShortArray,
    val numberVertices: FloatArray,
    val numberIndexes: ShortArray
) {
    /**
     * Equal only when all four arrays match element by element. The constructor keeps the caller's
     * arrays, so later writes to them change the outcome.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PieceNumberData

        if (!backgroundVertices.contentEquals(other.backgroundVertices)) return false
        if (!backgroundIndexes.contentEquals(other.backgroundIndexes)) return false
        if (!numberVertices.contentEquals(other.numberVertices)) return false
        if (!numberIndexes.contentEquals(other.numberIndexes)) return false

        return true
    }

    /**
     * Combines the four content hashes with multiplier 31 in the order equals compares them.
     */
    override fun hashCode(): Int {
        var result = backgroundVertices.contentHashCode()
        result = 31 * result + backgroundIndexes.contentHashCode()
        result = 31 * result + numberVertices.contentHashCode()
        result = 31 * result + numberIndexes.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "PieceNumberData(" +
                "backgroundVertices=${backgroundVertices.contentToString()}, "+
                "backgroundIndexes=${backgroundIndexes.contentToString()}, "+
                "numberVertices=${numberVertices.contentToString()}, "+
                "numberIndexes=${numberIndexes.contentToString()})"
    }
}
