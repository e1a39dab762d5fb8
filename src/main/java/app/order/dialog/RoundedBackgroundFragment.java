/*
 * Gives the dialog content a white background whose top corners are rounded, applied after the
 * base class has set up the view.
 */
package app.order.dialog;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.View;

import app.core.common.ListUtils;

public class RoundedBackgroundFragment extends BaseDialogFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PaintDrawable background = new PaintDrawable(Color.WHITE);
        // dp2px turns 13 dp into pixels for this screen; the array holds x/y radius pairs for
        // top-left, top-right, bottom-right and bottom-left.
        int radius = ListUtils.dp2px(getContext(), 13.0F);
        // Only the top corners are rounded
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        view.setBackground(background);
    }
}
