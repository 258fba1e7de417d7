/*
 * RecyclerView adapter base that edits an ObservableList of ListItem and sends the matching
 * fine-grained notification after each change, so rows update in place instead of the whole list
 * redrawing; only setItems falls back to notifyDataSetChanged. The batch insert and replace
 * methods take a SparseArray from target position to item and skip entries that are null or out of
 * range.
 */
package com.fenrevik.base;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseObservableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never assigned here: a subclass must set it before any method runs, since all of them
     * dereference it.
     */
    protected ObservableList<ListItem> items;

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void insertItem(int position, ListItem item) {
        // Duplicates, judged by equals through contains, are ignored here; insertItems has no such
        // check.
        if(items.contains(item)) {
            return;
        }
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void insertItems(SparseArray<ListItem> itemArray) {
        // SparseArray visits keys in ascending order and each insert shifts later rows, so keys
        // are positions in the list as it grows. E.g. items [A,B] with {0:X, 3:Y}: X goes to 0
        // giving [X,A,B], then 3 equals the size so Y is appended.
        for (int i = 0; i < itemArray.size(); i++) {
            int key = itemArray.keyAt(i);
            ListItem item = itemArray.valueAt(i);

            // A key equal to the size is allowed because add at the size appends.
            if((item == null) || (key < 0) || (key > items.size())) {
                continue;
            }

            //noinspection UnnecessaryLocalVariable
            int position = key;

            items.add(position, item);
            notifyItemInserted(position);
        }
    }

    public void moveItem(int fromPosition, int toPosition, ListItem item) {
        if(fromPosition < 0) {
            return;
        }

        // The row at fromPosition is dropped and the passed item inserted, so item need not be the
        // removed object; toPosition is taken against the list after removal.
        items.remove(fromPosition);
        items.add(toPosition, item);

        notifyItemMoved(fromPosition, toPosition);
        // The move notification only relocates the row; the change notification rebinds it so new
        // contents show.
        notifyItemChanged(toPosition);
    }

    public void replaceItem(int position, ListItem item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    public void replaceItems(SparseArray<ListItem> itemArray) {
        for (int i = 0; i < itemArray.size(); i++) {
            int key = itemArray.keyAt(i);
            ListItem item = itemArray.valueAt(i);

            // Unlike insertItems, the key must be strictly below the size, since set cannot
            // append.
            if((item == null) || (key < 0) || (key >= items.size())) {
                continue;
            }

            //noinspection UnnecessaryLocalVariable
            int position = key;
            items.set(position, item);

            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    public void setItems(List<ListItem> items) {
        // Clears then copies, so the same list object is kept and only its contents change.
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }
}
