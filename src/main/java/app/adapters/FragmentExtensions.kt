package app.adapters

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

// Commits allowing state loss so the dialog can be added after the state was saved.
fun DialogFragment.showDialogFragment(fragmentManager: FragmentManager, tag: String) {
	// If state was already saved, the dialog can be lost on restore.
	fragmentManager
		.beginTransaction()
		.add(this, tag)
		.commitAllowingStateLoss()
}
