/*
 * Shows the AbstractActionRowBinding layout in a bare dialog whose action button dismisses it;
 * back or a tap outside also cancels it.
 */
package dialogs

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.binding.AbstractActionRowBinding

class ActionRowDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        val binding = AbstractActionRowBinding.inflate(inflater)
        binding.actionButton.setOnClickListener { dismiss() }
        val dialog = Dialog(requireContext())
        // The title feature must be requested before setContentView, because the window rejects
        // feature requests once content is set.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }
}
