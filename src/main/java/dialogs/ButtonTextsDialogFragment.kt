/*
 * Presents the ButtonTextsBinding layout as a title-less dialog with a transparent window; its
 * button only dismisses and reports nothing back.
 */
package dialogs

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.binding.ButtonTextsBinding

class ButtonTextsDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        val binding = ButtonTextsBinding.inflate(inflater)
        binding.button.setOnClickListener { dismiss() }
        val dialog = Dialog(requireContext())
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn, without the
        // default window background.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }
}
