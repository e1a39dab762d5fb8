/*
 * Grid adapter showing one cell per UploadImage plus one trailing add cell, so the count is the
 * list size plus one. View type 1 is an image cell and 0 the add cell, chosen purely by position.
 * setItems swaps in a new list and lets DiffUtil work out inserts, removals and moves over both
 * the images and the trailing cell. Clicks go out through Listener: a tap on an image or the add
 * cell asks for a pick at that position, a long press asks to view the image, and the remove
 * control passes the image itself.
 */
package com.elvelin.framework.advice2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.data.upload.UploadImage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<UploadImage> items;
    public Listener listener;

    public ImageAdapter(Listener o)
    {
        this.listener = o;
    }

    public interface Listener {
        void onChange(int pos);

        void onRemove(UploadImage image);

        void onView(int pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType == 1 ? R.layout.item_imge : R.layout.item_imge_empty,
                        parent, false);
        return viewType == 1 ? new ImageViewHolder(view) : new EmptyViewHolder(view);
    }


    @Override
    public int getItemViewType(int position) {
        // With 2 items, positions 0 and 1 are type 1 and position 2 is the add cell; with a null
        // list, position 0 is the add cell.
        return position < (items == null ? 0 : items.size()) ? 1 : 0;
    }

    public void setItems(List<UploadImage> items) {
        final List<UploadImage> oldItems = this.items;
        this.items = items;
        // The new list is stored before dispatchUpdatesTo, so binds triggered by the notify calls
        // read it. calculateDiff runs on the calling thread.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                // Both sizes count the trailing add cell so it takes part in the diff.
                return (oldItems == null ? 0 : oldItems.size()) + 1;
            }

            @Override
            public int getNewListSize() {
                return (items == null ? 0 : items.size()) + 1;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Positions past the image list map to null, so the add cell matches only the add
                // cell of the other list.
                UploadImage oi = oldItemPosition < (oldItems == null ? 0 : oldItems.size()) ? oldItems.get(oldItemPosition) : null;
                UploadImage ni = newItemPosition < (items == null ? 0 : items.size()) ? items.get(newItemPosition) : null;

                // Images are matched with isSameAs, not by identity, so a new list carrying
                // equal images does not recreate their cells.
                return (oi != null && ni != null && oi.isSameAs(ni))
                        || (oi == null && ni == null);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Matched items are never rebound. Any change that isSameAs ignores will not
                // redraw an existing cell.
                return true;
            }
        }).dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return (items == null ? 0 : items.size()) + 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            // Valid only because type 1 is returned just for positions below items.size().
            final UploadImage image = items.get(position);
            ImageViewHolder iHolder = (ImageViewHolder) holder;

            // A local Uri, when present, takes precedence over remoteData.imgurl.
            iHolder.imageView.setImageURI(image.localUri != null ? image.localUri.toString() : image.remoteData.imgurl);
            iHolder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image object is captured instead of its position, so the right image is
                    // reported even after the row has moved.
                    listener.onRemove(image);
                }
            });
            // The info text is hidden on every image cell.
            iHolder.infoView.setVisibility(View.GONE);
            iHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time because rows moved by a diff are not rebound
                    // (areContentsTheSame is always true), so the position at bind time can be
                    // stale.
                    listener.onChange(holder.getAdapterPosition());
                }
            });
            iHolder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onView(holder.getAdapterPosition());
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });
        } else {
            // The add cell reports its own position, which equals items.size().
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChange(holder.getAdapterPosition());
                }
            });
        }

    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public TextView infoView;
        public View removeView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
            infoView = view.findViewById(R.id.info);
            removeView = view.findViewById(R.id.remove);
        }
    }

    /**
     * Holds no views; the add cell only needs its itemView for the click listener.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }
}
