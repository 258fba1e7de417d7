/*
 * Displays the AbstractButtonTextBinding layout as a cancellable, title-less dialog; its action
 * button dismisses it through the fragment.
 */
package dialogs

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.binding.AbstractButtonTextBinding

class DismissDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent, so the root's XML width and height are not applied and
        // setContentView falls back to its default sizing.
        val inflater = requireActivity().layoutInflater
        val binding = AbstractButtonTextBinding.inflate(inflater)
        binding.actionButton.setOnClickListener { dismiss() }
        val dialog = Dialog(requireContext())
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }
}
