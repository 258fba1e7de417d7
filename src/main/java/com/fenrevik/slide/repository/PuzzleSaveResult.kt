/*
 * Save outcome: either the Empty singleton or Success carrying a puzzle id.
 */
package com.fenrevik.slide.repository

sealed class PuzzleSaveResult {
    object Empty : PuzzleSaveResult()
    data class Success(val puzzleId: Int) : PuzzleSaveResult()
}
