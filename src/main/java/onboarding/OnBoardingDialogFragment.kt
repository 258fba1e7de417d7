/*
 * Shows a full-screen dialog that pages through three onboarding fragments in a ViewPager2 with
 * tab indicators. The page fragments call back into this dialog through their listener interfaces:
 * onNext advances the pager and onFinish closes the dialog, then starts a permission request. The
 * hosting activity must implement Listener, and it is told whenever the dialog is dismissed.
 */
package onboarding

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.TabPagerBinding
import app.permission.PermissionRequester

class OnBoardingDialogFragment : DialogFragment(),
    FirstPageFragment.NextListener, SecondPageFragment.NextListener,
        ThirdPageFragment.FinishListener {

    interface Listener {
        fun onCloseOnBoardingDialog()
    }

    private lateinit var binding: TabPagerBinding

    private lateinit var listener: Listener

    // The permission result is not used.
    private object PermissionResultCallback : ActivityResultCallback<Boolean> {
        override fun onActivityResult(result: Boolean): Unit = handleResult(result)

        private fun handleResult(granted: Boolean) {
        }
    }

    /**
     * This is registered as a field initializer, so it is in place before the fragment starts,
     * which activity-result registration requires. Results go to PermissionResultCallback.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        PermissionResultCallback)

    /**
     * disable tablayout's tab click
     */
    private fun disableTabClick(tab: TabLayout.Tab, position: Int) {
        // The tabs act only as page indicators, so the user moves between pages only through the
        // page buttons.
        val tabView = tab.view
        tabView.isClickable = false
    }

    /**
     * move to the next page
     */
    override fun onNext(): Unit = binding.pager.run {
        // Only the first two pages call this, so page 0 goes to 1 and page 1 goes to 2.
        currentItem += 1
    }

    /**
     * finish the tutorial and request the permission
     */
    override fun onFinish() {

        // Dismissing first runs onDismiss, which notifies the activity before the permission
        // request is launched through the launcher registered above.
        dismiss()

        PermissionRequester
            .request(requireContext(), permissionLauncher)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The context this fragment is attached to must implement Listener. A failed cast is
            // thrown again with a message that names the context.
            listener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement AppOnBoardingDialogFragmentListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is built here rather than in onCreateView because the dialog's content view
        // is set by hand below. onNext depends on it being initialised here.
        binding = TabPagerBinding.inflate(requireActivity().layoutInflater)

        // The adapter is built from this fragment, so the pages become its children and their
        // parentFragment is this dialog, which is what they cast to their listeners.
        binding.pager.adapter = OnBoardingPagerAdapter(this)
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            disableTabClick(tab, position)
        }.attach()

        val context = requireContext()
        return Dialog(context).apply {
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            setContentView(binding.root)

            // ダイアログのデフォルトの背景を透過させる
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // ダイアログのサイズをMatchParentに
            window?.setLayout(MATCH_PARENT, MATCH_PARENT)

            // A touch outside the dialog or the back key also ends in onDismiss, so the activity
            // is notified whether the tutorial was finished or cancelled.
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener.onCloseOnBoardingDialog()
    }

}
