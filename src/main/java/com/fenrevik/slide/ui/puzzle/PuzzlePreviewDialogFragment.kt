/*
 * Shows one puzzle in a borderless, full-screen dialog with a transparent background, binding the
 * puzzle to the layout and loading its image with rounded corners. Callers build it through
 * newInstance, which stores the Puzzle in the arguments bundle, and onCreateDialog reads it back
 * under the same key, so a fragment created any other way has no arguments and throws.
 */
package com.fenrevik.slide.ui.puzzle

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.binding.ItemBinding
import coil.transform.RoundedCornersTransformation
import com.fenrevik.slide.R
import com.fenrevik.slide.database.Puzzle
import com.fenrevik.slide.files.loadPuzzleImage

class PuzzlePreviewDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = ItemBinding.inflate(requireActivity().layoutInflater)

        // Throws when arguments are missing, and the cast fails when nothing is stored under
        // KEY_PUZZLE.
        val puzzle = (arguments ?: throw IllegalStateException()).getSerializable(KEY_PUZZLE) as Puzzle
        binding.item = puzzle

        binding.puzzlePreviewImage.loadPuzzleImage(puzzle.imageFileName) {
            crossfade(true)
            // getDimension returns pixels, so all four corners get the same radius at any screen
            // density.
            val radius = resources.getDimension(R.dimen.large_padding)
            transformations(RoundedCornersTransformation(radius, radius, radius, radius))
        }

        binding.button.setOnClickListener { handleCloseClick(it) }

        val dialog = Dialog(requireContext()).apply {
            // requestFeature has to run before setContentView, because Android rejects feature
            // requests once content is set.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
            )
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
        return dialog
    }

    private fun handleCloseClick(view: View) {
        dismiss()
    }

    companion object {

        private const val KEY_PUZZLE = "puzzle"

        fun newInstance(puzzle: Puzzle): PuzzlePreviewDialogFragment {
            val args = Bundle().apply {
                putSerializable(KEY_PUZZLE, puzzle)
            }
            return PuzzlePreviewDialogFragment().apply {
                arguments = args
            }
        }
    }
}
