/*
 * Shows a two-button dialog in a borderless full-screen window: the first button only dismisses
 * it, and the second reports a replay request to the host. onAttach requires the host Context to
 * implement PuzzleReplayListener, so the listener is set before onCreateDialog wires the buttons.
 */
package com.fenrevik.slide.ui.puzzle

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.binding.ButtonPairBinding

class PuzzleReplayDialogFragment : DialogFragment() {

    interface PuzzleReplayListener {
        fun onClickReplay(dialog: DialogFragment)
    }

    lateinit var listener: PuzzleReplayListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the interface makes this throw as soon as the dialog attaches, not later
        // on the first replay click.
        listener = try {
            context as PuzzleReplayListener
        } catch (ex: ClassCastException) {
            throw ClassCastException("$context must implement PuzzleReplayDialogListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = ButtonPairBinding.inflate(requireActivity().layoutInflater)

        binding.firstButton.setOnClickListener { handleCloseClick(it) }
        binding.secondButton.setOnClickListener { handleReplayClick(it) }

        val dialog = Dialog(requireContext()).apply {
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

    /**
     * Does not dismiss, so the dialog stays open until the listener, which is handed this
     * fragment, dismisses it or the user cancels.
     */
    private fun handleReplayClick(view: View) {
        listener.onClickReplay(this)
    }
}
