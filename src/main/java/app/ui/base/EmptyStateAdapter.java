/*
 * Wraps another RecyclerView adapter and shows a single placeholder row from R.layout.empty while
 * the wrapped adapter has no items. Count, view type, creation and binding each check isEmpty on
 * the wrapped adapter. WrapperAdapter forwards the wrapped adapter's change notifications, so the
 * placeholder appears and disappears with the data.
 */
package app.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shifeng.vip.R;

public class EmptyStateAdapter<T extends RecyclerView.Adapter> extends WrapperAdapter<T> {
    /**
     * A non-static inner class, so it reads the outer adapter's emptyIconRes and emptyTextRes at
     * construction.
     */
    public class EmptyHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView textView;

        public EmptyHolder(View itemView){
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img);
            textView = (TextView) itemView.findViewById(R.id.tv);
            // 0 leaves the layout's own image and text in place
            if (emptyIconRes != 0) {
                iconView.setImageResource(emptyIconRes);
            }
            if (emptyTextRes != 0) {
                textView.setText(emptyTextRes);
            }
        }
    }
        
    public int emptyIconRes;
    public int emptyTextRes;

    public EmptyStateAdapter(T wrapped, int emptyIconRes, int emptyTextRes) {
        super(wrapped);

        this.emptyIconRes = emptyIconRes;
        this.emptyTextRes = emptyTextRes;
    }

    public boolean isEmpty() {
        return getWrapped().getItemCount() == 0;
    }

    public RecyclerView.ViewHolder createEmptyHolder(View view) {
        return new EmptyHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty wrapped adapter yields one row, the placeholder; otherwise the wrapped count
        // passes through.
        return isEmpty() ? 1 : getWrapped().getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks isEmpty rather than the position, so while the list is empty every position has
        // the placeholder type.
        return isEmpty() ? getEmptyViewType() : getWrapped().getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != getEmptyViewType()) {
            getWrapped().onBindViewHolder(holder, position);
        } else {
            bindEmptyHolder(holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The placeholder view is inflated against parent without being attached to it.
        return viewType == getEmptyViewType() ? createEmptyHolder(LayoutInflater.from(parent.getContext()).inflate(getEmptyLayoutRes(), parent, false)) : getWrapped().onCreateViewHolder(parent, viewType);
    }

    /**
     * The wrapped adapter must not use this value as a view type, or its rows would be built and
     * bound as placeholders.
     */
    public int getEmptyViewType() {
        return Integer.MAX_VALUE - 1;
    }

    public int getEmptyLayoutRes() {
        return R.layout.empty;
    }

    /**
     * A hook for subclasses to fill the placeholder on each bind; it does nothing here.
     */
    public void bindEmptyHolder(RecyclerView.ViewHolder holder) {
    }
}
