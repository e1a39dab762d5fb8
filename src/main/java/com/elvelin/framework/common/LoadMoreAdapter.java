/*
 * Wraps another RecyclerView adapter and adds one footer row after its items; the footer shows
 * loading, no-more or load-more text depending on loadState. The footer sits at position
 * wrapped.getItemCount() and uses view type Integer.MAX_VALUE, and every other position and type
 * is delegated to the wrapped adapter. The footer stays blank while the content is empty, which
 * isAdapterEmpty decides by walking the chain of wrappers. Tapping the footer in NORMAL_HAS_MORE
 * calls the listener, and the caller then moves the state on through setLoadState.
 */
package com.elvelin.framework.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shifeng.vip.R;

import app.ui.base.WrapperAdapter;
import app.ui.base.EmptyStateAdapter;

public class LoadMoreAdapter<T extends RecyclerView.Adapter> extends WrapperAdapter<T> {
    /**
     * A null state, like LOADING_INIT, leaves the footer hidden.
     */
    public LoadState loadState;
    public LoadMoreLIstener loadMoreListener;

    public interface LoadMoreLIstener {
        void onLoadMore();
    }

    public LoadMoreAdapter(T wrapped, LoadMoreLIstener listener) {
        super(wrapped);
        this.loadMoreListener = listener;
    }

    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
        // Only the footer row is redrawn. For example, with 10 wrapped items the footer is at
        // position 10.
        notifyItemChanged(wrapped.getItemCount());
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, so an empty wrapped adapter still yields one row.
        return wrapped.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapped adapter must not use Integer.MAX_VALUE as its own view type, or its rows
        // would be bound and created as footers.
        return position < wrapped.getItemCount() ? wrapped.getItemViewType(position) : getFooterViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The footer check goes through the view type rather than the position, which relies on
        // that reserved type.
        if (getItemViewType(position) == getFooterViewType()) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // Empty content hides the footer whatever the state, so a blank list shows no loading
            // or no-more text.
            if (isContentEmpty()) {
                holder.progressBar.setVisibility(View.GONE);
                holder.loadMoreText.setVisibility(View.GONE);
                return;
            }
            if (this.loadState == LoadState.LOADING_MORE) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.loadMoreText.setVisibility(View.VISIBLE);
                holder.loadMoreText.setText(R.string.loading);
                return;
            } else if (this.loadState == LoadState.NORMAL_NO_MORE) {
                holder.progressBar.setVisibility(View.GONE);
                holder.loadMoreText.setVisibility(View.VISIBLE);
                holder.loadMoreText.setText(R.string.nomoredata);
                return;
            } else if (this.loadState == LoadState.NORMAL_HAS_MORE) {
                holder.progressBar.setVisibility(View.GONE);
                holder.loadMoreText.setVisibility(View.VISIBLE);
                holder.loadMoreText.setText(R.string.loadmore);
                return;
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.loadMoreText.setVisibility(View.GONE);
                return;
            }
        }
        // Positions before the footer map one-to-one onto the wrapped adapter, so no offset is
        // needed.
        wrapped.onBindViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == getFooterViewType()) {
            // The inflate call passes attachToRoot false because RecyclerView attaches the row
            // itself.
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview3, parent, false));
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    public int getFooterViewType() {
        return Integer.MAX_VALUE;
    }

    public final boolean isContentEmpty() {
        // The walk starts at this adapter, so the check also applies if it is itself an
        // EmptyStateAdapter.
        return isAdapterEmpty(this);
    }

    // walks down the chain of wrapped adapters to find whether the content is empty
    public final boolean isAdapterEmpty(WrapperAdapter adapter) {
        // The first EmptyStateAdapter found in the chain decides emptiness.
        if (adapter instanceof EmptyStateAdapter) {
            return ((EmptyStateAdapter) adapter).isEmpty();
        }
        RecyclerView.Adapter inner = adapter.getWrapped();
        if (inner instanceof WrapperAdapter) {
            // Recursion continues one wrapper at a time until it finds an EmptyStateAdapter or an
            // adapter that does not wrap another.
            return isAdapterEmpty((WrapperAdapter) inner);
        }
        // With no EmptyStateAdapter in the chain, the innermost adapter's item count decides.
        return inner.getItemCount() == 0;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadMoreText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress_circular);
            this.loadMoreText = (TextView) itemView.findViewById(R.id.tv);
            // The adapter does not change the state on a tap; until setLoadState is called, each
            // tap calls onLoadMore again.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoadMoreAdapter.this.loadState == LoadState.NORMAL_HAS_MORE && LoadMoreAdapter.this.loadMoreListener != null) {
                        LoadMoreAdapter.this.loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }
}
