/*
 * Row holder whose root view must itself be a TextView, since the constructor casts it directly.
 */
package order.detail.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleTextHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public SimpleTextHolder(View v) {
        super(v);
        textView = (TextView) v;
    }
}
