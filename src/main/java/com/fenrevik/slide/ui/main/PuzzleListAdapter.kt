/*
 * Shows a list that mixes puzzle tiles and native ad rows, choosing a view holder type from each
 * item and binding it on scroll. Puzzle holders set a UI state, report the puzzle through the
 * enter callback, then load the puzzle image and, once that succeeds, a size-specific tile
 * overlay. Click and enter callbacks are read from the adapter's properties when they fire, so
 * they can be assigned or replaced after holders exist. A companion cache maps each puzzle size to
 * its tile drawable id and is shared by every puzzle holder.
 */
package com.fenrevik.slide.ui.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.clear
import coil.load
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.transform.BlurTransformation
import com.google.android.gms.ads.nativead.NativeAd
import com.fenrevik.slide.R
import com.fenrevik.slide.database.Puzzle
import com.fenrevik.slide.files.loadPuzzleImage
import app.binding.ConstraintBinding
import app.binding.LottieSlideBinding
import app.image.getDrawableResourceId

class PuzzleListAdapter :
    ListAdapter<PuzzleListItem, PuzzleListAdapter.ItemViewHolder>(
        PuzzleDiffCallback(),
    ) {
    /**
     * Invoked with the clicked row view and the puzzle currently bound to it; null means clicks do
     * nothing.
     */
    var onItemClickListener: ((View, Puzzle) -> Unit)? = null
    /**
     * Fires on every bind, including rebinds when a recycled holder scrolls back into view, so it
     * may run more than once for the same puzzle.
     */
    var onItemEnterListener: ((Puzzle) -> Unit)? = null

    sealed class ItemViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {
        class PuzzleItemViewHolder(
            private val binding: LottieSlideBinding,
            private val onItemEnter: (Puzzle) -> Unit,
        ) : ItemViewHolder(
                binding.root,
            ) {
            /**
             * Holders are recycled, so each bind first resets the background and overlay left over
             * from the previous puzzle before loading new images.
             */
            fun bind(puzzle: Puzzle) {
                binding.viewModel = PuzzleUiState(puzzle)
                onItemEnter(puzzle)
                binding.listPuzzleImage.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        android.R.color.transparent,
                    ),
                )

                // Ensure we clear any existing content in the tile overlay
                binding.listPuzzleTileOverlay.clear()

                // Load the main puzzle image
                binding.listPuzzleImage.loadPuzzleImage(puzzle.imageFileName) {
                    crossfade(true)
                    // Blurs only a puzzle that has been played but not finished, e.g.
                    // isNotPlayed=false and isCompleted=false gives a blurred thumbnail, while an
                    // unplayed or completed one stays sharp.
                    if (!puzzle.isNotPlayed && !puzzle.isCompleted) {
                        transformations(
                            BlurTransformation(
                                binding.root.context,
                                radius = 15f,
                                sampling = 2f,
                            ),
                        )
                    }
                    listener(
                        object : ImageRequest.Listener {
                            override fun onSuccess(
                                request: ImageRequest,
                                metadata: ImageResult.Metadata,
                            ) {
                                // The white background and overlay appear only after the main
                                // image loads; on error or cancel the tile keeps the transparent
                                // background and an empty overlay.
                                binding.listPuzzleImage.setBackgroundColor(
                                    ContextCompat.getColor(
                                        binding.root.context,
                                        R.color.contentWhite,
                                    ),
                                )

                                // Only load tile resource if puzzle is not completed
                                binding.listPuzzleTileOverlay.run {
                                    // A completed puzzle shows the full picture without the tile
                                    // grid.
                                    if (!puzzle.isCompleted) {
                                        load(
                                            getTileResource(
                                                binding.root.context,
                                                puzzle.size,
                                            ),
                                        )
                                    }
                                }
                            }

                            override fun onStart(request: ImageRequest) {}

                            override fun onCancel(request: ImageRequest) {}

                            override fun onError(
                                request: ImageRequest,
                                throwable: Throwable,
                            ) {}
                        },
                    )
                }
                // Applies the new viewModel binding now, rather than on the next frame, so the row
                // does not briefly show the previous puzzle's state.
                binding.executePendingBindings()
            }

            companion object {
                // Cache tile resources to avoid repeated resource lookups
                private val tileResourceCache = mutableMapOf<Int, Int>()

                /**
                 * Looks up "ic_tile_<size>" once per size, e.g. size 4 resolves "ic_tile_4" on
                 * first use and later calls return the cached id.
                 */
                private fun getTileResource(
                    context: Context,
                    size: Int,
                ): Int = tileResourceCache.getOrPut(size) { context.getDrawableResourceId("ic_tile_$size") }
            }
        }

        class AdItemViewHolder(
            binding: ConstraintBinding,
        ) : ItemViewHolder(
                binding.root,
            ) {
            fun bind(ad: NativeAd) {
                TODO("bind ad")
            }
        }
    }

    /**
     * The type returned here decides which holder onCreateViewHolder builds, and
     * onBindViewHolder's casts depend on the two agreeing.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is PuzzleListItem.PuzzleItem -> VIEW_TYPE_PUZZLE
            is PuzzleListItem.AdMobItem -> VIEW_TYPE_ADS
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ItemViewHolder =
        when (viewType) {
            VIEW_TYPE_PUZZLE -> {
                val binding =
                    LottieSlideBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )

                // Capturing the adapter lets the click listener read onItemClickListener at click
                // time rather than the value present when the holder was created.
                val itemAdapter = this

                // Set once per holder, and reads binding.viewModel when tapped, so it always
                // reports whichever puzzle is bound at that moment; if no state is bound yet, the
                // click is ignored.
                binding.root.setOnClickListener { view ->
                    binding.viewModel?.let { uiState ->
                        itemAdapter.onItemClickListener?.invoke(view, uiState.puzzle)
                    }
                }

                ItemViewHolder.PuzzleItemViewHolder(
                    binding,
                    onItemEnter = { puzzle -> onItemEnterListener?.invoke(puzzle) },
                )
            }
            VIEW_TYPE_ADS -> {
                val binding =
                    ConstraintBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false,
                    )
                ItemViewHolder.AdItemViewHolder(binding)
            }
            else -> throw IllegalArgumentException()
        }

    /**
     * Any view type other than the two constants makes onCreateViewHolder throw, so this cast only
     * sees holders created for the matching item type.
     */
    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
    ) {
        when (val item = getItem(position)) {
            is PuzzleListItem.PuzzleItem -> (holder as ItemViewHolder.PuzzleItemViewHolder).bind(item.puzzle)

            is PuzzleListItem.AdMobItem -> (holder as ItemViewHolder.AdItemViewHolder).bind(item.nativeAd)
        }
    }

    companion object {
        /**
         * Ad rows use a separate type, so a recycled holder is never reused across the two
         * layouts.
         */
        private const val VIEW_TYPE_PUZZLE = 1
        private const val VIEW_TYPE_ADS = 2
    }
}
