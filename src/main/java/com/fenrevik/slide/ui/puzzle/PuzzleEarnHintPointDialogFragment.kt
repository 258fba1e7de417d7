/*
 * Builds a dialog telling the player their hint points fall short, with the required count in
 * bold, and one button that passes the click to the host activity. onAttach binds the host as
 * listener before onCreateDialog wires the button to it; the dialog is title-less, full screen and
 * transparent behind the layout.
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
import app.binding.TextButtonBinding

class PuzzleEarnHintPointDialogFragment : DialogFragment() {
    interface HintPointRewardListener {
        fun onClickWatchRewardForHintMedal(dialogFragment: DialogFragment)
    }

    /**
     * Set in onAttach; as a lateinit property, reading it before attachment throws.
     */
    private lateinit var listener: HintPointRewardListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host context must implement the listener, or the cast fails and attachment stops
            // with a ClassCastException naming the context.
            listener = context as HintPointRewardListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement PuzzleRestartDialogListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        val binding = TextButtonBinding.inflate(inflater)

        val messageSpannable =
            SpannableStringBuilder().append(getString(R.string.players_help_points_are_not_enough))
        // The required points part is shown in bold
        val boldSpan = StyleSpan(Typeface.BOLD)
        // The bold range starts where the first sentence ends: if that sentence is 30 characters
        // and the points text 20, the span covers 30 to 50.
        val boldStart = messageSpannable.length
        messageSpannable.append(
            getString(
                R.string.you_need_points_for_redeem_prize,
                resources.getInteger(R.integer.required_hint_points_for_prize)
            )
        )
        // INCLUSIVE_EXCLUSIVE keeps the span from growing over text appended at its end, so the
        // next sentence stays regular weight.
        messageSpannable.setSpan(
            boldSpan,
            boldStart,
            messageSpannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        messageSpannable.append(getString(R.string.watch_the_ad_to_earn_more_points))
        binding.text.text = messageSpannable
        binding.button.setOnClickListener {
            listener.onClickWatchRewardForHintMedal(this)
        }

        val dialog = Dialog(requireContext())
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above it.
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
}
