/*
 * A base adapter that keeps its rows in a list and, on each update, decides between appending and
 * replacing.
 */
package app.ui.base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    public List<T> items;

    /**
     * Appends only when both lists are non-empty and the new one contains every current item. For
     * example, [a,b] followed by [a,b,c] appends c and returns true, while [b,c] replaces
     * everything. A replacement always returns true.
     */
    public boolean updateItems(List<T> items) {
        if (items == null || this.items == null || items.size() == 0 || this.items.size() == 0 || !items.containsAll(this.items)) {
            replaceItems(items);
            return true;
        }

        ArrayList<T> newItems = new ArrayList<>(items);
        newItems.removeAll(this.items);
        boolean added = newItems.size() > 0;
        appendItems(newItems);

        return added;
    }

    public void appendItems(List<T> newItems) {
        if (newItems == null || newItems.size() == 0) return;

        if (items == null) items = new ArrayList<>();

        // getItemCount can be overridden, so the inserted range starts at whatever count the
        // subclass reports.
        int start = getItemCount();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void replaceItems(List<T> items) {
        this.items = new ArrayList<>();
        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }
}
