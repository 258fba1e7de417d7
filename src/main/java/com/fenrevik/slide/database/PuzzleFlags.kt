/*
 * Packs six boolean flags into a short text form and back: parse reads one character per flag,
 * treating "S" as true and anything else as false. toString always writes all six characters as
 * "S" or "N", so parse(toString()) gives an equal object. equals and hashCode compare the six
 * values, not identity.
 */
package com.fenrevik.slide.database

class PuzzleFlags(val flag1: Boolean, val flag2: Boolean,
                  val flag3: Boolean, val flag4: Boolean,
                  val flag5: Boolean, val flag6: Boolean) {

    /**
     * parse needs at least four characters, or substring throws StringIndexOutOfBoundsException;
     * any character other than an uppercase "S", including "s", reads as false.
     */
    companion object {
        // 1文字ずつ "S" なら true。5・6文字目が無い場合は false
        fun parse(str: String): PuzzleFlags =
                PuzzleFlags(
                        str.substring(0, 1) == "S",
                        str.substring(1, 2) == "S",
                        str.substring(2, 3) == "S",
                        str.substring(3, 4) == "S",
                        if (str.length > 4) str.substring(4, 5) == "S" else false,
                        if (str.length > 5) str.substring(5, 6) == "S" else false
                )
    }

    override fun toString(): String {

            // 各フラグを "S"(true) / "N"(false) の6文字で表す
            return (if (flag1) "S" else "N") + (if (flag2) "S" else "N") + (if (flag3) "S" else "N") +
                    (if (flag4) "S" else "N") + (if (flag5) "S" else "N") + (if (flag6) "S" else "N")

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PuzzleFlags) return false
        if (flag1 != other.flag1) return false
        if (flag2 != other.flag2) return false
        if (flag3 != other.flag3) return false
        if (flag4 != other.flag4) return false
        if (flag5 != other.flag5) return false
        if (flag6 != other.flag6) return false
        return true
    }

    /**
     * Folds the flags as 0 or 1 digits in base 31, with flag1 highest; for example "SNNNNN" gives
     * 31^5 = 28629151 and "NNNNNS" gives 1.
     */
    override fun hashCode(): Int {
        var result = if (flag1) 1 else 0
        result = 31 * result + (if (flag2) 1 else 0)
        result = 31 * result + (if (flag3) 1 else 0)
        result = 31 * result + (if (flag4) 1 else 0)
        result = 31 * result + (if (flag5) 1 else 0)
        result = 31 * result + (if (flag6) 1 else 0)
        return result
    }

}
