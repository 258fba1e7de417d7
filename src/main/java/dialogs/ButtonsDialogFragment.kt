/*
 * Wraps the AbstractDialogButtonsBinding layout in a title-less Dialog with a transparent window
 * background; its action button dismisses it.
 */
package dialogs

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.binding.AbstractDialogButtonsBinding

class ButtonsDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        val binding = AbstractDialogButtonsBinding.inflate(inflater)
        binding.actionButton.setOnClickListener { dismiss() }
        val dialog = Dialog(requireContext())
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        // Both flags are needed: setCancelable lets back close the dialog, and
        // setCanceledOnTouchOutside lets taps outside the layout close it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }
}
