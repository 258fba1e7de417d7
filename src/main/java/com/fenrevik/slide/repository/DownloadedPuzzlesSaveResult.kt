/*
 * Pairs two counts, added and updated, returned together from one save.
 */
package com.fenrevik.slide.repository

data class DownloadedPuzzlesSaveResult(
    val addedCount: Int,
    val updatedCount: Int,
)
