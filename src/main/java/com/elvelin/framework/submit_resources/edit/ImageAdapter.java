/*
 * Binds image tiles for a RecyclerView. Images fill the first positions as view type 1, and in
 * mode 1 one extra type 0 empty tile follows them. Clicks go back through Listener: onRemove gets
 * the Image, while onChange or onView gets a position. setItems replaces the list and runs
 * DiffUtil over the same images-plus-trailing-tile layout. Callers must pass a new list object,
 * because passing the current one makes the diff compare the list with itself and dispatch
 * nothing.
 */
package com.elvelin.framework.submit_resources.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DiffUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //1 edit
    public int mode;

    public List<Image> items;

    public Listener listener;


    public ImageAdapter(int mode, Listener listener) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With 3 images, mode 1 gives 4 positions, the last being the empty tile; any other mode
        // gives 3.
        return (items == null ? 0 : items.size()) + (mode == 1 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the image count is the empty tile, which only mode 1 produces.
        boolean imageTile = position < (items == null ? 0 : items.size());
        return imageTile ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            Image item = items.get(position);
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            // The local uri wins over the remote address, so a picked image keeps showing from the
            // device after upload.
            viewHolder.imageView.setImageURI(item.uri != null ? item.uri.toString() : item.remoteImage.ImageUrl);
            viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRemove(item);
                }
            });
            // The remove button shows only in mode 1 and only while the image is not uploading, so
            // an upload in progress cannot be removed from the tile.
            viewHolder.removeButton.setVisibility(mode == 1 && !item.isUploading() ? View.VISIBLE : View.GONE);
            // The info label appears only for uploading or failed images; done and ready images
            // hide it.
            viewHolder.infoText.setVisibility(item.isUploading() || item.isFailed() ? View.VISIBLE : View.GONE);
            if (item.isUploading()) {
                viewHolder.infoText.setText("上传中");
            } else if (item.isFailed()) {
                viewHolder.infoText.setText("上传失败");
            }
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 1) {
                        // The position is read when the click happens rather than at bind time, so
                        // it stays correct after DiffUtil moves tiles without rebinding them.
                        listener.onChange(viewHolder.getAdapterPosition());
                    } else {
                        listener.onView(viewHolder.getAdapterPosition());
                    }
                }
            });
        } else {
            // The empty tile reports onChange with its own position, which equals items.size(), so
            // the listener can tell it apart from a tap on an image.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChange(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 gets the image layout and ImageViewHolder; type 0 gets the empty layout and
        // EmptyViewHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType == 1 ? R.layout.item_imge : R.layout.item_imge_empty, parent, false);
        return viewType == 1 ? new ImageViewHolder(v) : new EmptyViewHolder(v);
    }

    public void setItems(List<Image> items) {

        // The old list is kept so the diff callbacks can compare against it after the field is
        // replaced.
        List<Image> oldItems = this.items;

        this.items = items;

        DiffUtil.calculateDiff(new DiffUtil.Callback() {

            @Override
            public int getOldListSize() {
                // Both sizes include the trailing empty tile in mode 1, matching getItemCount, so
                // the dispatched positions line up with adapter positions.
                return (oldItems == null ? 0 : oldItems.size()) + (mode == 1 ? 1 : 0);
            }

            @Override
            public int getNewListSize() {
                return (items == null ? 0 : items.size()) + (mode == 1 ? 1 : 0);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Positions past the image range map to null, standing for the empty tile. Two
                // nulls count as equal, and a null never equals an image.
                Image oldItem = oldItemPosition < (oldItems == null ? 0 : oldItems.size()) ? oldItems.get(oldItemPosition) : null;
                Image item = newItemPosition < (items == null ? 0 : items.size()) ? items.get(newItemPosition) : null;
                // Contents compare only the upload state, so a state change rebinds the tile and
                // refreshes its remove button and info text.
                return (oldItem == null || item == null) ? oldItem == null && item == null : oldItem.state == item.state;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                Image oldItem = oldItemPosition < (oldItems == null ? 0 : oldItems.size()) ? oldItems.get(oldItemPosition) : null;
                Image item = newItemPosition < (items == null ? 0 : items.size()) ? items.get(newItemPosition) : null;
                // Identity uses isContentSame, so an image that gains a remote image after upload
                // is not matched to its old entry; DiffUtil removes and inserts it rather than
                // updating it in place.
                return (oldItem == null || item == null) ? oldItem == null && item == null : oldItem.isContentSame(item);
            }

        }).dispatchUpdatesTo(this);
    }

    /**
     * Changing mode adds or drops the empty tile, so the whole list is refreshed; setting the same
     * mode does nothing.
     */
    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            notifyDataSetChanged();
        }
    }

    public interface Listener {

        void onView(int pos);

        void onRemove(Image img);

        void onChange(int pos);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;
        public View removeButton;
        public TextView infoText;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            infoText = itemView.findViewById(com.shifeng.vip.R.id.info);
            removeButton = itemView.findViewById(R.id.remove);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
