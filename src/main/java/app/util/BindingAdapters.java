/*
 * Data-binding adapters that let layout attributes drive views. Several forward list changes to
 * the RecyclerView's BaseObservableListAdapter, and the rest load HTML, images, scroll position,
 * error text, fades and tints. The list adapters fetch and cast the current adapter, so the
 * RecyclerView must hold a BaseObservableListAdapter, and they return silently when none is
 * attached. The index-based ones check bounds against the current item count before delegating, so
 * out-of-range values are ignored rather than thrown.
 */
package app.util;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;
import com.fenrevik.R;
import com.fenrevik.base.BaseObservableListAdapter;
import com.fenrevik.base.ListItem;

import java.util.List;

public class BindingAdapters {
    @BindingAdapter("insertedItemList")
    public static void setInsertedItemList(RecyclerView view, SparseArray<ListItem> list) {
        BaseObservableListAdapter adapter = (BaseObservableListAdapter) view.getAdapter();
        if (adapter != null && list != null) {
            adapter.insertItems(list);
        }
    }

    @SuppressWarnings("unchecked")
    @BindingAdapter({"insertedItem", "insertedIndex"})
    public static void insertItem(RecyclerView view, ListItem insertedItem, int insertedIndex) {
        BaseObservableListAdapter adapter = (BaseObservableListAdapter) view.getAdapter();
        // Insert accepts an index equal to the item count, which appends. For example, with 3
        // items the valid range is 0 to 3, while delete, move and update accept only 0 to 2.
        if (adapter != null && insertedItem != null && insertedIndex >= 0 && insertedIndex <= adapter.getItemCount()) {
            adapter.insertItem(insertedIndex, insertedItem);
        }
    }

    @BindingAdapter("deletedIndex")
    public static void deleteItemAt(RecyclerView view, int deletedIndex) {
        BaseObservableListAdapter adapter = (BaseObservableListAdapter) view.getAdapter();
        if (adapter != null && deletedIndex >= 0 && deletedIndex < adapter.getItemCount()) {
            adapter.removeItem(deletedIndex);
        }
    }

    private static void hideView(View v) {
        v.setVisibility(View.INVISIBLE);
    }

    @BindingAdapter("htmlBody")
    public static void loadHtmlBody(WebView webView, String htmlBody) {
        // Null or empty HTML leaves the WebView's current content in place. Otherwise the text is
        // loaded as UTF-8 HTML with no base URL.
        if (!TextUtils.isEmpty(htmlBody)) {
            webView.loadDataWithBaseURL(null, htmlBody, "text/html", "UTF-8", null);
        }
    }

    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView imageView, String imageUrl) {
        // Each bind starts a new Picasso load into the same ImageView and shows the placeholder
        // drawable until that load completes.
        Picasso.get().load(imageUrl).placeholder(R.drawable.placeholder_image).into(imageView);
    }

    @SuppressWarnings("unchecked")
    @BindingAdapter({"moveItem", "moveIndexFrom", "moveIndexTo"})
    public static void moveItem(RecyclerView view, ListItem movedItem, int fromIndex, int toIndex) {
        BaseObservableListAdapter adapter = (BaseObservableListAdapter) view.getAdapter();
        // Both indices must name existing rows. The moved item is passed along with them for the
        // adapter to use.
        if (adapter != null && movedItem != null && fromIndex >= 0 && fromIndex < adapter.getItemCount() && toIndex >= 0 && toIndex < adapter.getItemCount()) {
            adapter.moveItem(fromIndex, toIndex, movedItem);
        }
    }

    @BindingAdapter("scrollTo")
    public static void scrollTo(NestedScrollView nestedScrollView, int top) {
        // Scrolls vertically only, to the given pixel offset, then requests focus for the scroll
        // view.
        nestedScrollView.scrollTo(0, top);
        nestedScrollView.requestFocus();
    }

    @BindingAdapter({"errorText"})
    public static void setErrorText(TextInputLayout textInputLayout, String error) {
        textInputLayout.setError(error);
    }

    /**
     * Fading in sets VISIBLE first so the alpha animation to 1 over 200 ms can be seen. Fading out
     * hides at once when alpha is already 0. Otherwise it animates to 0 and sets INVISIBLE only at
     * the end, so the view keeps its layout space throughout.
     */
    @BindingAdapter("fade")
    public static void fadeView(View v, boolean visibleValue) {
        if (visibleValue) {
            v.setVisibility(View.VISIBLE);
            ViewCompat.animate(v)
                    .alpha(1f)
                    .setDuration(200)
                    .setInterpolator(new DecelerateInterpolator());
        } else {
            if (v.getAlpha() == 0f) {
                v.setVisibility(View.INVISIBLE);
            } else {
                ViewCompat.animate(v)
                        .alpha(0f)
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .withEndAction(() -> BindingAdapters.hideView(v));
            }
        }
    }

    @SuppressWarnings("unused")
    @BindingAdapter("items")
    public static void setItems(RecyclerView view, List<ListItem> list) {
        BaseObservableListAdapter adapter = (BaseObservableListAdapter) view.getAdapter();
        if (adapter != null) {
            adapter.setItems(list);
        }
    }

    @SuppressWarnings("unused")
    @BindingAdapter("tintCompat")
    public static void tintIcon(ImageView icon, @ColorInt int color) {
        // On API 21 and above the ImageView's tint list is used. Older versions tint the drawable
        // itself.
        if (Build.VERSION.SDK_INT >= 21) {
            icon.setImageTintList(ColorStateList.valueOf(color));
        } else {
            Drawable iconDrawable = icon.getDrawable();
            if (iconDrawable != null) {
                // VectorDrawableCompat tints directly. Any other drawable is unwrapped and mutated
                // so the tint does not spread to other users of the same drawable state, then
                // wrapped for compat tinting with SRC_IN and set back on the view.
                if (iconDrawable instanceof VectorDrawableCompat) {
                    ((VectorDrawableCompat) iconDrawable).setTint(color);
                } else {
                    iconDrawable = DrawableCompat.wrap(DrawableCompat.unwrap(iconDrawable).mutate());
                    DrawableCompat.setTintMode(iconDrawable, PorterDuff.Mode.SRC_IN);
                    DrawableCompat.setTint(iconDrawable, color);
                    icon.setImageDrawable(iconDrawable);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @BindingAdapter({"updatedItem", "updatedIndex"})
    public static void updateItem(RecyclerView view, ListItem updatedItem, int updatedIndex) {
        BaseObservableListAdapter adapter = (BaseObservableListAdapter) view.getAdapter();
        if (adapter != null && updatedItem != null && updatedIndex >= 0 && updatedIndex < adapter.getItemCount()) {
            adapter.replaceItem(updatedIndex, updatedItem);
        }
    }

    @BindingAdapter("updatedItemList")
    public static void setUpdatedItemList(RecyclerView view, SparseArray<ListItem> list) {
        // The whole sparse array is handed to replaceItems. A null array is ignored.
        BaseObservableListAdapter adapter = (BaseObservableListAdapter) view.getAdapter();
        if (adapter != null && list != null) {
            adapter.replaceItems(list);
        }
    }
}
