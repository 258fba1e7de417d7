/*
 * Inflates a layout by its raw resource id under AppTheme, wraps the view in SlideDetailBinding
 * directly, and sets item as the dialog does. It checks that the title, subtitle and image
 * description come from the Puzzle and that a null item empties the title.
 */
package com.fenrevik.slide.ui.puzzle

import app.binding.SlideDetailBinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.fenrevik.slide.R
import com.fenrevik.slide.database.Puzzle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The preview dialog's binding shows the puzzle it is given (set as the dialog sets it, from outside app.binding). */
@RunWith(RobolectricTestRunner::class)
class PreviewBindingTest {
    @Test
    fun previewShowsThePuzzlesTitleAndComment() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme))
        // The constructor gets null as its first argument and the layout inflated with no parent.
        val binding = SlideDetailBinding(null, inflater.inflate(2131558702, null, false))
        binding.item = Puzzle(7, "7", "Harbour", "Boats at dawn", 3, 10, 3, "1,2,3,4,5,6,7,8,E", "7.jpg", "", "", null, false, "nature")
        // Applies the new item now; without this, bindings would run only on a later frame.
        binding.executePendingBindings()

        assertEquals("Harbour", binding.title.text.toString())
        assertEquals("Boats at dawn", binding.subtitle.text.toString())
        // The preview image's content description is the puzzle's title.
        assertEquals("Harbour", binding.puzzlePreviewImage.contentDescription)

        binding.item = null
        binding.executePendingBindings()
        // With a null item, the title is set to empty text.
        assertEquals("", binding.title.text.toString())
    }
}
