/*
 * Builds a dialog announcing how many extra moves the player was granted, with that number in
 * bold, and an action button that passes the click to the host activity. The count travels in the
 * arguments Bundle set by newInstance and is read back in onCreateDialog. onAttach must bind the
 * host as listener before the button handler can call it.
 */
package com.fenrevik.slide.ui.puzzle

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.fenrevik.slide.R
import app.binding.TextButtonPairBinding

class PuzzleExtendMovesLimitDialogFragment : DialogFragment() {
    interface MoveLimitRewardListener {
        fun onClickWatchRewardForMoveLimit(dialogFragment: DialogFragment)
    }

    /**
     * Assigned in onAttach from the host context; reading it earlier throws.
     */
    private lateinit var listener: MoveLimitRewardListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the listener makes attachment fail here with a
            // ClassCastException.
            listener = context as MoveLimitRewardListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement PuzzleRestartDialogListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        val binding = TextButtonPairBinding.inflate(inflater)

        // getInt returns 0 when the key is absent, so the exception fires only when no arguments
        // Bundle was set at all.
        val movesLimitExtendedBy =
            arguments?.getInt(KEY_MOVES_LIMIT_EXTENDED_BY) ?: throw IllegalStateException()
        val messageSpannable = SpannableStringBuilder().append(
            getString(R.string.your_moves_allowance_has_increased_by)
        )
        // The number of extra moves is shown in bold
        val boldSpan = StyleSpan(Typeface.BOLD)
        val boldStart = messageSpannable.length
        // The number is padded with spaces, so 5 becomes " 5 " and the bold range is those 3
        // characters.
        messageSpannable.append(" $movesLimitExtendedBy ")
        // INCLUSIVE_EXCLUSIVE stops the bold from spreading onto the text appended next.
        messageSpannable.setSpan(
            boldSpan,
            boldStart,
            messageSpannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        messageSpannable.append(getString(R.string.more_moves))
        binding.title.text = messageSpannable

        binding.actionButton.setOnClickListener {
            listener.onClickWatchRewardForMoveLimit(this)
        }
        val dialog = Dialog(requireContext())
        // Requested before setContentView, as window features must be.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        return dialog
    }

    companion object {
        private const val KEY_MOVES_LIMIT_EXTENDED_BY = "moves_limit_extended_by"

        /**
         * Stores the count in the arguments Bundle, which the fragment framework keeps when it
         * recreates the fragment, so the count is still there when onCreateDialog reads it again.
         */
        fun newInstance(movesLimitExtendedBy: Int): PuzzleExtendMovesLimitDialogFragment {
            val args = Bundle().apply {
                putInt(KEY_MOVES_LIMIT_EXTENDED_BY, movesLimitExtendedBy)
            }
            return PuzzleExtendMovesLimitDialogFragment().apply { arguments = args }
        }
    }
}
