/*
 * Builds a dialog on the prize layout saying the player's hint points are not enough, stating the
 * required count in bold, with an action button that passes the click to the host activity. The
 * host is bound as listener in onAttach, which runs before onCreateDialog attaches the click
 * handler that uses it; back or an outside tap dismisses the dialog without notifying the
 * listener.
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
import app.binding.FragmentPrizeBinding

class PuzzleHintPointShortageDialogFragment : DialogFragment() {
    interface HintPointShortageListener {
        fun onClickWatchRewardForHintMedal(dialogFragment: DialogFragment)
    }

    /**
     * Filled in by onAttach; any read before that throws because it is lateinit.
     */
    private lateinit var listener: HintPointShortageListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Attachment fails with a ClassCastException if the host context lacks this interface.
            listener = context as HintPointShortageListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement PuzzleRestartDialogListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        val binding = FragmentPrizeBinding.inflate(inflater)

        val messageSpannable =
            SpannableStringBuilder().append(getString(R.string.players_help_points_are_not_enough))
        // The required points part is shown in bold
        val boldSpan = StyleSpan(Typeface.BOLD)
        // Marks where the points sentence begins, so only that sentence, with the integer resource
        // formatted into it, gets the bold span.
        val boldStart = messageSpannable.length
        messageSpannable.append(
            getString(
                R.string.you_need_points_for_redeem_prize,
                resources.getInteger(R.integer.required_hint_points_for_prize)
            )
        )
        // Because the span excludes its end, the sentence appended after it is not bolded.
        messageSpannable.setSpan(
            boldSpan,
            boldStart,
            messageSpannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        messageSpannable.append(getString(R.string.watch_the_ad_to_earn_more_points))
        binding.titleText.text = messageSpannable
        binding.actionButton.setOnClickListener {
            listener.onClickWatchRewardForHintMedal(this)
        }
        val dialog = Dialog(requireContext())
        // This must precede setContentView, since window features cannot be requested once content
        // is set.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // A transparent window background leaves only the inflated layout visible instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }
}
