/*
 * Presents the in-game settings dialog, presetting three switches from a PuzzleSetting passed
 * through newInstance. It forwards each switch change and each of four button clicks to a host
 * that must implement PuzzleSettingListener. The fragment keeps no setting state of its own, so
 * the host learns of every toggle through the callbacks and decides what to keep. onResume and
 * onDismiss tell the host when the dialog is shown and when it closes.
 */
package com.fenrevik.slide.ui.puzzle

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import app.binding.SwitchesBinding

class PuzzleSettingDialogFragment : DialogFragment() {

    interface PuzzleSettingListener {
        fun onShowPauseDialog()
        fun onDismissPauseDialog()

        fun onChangeNumberHintVisibility(visible: Boolean)
        fun onChangeBgm(enabled: Boolean)
        fun onChangeSe(enabled: Boolean)

        fun onClickRestart(dialog: DialogFragment)
        fun onClickPuzzleResume(dialog: DialogFragment)
        fun onClickTips(dialog: DialogFragment)
        fun onClickHelp(dialog: DialogFragment)
    }

    private lateinit var listener: PuzzleSettingListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as PuzzleSettingListener
        } catch (ex: ClassCastException) {
            throw ClassCastException("$context must implement PuzzleSettingDialogFragmentListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = SwitchesBinding.inflate(requireActivity().layoutInflater)

        // Throws when the fragment was not built with newInstance, and the cast fails when nothing
        // is stored under KEY_SETTING.
        val setting = (arguments ?: throw IllegalStateException()).getSerializable(KEY_SETTING) as PuzzleSetting

        // The checked states are set before the change listeners are attached, so presetting them
        // does not send the host callbacks for values it already has.
        binding.firstSwitch.isChecked = setting.enabledBgm
        binding.thirdSwitch.isChecked = setting.enabledSe
        binding.secondSwitch.isChecked = setting.numberHintVisible

        binding.secondButton.setOnClickListener { handleRestartClick(it) }
        binding.thirdButton.setOnClickListener { handlePuzzleResumeClick(it) }

        // firstSwitch is BGM, secondSwitch is the number hint and thirdSwitch is SE, matching the
        // preset lines above.
        binding.firstSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            handleBgmChanged(buttonView, isChecked)
        }
        binding.thirdSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            handleSeChanged(buttonView, isChecked)
        }
        binding.secondSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            handleNumberHintChanged(buttonView, isChecked)
        }

        // firstButton leads to help, secondButton to restart, thirdButton to resume and
        // fourthButton to tips.
        binding.fourthButton.setOnClickListener { handleTipsClick(it) }
        binding.firstButton.setOnClickListener { handleHelpClick(it) }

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

    /**
     * Runs for every way the dialog closes: a touch outside, a back press (both allowed by the
     * cancelable settings) or a dismiss called by the listener.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener.onDismissPauseDialog()
    }

    /**
     * onResume can run again while the dialog stays open, for example after the app returns from
     * the background, so onShowPauseDialog may fire more than once before a single
     * onDismissPauseDialog.
     */
    override fun onResume() {
        super.onResume()
        listener.onShowPauseDialog()
    }

    /**
     * None of the click handlers dismiss the dialog; each passes this fragment so the listener can
     * decide whether to.
     */
    private fun handleRestartClick(view: View) {
        listener.onClickRestart(this)
    }

    private fun handlePuzzleResumeClick(view: View) {
        listener.onClickPuzzleResume(this)
    }

    private fun handleBgmChanged(buttonView: CompoundButton, isChecked: Boolean) {
        listener.onChangeBgm(isChecked)
    }

    private fun handleSeChanged(buttonView: CompoundButton, isChecked: Boolean) {
        listener.onChangeSe(isChecked)
    }

    private fun handleNumberHintChanged(buttonView: CompoundButton, isChecked: Boolean) {
        listener.onChangeNumberHintVisibility(isChecked)
    }

    private fun handleTipsClick(view: View) {
        listener.onClickTips(this)
    }

    private fun handleHelpClick(view: View) {
        listener.onClickHelp(this)
    }

    companion object {

        private const val KEY_SETTING = "puzzle_setting"

        fun newInstance(setting: PuzzleSetting): PuzzleSettingDialogFragment {
            val args = Bundle().apply {
                putSerializable(KEY_SETTING, setting)
            }
            return PuzzleSettingDialogFragment().apply {
                arguments = args
            }
        }
    }
}
