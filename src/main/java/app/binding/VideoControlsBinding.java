/*
 * Drives a list panel from four booleans held in the superclass: each setter stores its value,
 * sets one dirty bit and requests a rebind, and executeBindings later takes and clears the bits,
 * derives which of two groups to show when the list is empty, and passes loading state to
 * BindingAdapters.fadeView for the list and the loading indicator. Masks over the dirty bits
 * decide which outputs are recomputed.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.util.BindingAdapters;

import com.fenrevik.view.CustomButton;
import com.fenrevik.view.CustomTextView;

/**
 * Binds four boolean inputs to the visibility of two groups and to the fades of the list and
 * loading indicator. Dirty bits: 1 isTypeRecent, 2 filterIsDefault, 4 isEmpty, 8 isLoading, 16 full
 * rebind.
 */
public class VideoControlsBinding extends ListPanelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    private final ProgressBar loadingIndicator;

    @NonNull
    private final Group filterEmptyGroup;

    @NonNull
    private final Group recentEmptyGroup;

    private long mDirtyFlags = -1L;

    public VideoControlsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Nine slots: root at 0, four tag-found views at 1 to 4 and four id-mapped views at 5 to
        // 8.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private VideoControlsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 1 is the RecyclerView argument; slots 7, 5, 6 and 8 fill the other superclass
        // parameters in the order written.
        super(bindingComponent, view, 0, (ImageView) bindings[7], (CustomTextView) bindings[5], (CustomButton) bindings[6], (RecyclerView) bindings[1], (CustomTextView) bindings[8]);
        // Slots 1 to 4 are absent from sViewsWithIds, so mapBindings found them by their binding
        // tags; each of those tags is cleared once read.
        this.recyclerView.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.loadingIndicator = (ProgressBar) bindings[2];
        this.loadingIndicator.setTag((Object) null);
        this.filterEmptyGroup = (Group) bindings[3];
        this.filterEmptyGroup.setTag((Object) null);
        this.recentEmptyGroup = (Group) bindings[4];
        this.recentEmptyGroup.setTag((Object) null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    // Derives the visibility of both groups and the fade state from the dirty flags.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags in one locked step means a setter that runs during
            // this pass sets its bit afresh and gets its own pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The inherited fields are read after the flags are cleared, so a value changed after this
        // point still leaves a bit for the next pass.
        boolean isTypeRecent = this.isTypeRecent;
        boolean filterIsDefault = this.filterIsDefault;
        boolean isEmpty = this.isEmpty;
        boolean isLoading = this.isLoading;

        boolean loaded_ = false;

        // 31 covers all five dirty bits. 29 is 1|4|8|16, leaving out filterIsDefault's bit 2. 24 is
        // 8|16, isLoading or full rebind.
        if ((dirtyFlags & 31L) != 0L) {

            // Example: isLoading=true makes loaded_ false, so bit 128 is set instead of 256, every
            // later derived flag stays false, both groups end GONE, and the list is passed false.
            loaded_ = ! isLoading;

            if ((dirtyFlags & 31L) != 0L) {
                if (loaded_) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }

            if ((dirtyFlags & 29L) != 0L) {
                if (loaded_) {
                    dirtyFlags |= 4096L;
                } else {
                    dirtyFlags |= 2048L;
                }
            }
        }

        boolean notRecent_ = false;

        // 4352 is 4096|256. notRecent_ stays false unless bit 256 was set, which happens only when
        // isLoading is false.
        if ((dirtyFlags & 4352L) != 0L && (dirtyFlags & 256L) != 0L) {
            notRecent_ = ! isTypeRecent;
        }

        boolean loadedNotRecent_ = false;

        if ((dirtyFlags & 31L) != 0L) {

            loadedNotRecent_ = loaded_ && notRecent_;

            if ((dirtyFlags & 31L) != 0L) {
                if (loadedNotRecent_) {
                    dirtyFlags |= 16384L;
                } else {
                    dirtyFlags |= 8192L;
                }
            }
        }

        boolean loadedRecent_ = false;

        if ((dirtyFlags & 29L) != 0L) {

            // Skipped when filterIsDefault's bit is the only dirty bit, since recentEmptyGroup
            // does not depend on it.
            loadedRecent_ = loaded_ && isTypeRecent;

            if ((dirtyFlags & 29L) != 0L) {
                if (loadedRecent_) {
                    dirtyFlags |= 65536L;
                } else {
                    dirtyFlags |= 32768L;
                }
            }
        }

        boolean loadedNotRecentEmpty_ = false;

        if ((dirtyFlags & 31L) != 0L) {

            loadedNotRecentEmpty_ = loadedNotRecent_ && isEmpty;

            if ((dirtyFlags & 31L) != 0L) {
                if (loadedNotRecentEmpty_) {
                    dirtyFlags |= 1024L;
                } else {
                    dirtyFlags |= 512L;
                }
            }
        }

        int recentEmptyGroupVisibility = 0;
        if ((dirtyFlags & 29L) != 0L) {

            // Example: isLoading=false, isTypeRecent=true, isEmpty=true make loaded_,
            // loadedRecent_ and loadedRecentEmpty_ true, so recentEmptyGroup is VISIBLE while
            // filterEmptyGroup is GONE because notRecent_ is false.
            boolean loadedRecentEmpty_ = loadedRecent_ && isEmpty;

            if ((dirtyFlags & 29L) != 0L) {
                if (loadedRecentEmpty_) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            recentEmptyGroupVisibility = View.VISIBLE;
            if (!loadedRecentEmpty_) {
                recentEmptyGroupVisibility = View.GONE;
            }
        }

        boolean filterNotDefault_ = false;

        // When bit 1024 is clear, filterNotDefault_ stays false, which changes nothing because
        // loadedNotRecentEmpty_ is then false and the AND below is false anyway.
        if ((dirtyFlags & 1024L) != 0L) {
            filterNotDefault_ = ! filterIsDefault;
        }

        // Stays 0 (View.VISIBLE) when filteredEmpty_ is true.
        int filterEmptyGroupVisibility = 0;

        if ((dirtyFlags & 31L) != 0L) {

            // Example: isLoading=false, isTypeRecent=false, isEmpty=true, filterIsDefault=false.
            // Then loaded_, notRecent_, loadedNotRecent_, loadedNotRecentEmpty_ and
            // filterNotDefault_ are all true, so filterEmptyGroup is VISIBLE.
            boolean filteredEmpty_ = loadedNotRecentEmpty_ && filterNotDefault_;

            if ((dirtyFlags & 31L) != 0L) {
                if (filteredEmpty_) {
                    dirtyFlags |= 262144L;
                } else {
                    dirtyFlags |= 131072L;
                }
            }

            if (!filteredEmpty_) {
                filterEmptyGroupVisibility = View.GONE;
            }
        }

        if ((dirtyFlags & 24L) != 0L) {
            // The list gets the inverse of isLoading while the loading indicator gets isLoading
            // itself, so the two always receive opposite flags.
            BindingAdapters.fadeView(this.recyclerView, loaded_);
            BindingAdapters.fadeView(this.loadingIndicator, isLoading);
        }

        if ((dirtyFlags & 31L) != 0L) {
            // Views change only after every flag is derived; a Group's visibility applies to the
            // views it references.
            this.filterEmptyGroup.setVisibility(filterEmptyGroupVisibility);
        }
        if ((dirtyFlags & 29L) != 0L) {
            // Guarded by mask 29, so this group keeps its visibility when only filterIsDefault
            // changed.
            this.recentEmptyGroup.setVisibility(recentEmptyGroupVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 lies inside masks 31, 29 and 24, so the next pass recomputes both groups and
            // both fadeView calls.
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    // Variable ids come from the generated BR class.
    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Each id matches the one the corresponding setter passes to notifyPropertyChanged; value
        // is unboxed, so null throws NullPointerException and a non-Boolean throws
        // ClassCastException. Unknown ids return false.
        if (53 == variableId) {
            setIsTypeRecent((boolean) value);
        } else if (38 == variableId) {
            setFilterIsDefault((boolean) value);
        } else if (49 == variableId) {
            setIsEmpty((boolean) value);
        } else if (51 == variableId) {
            setIsLoading((boolean) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIsTypeRecent(boolean isTypeRecent) {
        // The field is written before the bit is set under the lock, so a pass that later takes
        // the bit under the same lock also sees the new value.
        this.isTypeRecent = isTypeRecent;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Bit 1 lies in masks 31 and 29 but not 24, so this change reaches both groups but not the
        // fadeView calls.
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setFilterIsDefault(boolean filterIsDefault) {
        // Bit 2 is only in mask 31, so filterEmptyGroup is recomputed but recentEmptyGroup and the
        // fades are not.
        this.filterIsDefault = filterIsDefault;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
        synchronized (this) {
            // Bit 4 is in masks 31 and 29, so both groups are recomputed but the fadeView calls
            // are not.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
        synchronized (this) {
            // Bit 8 is in all three masks and is the only setter bit inside mask 24, so only
            // isLoading changes reach the fadeView calls.
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    static {
        // Only slots 5 to 8 are mapped by id; the constructor casts them to CustomTextView,
        // CustomButton, ImageView and CustomTextView in that order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131362541, 5);
        sViewsWithIds.put(2131362542, 6);
        sViewsWithIds.put(2131362540, 7);
        sViewsWithIds.put(2131363116, 8);
    }
    
}
