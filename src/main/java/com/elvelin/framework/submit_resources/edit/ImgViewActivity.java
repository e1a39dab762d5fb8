/*
 * Full-screen pager for browsing images. start puts a list of local/remote address pairs and a
 * start index into the Intent, and onCreate reads them back. The pager builds one SimpleDraweeView
 * per page, and the title bar shows the current page out of the total. A missing or empty list
 * closes the screen at once without setting a layout.
 */
package com.elvelin.framework.submit_resources.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvelin.framework.ui22.widget.TitleBar;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shifeng.vip.R;

import java.util.ArrayList;

public class ImgViewActivity extends AppCompatActivity {

    /**
     * The list must be an ArrayList of serializable pairs because it travels as a Serializable
     * extra.
     */
    public static void start(Context context, ArrayList<Image.LocalRemoteUrl> data, int pos) {
        context.startActivity(new Intent(context, ImgViewActivity.class).putExtra("data", data).putExtra("pos", pos));
    }

    public TitleBar titleBar;
    public ArrayList<Image.LocalRemoteUrl> data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = (ArrayList<Image.LocalRemoteUrl>) getIntent().getSerializableExtra("data");
        if (data == null || data.size() == 0) {
            finish();
        } else {
            setContentView(R.layout.activity_resource_img_view);
            titleBar = findViewById(R.id.titleBar);
            // Defaults to the first page when no index was passed.
            int pos = getIntent().getIntExtra("pos", 0);
            ViewPager pager = findViewById(R.id.pager);
            // Each page swipe rewrites the title with the new index.
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updateTitle(position);
                }
            });
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return data.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // A view is created for each page on demand and added to the container. The
                    // view itself serves as the page key, which isViewFromObject checks by
                    // identity.
                    Image.LocalRemoteUrl remoteUrl = data.get(position);
                    SimpleDraweeView imageView = new SimpleDraweeView(ImgViewActivity.this);
                    // CENTER_INSIDE shrinks large images to fit without cropping and does not
                    // enlarge small ones.
                    imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                    // The local address is preferred over the remote one, as in ImageAdapter.
                    imageView.setImageURI(remoteUrl.local != null ? remoteUrl.local : remoteUrl.remote);
                    container.addView(imageView);
                    return imageView;
                }

                @Override
                public boolean isViewFromObject(View view, Object o) {
                    return view == o;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removes a page the pager no longer keeps, undoing the addView in
                    // instantiateItem.
                    container.removeView((View) object);
                }
            });
            // The title is set here directly, so the first page shows a count even when selecting
            // the initial item reports no page change.
            updateTitle(pos);
            pager.setCurrentItem(pos);
        }
    }

    private void updateTitle(int pos) {
        // The index is 0-based; with 3 images, position 0 shows "查看图片(1/3)".
        titleBar.setTitle("查看图片(" + (pos + 1) + "/" + data.size() + ")");
    }
}
