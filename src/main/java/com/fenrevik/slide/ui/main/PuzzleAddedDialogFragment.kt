/*
 * Shows a dialog whose layout comes from PrizeDialogBinding, placed in an AlertDialog, and tells
 * the host when it closes. onAttach stores the host context as the PuzzleAddedListener, and
 * onDismiss later calls it. The dialog closes from its button or, since it is cancelable, by
 * cancelling, and onDismiss reports the close.
 */
package com.fenrevik.slide.ui.main

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.binding.PrizeDialogBinding

class PuzzleAddedDialogFragment : DialogFragment() {
    interface PuzzleAddedListener {
        fun onClosePuzzleAddedDialog()
    }

    private lateinit var listener: PuzzleAddedListener
    lateinit var binding: PrizeDialogBinding

    override fun onAttach(
        context: Context
    ) {
        super.onAttach(context)

        try {
            // A host that does not implement the listener fails here, at attach time, with a
            // clearer message than a later failure would give.
            listener = context as PuzzleAddedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement PuzzleAddedDialogFragmentListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        binding = PrizeDialogBinding.inflate(inflater)
        binding.button.setOnClickListener { view -> dismissOnClick(view) }

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(binding.root)
        builder.setCancelable(true)

        val dialog = builder.create()
        // The window's own background is made transparent so only the inflated layout is drawn.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // listener is set in onAttach, so this relies on the fragment having been attached first.
        listener.onClosePuzzleAddedDialog()
    }

    private fun dismissOnClick(view: View) {
        dismiss()
    }
}
