package app.ui.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for adapters that delegate to another adapter, which subclasses reach through getWrapped.
 */
public abstract class WrapperAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public T wrapped;

    public WrapperAdapter(T wrapped) {
        // The field is set before the observer is registered, because getWrapped reads it.
        this.wrapped = wrapped;

        // forwards every change of the wrapped adapter to this one; an insertion, removal or move
        // changes the count, which a subclass may report otherwise (its empty row, its footer), so
        // it redraws the whole list
        getWrapped().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                WrapperAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                WrapperAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                WrapperAdapter.this.notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                WrapperAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                WrapperAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                WrapperAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * The constructor calls this before subclass fields are set, so an override must not rely on
     * them.
     */
    public T getWrapped() {
        return wrapped;
    }
}
