/*
 * Boot-step fragment that shows a swipeable pager of four full-screen images while the intro has
 * not been seen. Tapping the last image records the intro as seen, removes this fragment and tells
 * the boot activity to move to the next step. onIntercept must run before the last page is tapped,
 * because it stores the activity that the click handler uses.
 */
package app.boot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elvelin.framework.boot.BootActivity;
import com.shifeng.vip.R;

import java.util.ArrayList;
import java.util.List;

public class IntroFragment extends MiddlewareFragment {
    public ViewPager pager;
    public BootActivity bootActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager itself is the fragment's root view, which is why onViewCreated can cast the
        // view straight to ViewPager.
        return new ViewPager(container.getContext());
    }

    @Override
    public boolean onIntercept(BootActivity activity) {
        bootActivity = activity;
        // Intercepts, and so shows the intro, only while the seen flag is still false.
        return !AppPrefs.isIntroShown(activity);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) view;

        List<Integer> images = new ArrayList<>();
        images.add(R.drawable.yng_sp1);
        images.add(R.drawable.yng_sp2);
        images.add(R.drawable.yng_sp3);
        images.add(R.drawable.yng_sp4);

        pager.setAdapter(new IntroAdapter(images));

    }


    public class IntroAdapter extends PagerAdapter {

        public List<Integer> images;

        public IntroAdapter(List<Integer> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews returned by instantiateItem, so the view and the key object
            // match when they are the same view.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(images.get(position));

            // the last page finishes the intro
            if (position + 1 == images.size()) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppPrefs.setIntroShown(bootActivity);
                        bootActivity.getSupportFragmentManager().beginTransaction()
                                .remove(IntroFragment.this).commit();
                        bootActivity.onNextMiddleware();
                    }
                });
            } else {
                // Other pages ignore taps, so only swiping moves past them.
                imageView.setOnClickListener(null);
            }


            // The view must be added to the container before it is returned, or the pager has
            // nothing to display.
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
