/*
 * Saves two downloaded puzzles, one with image name p101 and one with image name missing, then
 * downloads each through PuzzleImageRepository. The first must return Success with its id, write a
 * non-empty file and set the downloaded flag. The second must return Empty and leave its flag
 * false.
 */
package com.fenrevik.slide.repository

import app.image.BitmapLoader
import com.fenrevik.slide.R
import com.fenrevik.slide.repository.DataTestSupport.context
import com.fenrevik.slide.repository.DataTestSupport.response
import gameserver.GameServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PuzzleImageRepositoryTest {
    private val db = DataTestSupport.freshDatabase()
    private val puzzles = DataTestSupport.puzzleRepository(db)

    @After
    fun close() = db.close()

    @Test
    fun anImageIsDownloadedSavedAndFlaggedAndAMissingOneIsEmpty() = runBlocking {
        // The server is started before any download, at the root_url the app requests from.
        GameServer.start(context.getString(R.string.root_url))
        puzzles.saveDownloadedPuzzles(listOf(response(101, image = "p101"), response(102, image = "missing")))
        // freshDatabase cleared any earlier instance, so this one is built on this test's DAO.
        val images = PuzzleImageRepository.getInstance(context, db.getPuzzleDao())
        assertEquals(PuzzleSaveResult.Success(101), images.downloadPuzzleImage(101))
        assertTrue(BitmapLoader.getImageFile(context, "p101").length() > 0)
        assertTrue(puzzles.getPuzzle(101).isImageDownloaded)
        assertEquals(PuzzleSaveResult.Empty, images.downloadPuzzleImage(102))
        assertEquals(false, puzzles.getPuzzle(102).isImageDownloaded)
    }
}
