/*
 * Shows a dialog where the user edits puzzle filter conditions with checkboxes and then applies or
 * discards them. The view model owns the filter being edited: every checkbox change and the two
 * preset buttons send it an update lambda, and its observed editing filter is pushed back into the
 * layout binding. The apply button saves through the view model in a coroutine, logs an analytics
 * event only if the filter changed, and then closes the dialog. Each time the dialog resumes, its
 * window height is recalculated from the screen height and a dimension resource.
 */
package com.fenrevik.slide.ui.main.filter

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import app.binding.FilterDialogBinding
import app.adapters.RepositoryProvider
import kotlinx.coroutines.launch
import app.filter.PuzzleFilter

/**
 * Android calls onCreateDialog first, which inflates the layout and wires all listeners through
 * setupUi. onResume runs after that and on every later resume, and it only adjusts the window
 * size. Nothing is persisted until the apply button's coroutine runs.
 */
class PuzzleFilterDialogFragment : DialogFragment() {
    /**
     * The lambda supplies the factory that viewModels uses. The view model is created lazily on
     * first access, which is the observe call in setupUi. It is scoped to this fragment, so an
     * unsaved editing filter lasts only as long as the fragment.
     */
    private val viewModel: PuzzleFilterViewModel by viewModels {
        RepositoryProvider.provideFilterViewModel(requireContext())
    }

