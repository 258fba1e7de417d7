/*
 * Shows one of three puzzle lists in a grid, picked by the ListType argument, using a view model
 * shared across the host activity. onCreateView builds an adapter that asks the view model to
 * prefetch images as items appear, and opens a puzzle on click, downloading its image first when
 * needed. When scrolling stops, the first visible position is saved per list type. On a fresh
 * creation that position is restored once the first items arrive. onAttach requires the host to
 * implement PuzzleListFragmentListener, and the click and toast code casts the activity to
 * BaseActivity.
 */
package com.fenrevik.slide.ui.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.RepositoryProvider
import app.adapters.observeDistinct
import app.binding.ListPanelBinding
import app.util.PreferenceStore
import app.util.ToastUtils
import com.fenrevik.base.BaseActivity
import com.fenrevik.slide.R
import com.fenrevik.slide.database.Puzzle
import com.fenrevik.slide.repository.PuzzleSaveResult
import com.fenrevik.slide.ui.puzzle.PuzzleActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PuzzleListFragment : Fragment() {

    /**
     * Scoped to the activity, so every list fragment in it sees the same filter and image-download
     * state.
     */
    private val viewModel: PuzzleListViewModel by activityViewModels {
        RepositoryProvider.providePuzzleListViewModelFactory(requireContext())
    }

    companion object {
        private const val KEY_LIST_TYPE = "list_type"
        private const val KEY_PREF_LAST_SCROLLED_POSITION_PREFIX = "last_scrolled_position"

        /**
         * onCreateView reads this argument back and casts it to ListType, so the fragment needs it
         * to be set.
         */
        fun newInstance(listType: ListType): PuzzleListFragment {
            return PuzzleListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_LIST_TYPE, listType)
                }
            }
        }

        /**
         * The key is the prefix followed by the enum name, so ListType.RECENT gives
         * "last_scrolled_positionRECENT" and each list keeps its own position.
         */
        fun getScrollPositionKey(listType: ListType?): String {
            return "$KEY_PREF_LAST_SCROLLED_POSITION_PREFIX$listType"
        }
    }

    private lateinit var binding: ListPanelBinding

    enum class ListType {
        ALL, LATEST, RECENT
    }

    interface PuzzleListFragmentListener {
        fun onClickListFilterButton()
    }

    private lateinit var listener: PuzzleListFragmentListener

    private fun handlePuzzleClick(view: View, puzzle: Puzzle) {
        (requireActivity() as BaseActivity).playTapSound()
        // The item grows to 1.02 scale over 150 ms, then shrinks back to 1 over 50 ms; the click
        // handling below runs without waiting for the animation.
        view.animate().scaleX(1.02f).scaleY(1.02f).setDuration(150).setInterpolator(DecelerateInterpolator()).withEndAction {
            ViewCompat.animate(view).scaleX(1f).scaleY(1f).setDuration(50).setInterpolator(AccelerateInterpolator())
        }

        // If the image is missing it is fetched first; the coroutine runs in lifecycleScope, so it
        // is cancelled if the fragment is destroyed.
        if (puzzle.isImageDownloaded) {
            openPuzzle(puzzle.puzzleId)
        } else {
            // Download the image first, then open the puzzle
            lifecycleScope.launch {
                // Only Success and Empty are handled: Success opens the puzzle, Empty shows a
                // failure toast.
                when (viewModel.downloadImage(puzzle.puzzleId)) {
                    is PuzzleSaveResult.Success -> openPuzzle(puzzle.puzzleId)
                    is PuzzleSaveResult.Empty -> {
                        activity?.run {
                            ToastUtils.showToast(this as BaseActivity, R.string.err_fail_download_image)
                        }
                    }
                }
            }
        }
    }

    private fun openPuzzle(puzzleId: Int) {
        // Stops the background prefetching before the puzzle screen starts; activity?.run skips
        // the launch if the fragment is already detached.
        viewModel.stopDownloadingImageTask()
        activity?.run {
            PuzzleActivity.startPuzzle(this, puzzleId)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host without the interface fails here, at attach time, with a message naming the
            // context.
            listener = context as PuzzleListFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement PuzzleListFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val listType: ListType = arguments?.getSerializable(KEY_LIST_TYPE) as ListType
        val prefs = PreferenceStore.getPuzzleStore(requireContext())

        binding = ListPanelBinding.inflate(inflater, container, false)
        val adapter = PuzzleListAdapter().apply {
            onItemClickListener = this@PuzzleListFragment::handlePuzzleClick
            // Runs as an item appears; it only requests a download while the fragment is at least
            // STARTED and the puzzle's image is missing.
            onItemEnterListener = {
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
                    !it.isImageDownloaded
                ) {
                    viewModel.requestDownloadingImage(it.puzzleId)
                }
            }
        }

        // On recreation (savedInstanceState not null) the stored preference position is not
        // applied.
        if (savedInstanceState == null) {
            // Restore the saved scroll position once the first items arrive
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    val lastScrollPosition = prefs.getInt(getScrollPositionKey(listType), 0)
                    (binding.recyclerView.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(lastScrollPosition, 1)
                    // The observer removes itself after the first insertion, so later list updates
                    // do not jump back to the saved position.
                    adapter.unregisterAdapterDataObserver(this)
                }
            })
        }

        binding.recyclerView.let {
            it.adapter = adapter
            (it.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val manager = recyclerView.layoutManager as? GridLayoutManager
                        if (manager != null) {
                            // This holds the first visible position, which is the one the restore
                            // step scrolls back to.
                            val lastVisibleItemPosition: Int = manager.findFirstVisibleItemPosition()
                            // The preference write runs on the IO dispatcher, off the main thread.
                            lifecycleScope.launch(Dispatchers.IO) {
                                prefs.putInt(
                                    getScrollPositionKey(listType),
                                    lastVisibleItemPosition
                                )
                            }
                        }
                    }
                }
            })
        }

        binding.run {
            button.setOnClickListener {
                listener.onClickListFilterButton()
            }
            // Loading and empty stay true until the first list is delivered.
            isLoading = true
            isTypeRecent = listType == ListType.RECENT
            isEmpty = true
        }

        // Each filter value that observeDistinct passes on scrolls the grid back to the top.
        viewModel.puzzleFilter.observeDistinct(viewLifecycleOwner, Observer {
            (binding.recyclerView.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
        })

        viewModel.filterIsDefault.observe(viewLifecycleOwner, Observer {
            binding.filterIsDefault = it
        })

        // Each list type observes its own LiveData. Every delivery replaces the adapter's list,
        // clears the loading flag and sets the empty flag from the list's size.
        when (listType) {
            ListType.ALL -> viewModel.allPuzzles.observe(viewLifecycleOwner, Observer {
                adapter.submitList(it)
                binding.run {
                    isLoading = false
                    isEmpty = it.isEmpty()
                }
            })
            ListType.LATEST -> viewModel.allPuzzlesByLatestOrder.observe(viewLifecycleOwner, Observer {
                adapter.submitList(it)
                binding.run {
                    isLoading = false
                    isEmpty = it.isEmpty()
                }
            })
            ListType.RECENT -> viewModel.recentlyOpenedPuzzles.observe(viewLifecycleOwner, Observer {
                adapter.submitList(it)
                binding.run {
                    isLoading = false
                    isEmpty = it.isEmpty()
                }
            })
        }

        return binding.root
    }
}
