/*
 * Holds one puzzle piece's vertex arrays (body, shadow, number background, number glyphs, optional
 * screws and cover shadow) and edits them in place so callers can move, resize and fade the piece.
 * offset shifts every array except screwsVertices by the same x and y. The scale methods resize
 * the number and number-background quads about their own centers, and the alpha setters overwrite
 * one slot per vertex. Each method relies on a fixed stride per array: 5 floats for vertices, 7
 * for the shadow, background and cover shadow, and 9 for the number and screws. Because the arrays
 * are stored and changed by reference, anyone holding them sees every edit.
 */
package com.fenrevik.slide.ui.puzzle.glview

/**
 * equals and hashCode compare array contents, and those contents change under the mutating
 * methods. A PieceData used as a hash set element or map key is therefore not found again once it
 * has been moved, scaled or faded.
 */
class PieceData(
    val number: Int,
    val vertices: FloatArray,
    val shadowVertices: FloatArray,
    val numberBackgroundVertices: FloatArray,
    val numberBackgroundIndexes: ShortArray,
    val numberVertices: FloatArray,
    val numberIndexes: ShortArray,
    val screwsVertices: FloatArray?,
    private val screwIndexes: ShortArray?,
    val coverShadowVertices: FloatArray
) {
    // Only the outer x edges of the two number quads move (left of the first, right of the second).
    fun scaleNumber(scale: Float) {
        // numberVertices holds two quads of 4 vertices × 9 floats, starting at 0 and 36. Vertex 0
        // (offset 0) and vertex 2 (offset 18) are opposite corners, so they give the min and max
        // of each quad.
        val minX = numberVertices[0]
        val minY = numberVertices[1]
        val maxX = numberVertices[0 + 9 + 9]
        val maxY = numberVertices[0 + 9 + 9 + 1]

        val centerX = (minX + maxX) / 2f
        val centerY = (minY + maxY) / 2f

        // Since centerX is the midpoint, this equals centerX + (minX - centerX) * scale. For
        // example, minX 0, maxX 2 and scale 0.5 give center 1 and a new left edge of 0.5.
        val scaledMinX = centerX - (maxX - centerX) * scale
        // The y values keep their sides. With minY 4, maxY 0 and scale 0.5, center 2 gives
        // scaledMinY 3 and scaledMaxY 1. Each call scales the current coordinates, so repeated
        // calls compound.
        val scaledMinY = centerY + (minY - centerY) * scale

        val scaledMaxY = centerY - (minY - centerY) * scale

        // Offset 36 is the first float of the second quad's vertex 0.
        val minX2 = numberVertices[36]
        val minY2 = numberVertices[37]
        val maxX2 = numberVertices[36 + 9 + 9]
        val maxY2 = numberVertices[36 + 9 + 9 + 1]

        val centerX2 = (minX2 + maxX2) / 2f
        val centerY2 = (minY2 + maxY2) / 2f

        val scaledMinY2 = centerY2 + (minY2 - centerY2) * scale

        val scaledMaxX2 = centerX2 + (maxX2 - centerX2) * scale
        val scaledMaxY2 = centerY2 - (minY2 - centerY2) * scale

        // Vertices 0 and 1 of the first quad form its left edge and get both the new x and the new
        // y. Vertices 2 and 3 get only the new y.
        numberVertices[0] = scaledMinX
        numberVertices[1] = scaledMinY

        numberVertices[0 + 9] = scaledMinX
        numberVertices[0 + 9 + 1] = scaledMaxY

        numberVertices[0 + 9 + 9 + 1] = scaledMaxY

        numberVertices[0 + 9 + 9 + 9 + 1] = scaledMinY


        // In the second quad only vertices 2 and 3, its right edge, get a new x. All four of its
        // vertices get the scaled y.
        numberVertices[36 + 1] = scaledMinY2

        numberVertices[36 + 9 + 1] = scaledMaxY2

        numberVertices[36 + 9 + 9] = scaledMaxX2
        numberVertices[36 + 9 + 9 + 1] = scaledMaxY2

        numberVertices[36 + 9 + 9 + 9] = scaledMaxX2
        numberVertices[36 + 9 + 9 + 9 + 1] = scaledMinY2
    }

    /**
     * The background is a single quad of 4 vertices × 7 floats, with vertex 0 and vertex 2 at
     * opposite corners. Unlike scaleNumber, all four corners move in both x and y. For example,
     * corners (0,4) and (2,0) with scale 2 become (-1,6) and (3,-2). Repeated calls compound.
     */
    fun scaleNumberBackground(scale: Float) {
        val minX = numberBackgroundVertices[0]
        val minY = numberBackgroundVertices[1]
        val maxX = numberBackgroundVertices[0 + 7 + 7]
        val maxY = numberBackgroundVertices[0 + 7 + 7 + 1]

        val centerX = (minX + maxX) / 2f
        val centerY = (minY + maxY) / 2f

        val scaledMinX = centerX - (maxX - centerX) * scale
        val scaledMinY = centerY + (minY - centerY) * scale

        val scaledMaxX = centerX + (maxX - centerX) * scale
        val scaledMaxY = centerY - (minY - centerY) * scale

        numberBackgroundVertices[0] = scaledMinX
        numberBackgroundVertices[1] = scaledMinY

        numberBackgroundVertices[0 + 7] = scaledMinX
        numberBackgroundVertices[0 + 7 + 1] = scaledMaxY

        numberBackgroundVertices[0 + 7 + 7] = scaledMaxX
        numberBackgroundVertices[0 + 7 + 7 + 1] = scaledMaxY

        numberBackgroundVertices[0 + 7 + 7 + 7] = scaledMaxX
        numberBackgroundVertices[0 + 7 + 7 + 7 + 1] = scaledMinY
    }

    /**
     * Writes alpha into float 6, the last of each 7-float vertex, and leaves position and color
     * untouched.
     */
    fun setCoverShadowAlpha(alpha: Float) {
        for (i in coverShadowVertices.indices) {
            val value = coverShadowVertices[i]

            if (i % 7 == 6) {
                coverShadowVertices[i] = alpha
            }
        }
    }

    /**
     * Alpha sits at float 6 of each 9-float number vertex. Floats 7 and 8 are left as they are.
     */
    fun setNumberAlpha(alpha: Float) {
        for (i in numberVertices.indices) {
            val value = numberVertices[i]

            if (i % 9 == 6) {
                numberVertices[i] = alpha
            }
        }
    }

    fun setNumberBackgroundAlpha(alpha: Float) {
        for (i in numberBackgroundVertices.indices) {
            val value = numberBackgroundVertices[i]

            if (i % 7 == 6) {
                numberBackgroundVertices[i] = alpha
            }
        }
    }

    /**
     * Adds x to float 0 and y to float 1 of every vertex, stepping by each array's stride (5, 7,
     * 7, 9, 7). A stride that does not match an array's layout would shift other attributes
     * instead of the position. screwsVertices is not moved here.
     */
    fun offset(x: Float, y: Float) {
        for (i in vertices.indices) {
            val value = vertices[i]
            val fill = i % 5

            if (fill == 0) {
                vertices[i] = value + x
            }

            if (fill == 1) {
                vertices[i] = value + y
            }
        }

        for (i in shadowVertices.indices) {
            val value = shadowVertices[i]
            val fill = i % 7

            if (fill == 0) {
                shadowVertices[i] = value + x
            }

            if (fill == 1) {
                shadowVertices[i] = value + y
            }
        }

        for (i in numberBackgroundVertices.indices) {
            val value = numberBackgroundVertices[i]
            val fill = i % 7

            if (fill == 0) {
                this.numberBackgroundVertices[i] = value + x
            }

            if (fill == 1) {
                this.numberBackgroundVertices[i] = value + y
            }
        }

        for (i in numberVertices.indices) {
            val value = numberVertices[i]
            val fill = i % 9

            if (fill == 0) {
                this.numberVertices[i] = value + x
            }

            if (fill == 1) {
                this.numberVertices[i] = value + y
            }
        }

        for (i in coverShadowVertices.indices) {
            val value = coverShadowVertices[i]
            val fill = i % 7

            if (fill == 0) {
                coverShadowVertices[i] = value + x
            }

            if (fill == 1) {
                coverShadowVertices[i] = value + y
            }
        }
    }

    /**
     * Does nothing when the piece has no screws. Otherwise it writes float 6 of each 9-float
     * vertex.
     */
    fun setScrewsAlpha(alpha: Float) {
        screwsVertices?.let {
            for (i in it.indices) {
                val value = it[i]

                if (i % 9 == 6) {
                    it[i] = alpha
                }
            }
        }
    }

    fun setShadowAlpha(alpha: Float) {
        for (i in shadowVertices.indices) {
            val value = shadowVertices[i]

            if (i % 7 == 6) {
                shadowVertices[i] = alpha
            }
        }
    }

    /**
     * Two pieces are equal when the number and every array match element by element. A null array
     * matches only another null, and the private screwIndexes is compared too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PieceData

        if (number != other.number) return false
        if (!vertices.contentEquals(other.vertices)) return false
        if (!shadowVertices.contentEquals(other.shadowVertices)) return false
        if (!numberBackgroundVertices.contentEquals(other.numberBackgroundVertices)) return false
        if (!numberBackgroundIndexes.contentEquals(other.numberBackgroundIndexes)) return false
        if (!numberVertices.contentEquals(other.numberVertices)) return false
        if (!numberIndexes.contentEquals(other.numberIndexes)) return false
        if (screwsVertices != null) {
            if (other.screwsVertices == null) return false
            if (!screwsVertices.contentEquals(other.screwsVertices)) return false
        } else if (other.screwsVertices != null) return false
        if (screwIndexes != null) {
            if (other.screwIndexes == null) return false
            if (!screwIndexes.contentEquals(other.screwIndexes)) return false
        } else if (other.screwIndexes != null) return false
        if (!coverShadowVertices.contentEquals(other.coverShadowVertices)) return false

        return true
    }

    /**
     * Mixes each field with multiplier 31 in the same order equals checks them. A null screw array
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = number
        result = 31 * result + vertices.contentHashCode()
        result = 31 * result + shadowVertices.contentHashCode()
        result = 31 * result + numberBackgroundVertices.contentHashCode()
        result = 31 * result + numberBackgroundIndexes.contentHashCode()
        result = 31 * result + numberVertices.contentHashCode()
        result = 31 * result + numberIndexes.contentHashCode()
        result = 31 * result + (screwsVertices?.contentHashCode() ?: 0)
        result = 31 * result + (screwIndexes?.contentHashCode() ?: 0)
        result = 31 * result + coverShadowVertices.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "PieceData(number=$number, " +
                "vertices=${vertices.contentToString()}, " +
                "shadowVertices=${shadowVertices.contentToString()}, " +
                "numberBackgroundVertices=${numberBackgroundVertices.contentToString()}, " +
                "numberBackgroundIndexes=${numberBackgroundIndexes.contentToString()}, " +
                "numberVertices=${numberVertices.contentToString()}, " +
                "numberIndexes=${numberIndexes.contentToString()}, " +
                "screwsVertices=${screwsVertices?.contentToString()}, " +
                "screwIndexes=${screwIndexes?.contentToString()}, " +
                "coverShadowVertices=${coverShadowVertices.contentToString()})"
    }
}
