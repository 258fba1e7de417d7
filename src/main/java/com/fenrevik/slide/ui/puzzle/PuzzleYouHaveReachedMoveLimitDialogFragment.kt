/*
 * Shows a full-screen dialog when the moves limit is reached. The title names the number of moves
 * an extension would add, and that number is shown in bold. newInstance puts the number into the
 * fragment arguments, and onCreateDialog reads it back. The secondary button sends the host to
 * watch a reward, and the primary button sends it to restart. The host context must implement
 * Listener, because both buttons call it.
 */
package com.fenrevik.slide.ui.puzzle

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.binding.FourButtonsBinding
import com.fenrevik.slide.R

class PuzzleYouHaveReachedMoveLimitDialogFragment : DialogFragment() {
    interface Listener {
        fun onClickRestart(dialog: DialogFragment)
        fun onClickWatchRewardForMoveLimit(dialog: DialogFragment)
    }

    /**
     * onAttach sets this, so both button callbacks depend on the host having been attached.
     */
    private lateinit var listener: Listener

    /**
     * If the host does not implement Listener, the cast fails and a new ClassCastException naming
     * the context is thrown in its place.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException((context.toString() + " must implement PuzzleRestartDialogListener"))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        val binding = FourButtonsBinding.inflate(inflater)
        // This throws only when the fragment has no arguments; a bundle that lacks the key gives 0
        // instead.
        val movesLimitExtendedBy = arguments?.getInt(KEY_MOVES_LIMIT_EXTENDED_BY)
            ?: throw IllegalStateException()

        binding.title.text = SpannableStringBuilder()
            .append(getString(R.string.title_255))
            .append(getString(R.string.title_256))
            .run {
                // The span starts where the padded number begins; for 10, the bold text is " 10 "
                // including its spaces.
                val startIndex = length
                append(" $movesLimitExtendedBy ")
                // SPAN_INCLUSIVE_EXCLUSIVE keeps the end exclusive, so the title_257 text appended
                // after it is not bold.
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                append(getString(R.string.title_257))
            }
        binding.secondaryButton.setOnClickListener {
            listener.onClickWatchRewardForMoveLimit(this)
        }
        binding.primaryButton.setOnClickListener { listener.onClickRestart(this) }
        val dialog = Dialog(requireContext())
        // requestFeature must be called before setContentView, or the platform throws.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touching outside the dialog or pressing back closes it without calling either Listener
        // method.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    companion object {
        private const val KEY_MOVES_LIMIT_EXTENDED_BY = "moves_limit_extended_by"
        fun newInstance(movesLimitExtendedBy: Int): PuzzleYouHaveReachedMoveLimitDialogFragment {
            return PuzzleYouHaveReachedMoveLimitDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_MOVES_LIMIT_EXTENDED_BY, movesLimitExtendedBy)
                }
            }
        }
    }
}
