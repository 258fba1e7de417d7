package com.fenrevik.slide.ui.main

import androidx.appcompat.app.AppCompatActivity
import onboarding.OnBoardingDialogFragment

/** Hosts the list's dialogs and rows in tests until MainActivity is in the build; counts the dialogs' close calls. */
class ListHostActivity : AppCompatActivity(), PuzzleAddedDialogFragment.PuzzleAddedListener,
    OnBoardingDialogFragment.Listener {
    var puzzleAddedClosed = 0
    var onBoardingClosed = 0

    override fun onClosePuzzleAddedDialog() {
        puzzleAddedClosed++
    }

    override fun onCloseOnBoardingDialog() {
        onBoardingClosed++
    }
}
