package com.fenrevik.slide.ui.main

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenrevik.data.promotion.PromotionPuzzleRepository
import com.fenrevik.slide.repository.ChangeLogRepository
import com.fenrevik.slide.repository.MainDataRepository
import com.fenrevik.slide.repository.PuzzleRepository
import com.fenrevik.slide.repository.UserRepository

/**
 * The factory class for [MainViewModel].
 *
 * @param application Application.
 *
 * @param userRepository User data repository.
 *
 * @param puzzleRepository Puzzle data repository.
 *
 * @param promotionRepository Promotion puzzle data repository.
 *
 * @param mainDataRepository Main data repository.
 *
 * @param changeLogRepository App's change log repository.
 */
class MainViewModelFactory(
  private val application: Application,
  private val userRepository: UserRepository,
  private val puzzleRepository: PuzzleRepository,
  private val promotionRepository: PromotionPuzzleRepository,
  private val mainDataRepository: MainDataRepository,
  private val changeLogRepository: ChangeLogRepository,
) : ViewModelProvider.Factory {
  /**
   * modelClass is ignored and the result is an unchecked cast. This factory must only be used
   * where a MainViewModel is requested, otherwise the caller gets a ClassCastException.
   */
  override fun <T : ViewModel> create(modelClass: Class<T>): T =
    MainViewModel(
      application,
      userRepository,
      puzzleRepository,
      promotionRepository,
      mainDataRepository,
      changeLogRepository,
    ) as T
}
