/*
 * Asks for confirmation before a restart in a borderless full-screen dialog: the primary button
 * only dismisses, and the secondary reports the confirmation to the host. onAttach requires the
 * host Context to implement PuzzleRestartListener, so the listener is set before onCreateDialog
 * wires the buttons.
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
import app.binding.TwoButtonBinding

class PuzzleRestartDialogFragment : DialogFragment() {

    interface PuzzleRestartListener {
        fun onClickRestartOk(dialog: DialogFragment)
    }

    lateinit var listener: PuzzleRestartListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The failed cast is rethrown at attach time, so a host without the interface crashes when
        // the dialog is shown, not when the restart is confirmed.
        listener = try {
            context as PuzzleRestartListener
        } catch (ex: ClassCastException) {
            throw ClassCastException("$context must implement PuzzleRestartDialogListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = TwoButtonBinding.inflate(requireActivity().layoutInflater)

        binding.primaryButton.setOnClickListener { handleCloseClick(it) }
        binding.secondaryButton.setOnClickListener { handleRestartOkClick(it) }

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
     * Leaves the dialog open; dismissing it is up to the listener, which is handed this fragment.
     */
    private fun handleRestartOkClick(view: View) {
        listener.onClickRestartOk(this)
    }
}