    /**
     * The binding is inflated with the activity's inflater, and setupUi wires it before it becomes
     * the dialog's content view.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        val layoutInflater = context.layoutInflater
        val binding = FilterDialogBinding.inflate(layoutInflater)
        setupUi(binding)
        // The second argument is the theme resource id that the Dialog constructor takes.
        // setCancelable(true) lets back or an outside touch close the dialog without running the
        // apply path.
        return Dialog(requireContext(), 2131951954).apply {
            setContentView(binding.root)
            setCancelable(true)
            // A transparent window background means only the inflated layout's own background is
            // drawn.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onResume() {
        super.onResume()
        // The method returns early when the fragment has no dialog, so no window is touched.
        val dialog = dialog ?: return
        dialog.window?.apply {
            // Caps the height at PARAM_HEIGHT_RATIO of the display height; for example, 2000 px ×
            // 0.85 gives 1700.
            val maxHeight = (resources.displayMetrics.heightPixels * PARAM_HEIGHT_RATIO).toInt()
            val minHeight = resources.getDimensionPixelSize(2131166061)
            val wl = WindowManager.LayoutParams().apply {
                // The current attributes are copied first so that only the height changes.
                // Assigning the copy back to attributes is what applies it to the window.
                copyFrom(attributes)
                // The smaller of the two values is chosen. With a maxHeight of 1700, a 1200 px
                // dimension gives 1200, and an 1800 px dimension gives 1700.
                height = if (maxHeight >= minHeight) minHeight else maxHeight
            }
            attributes = wl
        }
    }

    private fun setupUi(binding: FilterDialogBinding) {
        // Passing the fragment as the lifecycle owner means the binding is only updated while the
        // fragment is active. Each emitted filter replaces the binding's whole viewModel variable.
        viewModel.editingFilter.observe(this) { filter ->
            binding.viewModel = filter
        }

        binding.confirmButton.setOnClickListener {
            // Each update lambda gets the current editing filter as its receiver and returns the
            // filter that replaces it. This button replaces the whole filter with
            // PuzzleFilter.ALL.
            viewModel.updateFilterState { PuzzleFilter.ALL }
        }

        binding.offButton.setOnClickListener {
            // This replaces every condition with PuzzleFilter.NONE in one update.
            viewModel.updateFilterState { PuzzleFilter.NONE }
        }

        // Checkbox numbers do not follow field order: 35, 36 and 34 map to statusCondition
        // option1, option2 and option3. Each listener changes exactly one boolean and copies every
        // other field unchanged.
        binding.filterCheckBox35.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(statusCondition = statusCondition.copy(option1 = isChecked))
            }
        }
        binding.filterCheckBox36.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(statusCondition = statusCondition.copy(option2 = isChecked))
            }
        }
        binding.filterCheckBox34.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(statusCondition = statusCondition.copy(option3 = isChecked))
            }
        }
        // Six level checkboxes, numbered 18, 21, 20, 17, 16 and 19, set levelOne through levelSix
        // in that order.
        binding.filterCheckBox18.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(levelCondition = levelCondition.copy(levelOne = isChecked))
            }
        }
        binding.filterCheckBox21.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(levelCondition = levelCondition.copy(levelTwo = isChecked))
            }
        }
        binding.filterCheckBox20.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(levelCondition = levelCondition.copy(levelThree = isChecked))
            }
        }
        binding.filterCheckBox17.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(levelCondition = levelCondition.copy(levelFour = isChecked))
            }
        }
        binding.filterCheckBox16.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(levelCondition = levelCondition.copy(levelFive = isChecked))
            }
        }
        binding.filterCheckBox19.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(levelCondition = levelCondition.copy(levelSix = isChecked))
            }
        }
        // Seven size checkboxes, numbered 33, 29, 28, 32, 31, 27 and 30, set option1 through
        // option7 of sizeCondition in that order.
        binding.filterCheckBox33.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(sizeCondition = sizeCondition.copy(option1 = isChecked))
            }
        }
        binding.filterCheckBox29.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(sizeCondition = sizeCondition.copy(option2 = isChecked))
            }
        }
        binding.filterCheckBox28.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(sizeCondition = sizeCondition.copy(option3 = isChecked))
            }
        }
        binding.filterCheckBox32.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(sizeCondition = sizeCondition.copy(option4 = isChecked))
            }
        }
        binding.filterCheckBox31.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(sizeCondition = sizeCondition.copy(option5 = isChecked))
            }
        }
        binding.filterCheckBox27.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(sizeCondition = sizeCondition.copy(option6 = isChecked))
            }
        }
        binding.filterCheckBox30.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(sizeCondition = sizeCondition.copy(option7 = isChecked))
            }
        }
        // showAll, showNone and showPartial are separate booleans, so any combination of them can
        // be checked at once.
        binding.filterCheckBox24.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(numberVisibilityCondition = numberVisibilityCondition.copy(showAll = isChecked))
            }
        }
        binding.filterCheckBox26.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(numberVisibilityCondition = numberVisibilityCondition.copy(showNone = isChecked))
            }
        }
        binding.filterCheckBox25.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(numberVisibilityCondition = numberVisibilityCondition.copy(showPartial = isChecked))
            }
        }
        // movesLimited and movesNotLimited are set independently; no listener here clears one when
        // the other is checked.
        binding.filterCheckBox22.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(movesLimitCondition = movesLimitCondition.copy(movesLimited = isChecked))
            }
        }
        binding.filterCheckBox23.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(movesLimitCondition = movesLimitCondition.copy(movesNotLimited = isChecked))
            }
        }
        // Fourteen genre checkboxes follow, each setting one genreCondition field named in its
        // copy call. Their checkbox numbers are not in field order.
        binding.filterCheckBox01.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(animal = isChecked))
            }
        }
        binding.filterCheckBox12.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(pet = isChecked))
            }
        }
        binding.filterCheckBox08.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(landscape = isChecked))
            }
        }
        binding.filterCheckBox02.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(cityscape = isChecked))
            }
        }
        binding.filterCheckBox09.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(nature = isChecked))
            }
        }
        binding.filterCheckBox04.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(famousSpot = isChecked))
            }
        }
        binding.filterCheckBox15.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(worldHeritage = isChecked))
            }

        }
        binding.filterCheckBox05.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(flower = isChecked))
            }
        }
        binding.filterCheckBox07.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(fruitAndVegetable = isChecked))
            }
        }
        binding.filterCheckBox06.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(foodAndDrink = isChecked))
            }
        }
        binding.filterCheckBox03.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(event = isChecked))
            }
        }
        binding.filterCheckBox14.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(sport = isChecked))
            }
        }
        binding.filterCheckBox11.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(painting = isChecked))
            }
        }
        binding.filterCheckBox13.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(play = isChecked))
            }
        }
        binding.filterCheckBox10.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateFilterState {
                copy(genreCondition = genreCondition.copy(others = isChecked))
            }
        }

        // キャンセルボタン
        binding.cancelButton.setOnClickListener { dismiss() }
        // 反映ボタン
        binding.applyButton.setOnClickListener {
            // The coroutine belongs to the fragment's lifecycle scope, so it is cancelled if the
            // fragment is destroyed before it finishes. The cancel button above never calls
            // saveCurrentFilterState, so its edits are dropped.
            lifecycleScope.launch {
                // The save is awaited before the checks below, so isFilterChanged and isFiltered
                // are only queried after saveCurrentFilterState returns. If the save throws,
                // logging and dismiss are both skipped.
                viewModel.saveCurrentFilterState()
                // An apply that changes nothing logs no event.
                if (viewModel.isFilterChanged()) {
                    Firebase.analytics.logEvent("puzzle_filter_changed") {
                        // The analytics parameter is a Long, so the filtered state is sent as 1 or
                        // 0.
                        param("is_filtered", if (viewModel.isFiltered()) 1L else 0L)
                    }
                }
                // The dialog closes only after the save and the optional logging have finished.
                dismiss()
            }
        }
    }

    companion object {
        /**
         * This is the fraction of the display height used as the upper bound on the dialog height
         * in onResume.
         */
        private const val PARAM_HEIGHT_RATIO = 0.85
    }
}
