/*
 * Holds one list row whose root view is itself the TextView label; both the role and company
 * adapters use it.
 */
package app.boot;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public TextView label;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
        label = (TextView) itemView;
    }
}
