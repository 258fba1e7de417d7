/*
 * Holds the x and y of one touch point.
 */
package com.fenrevik.slide.ui.puzzle.glview

internal data class Tap(val pointX: Float, val pointY: Float)
