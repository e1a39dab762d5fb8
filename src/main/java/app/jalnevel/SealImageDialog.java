/*
 * newInstance puts both strings into the fragment arguments, and onCreateView reads them back from
 * there, so they survive the framework recreating the dialog. The bottom placement, full width and
 * white background come from BaseDialogFragment.
 */
package app.jalnevel;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shifeng.vip.R;

import app.order.dialog.BaseDialogFragment;

/**
 * Shows a seal full size: its name and image (Base64, may carry a data:image/png;base64, prefix); a tap closes it
 */
public class SealImageDialog extends BaseDialogFragment {

    public static SealImageDialog newInstance(String name, String image) {
        SealImageDialog dialog = new SealImageDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("image", image);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_cloud_sign_image, container, false);
        ((TextView) view.findViewById(R.id.tv)).setText(getArguments().getString("name"));
        String image = getArguments().getString("image");
        // Without an image, the ImageView keeps whatever the layout gives it; the name is set
        // either way.
        if (image != null) {
            // For "data:image/png;base64,AAAA" only the text after the first comma, "AAAA", is
            // decoded; any other string is decoded whole. Base64.decode throws
            // IllegalArgumentException on malformed input, and decodeByteArray returns null for
            // bytes that are not an image, which leaves the view empty.
            byte[] bytes = Base64.decode(image.startsWith("data:image") ? image.substring(image.indexOf(',') + 1) : image, Base64.DEFAULT);
            ((ImageView) view.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
        // The listener sits on the root view, so a tap anywhere on the sheet closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
