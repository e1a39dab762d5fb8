/*
 * Shows one image, whose URL is passed in the arguments bundle under "img", in a full-width dialog
 * with a titled close bar. newInstance builds the dialog, onStart widens its window, and
 * onViewCreated wires the close action and loads the picture once layout has given the image view
 * a size.
 */
package app.goods.sku;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import app.util.ImageLoader;

import com.elvelin.framework.ui22.widget.TitleBar4Dialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

public class PicDialog extends DialogFragment {
    public SimpleDraweeView image;

    /**
     * Use this factory instead of the constructor. The URL travels in the arguments so it survives
     * the fragment being recreated, and onViewCreated reads it back under the same key.
     */
    public static PicDialog newInstance(String picUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("img", picUrl);
        PicDialog dialog = new PicDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pic_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // By onStart the dialog window exists. Only the width attribute is changed; the height is
        // left as it was.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attrs);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        TitleBar4Dialog titleBar = view.findViewById(R.id.titleBar);
        titleBar.setTitle("查看");
        titleBar.setListner(new TitleBar4Dialog.Listener() {

            @Override
            public void onClose() {
                dismiss();
            }
        });
        image = view.findViewById(R.id.img);
        // Posted so it runs after layout, since before that getWidth() is 0. The width is passed
        // for both dimensions, so a square image is requested.
        view.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.loadResized(image, getArguments().getString("img"), image.getWidth(), image.getWidth());
            }
        });
    }
}
