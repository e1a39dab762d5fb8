/*
 * Shows a dialog whose card flips in 3D when tapped and, a second later, switches to an opened
 * panel showing the amount from the "fold" argument. A tap on picture1 blocks cancelling, starts
 * applyRotation and queues a delayed handler message. applyRotation and SwapViews then hand off to
 * each other through animation end callbacks, both animating the shared mContainer. Tapping the
 * opened panel dismisses the dialog, and onDestroy notifies any registered OnResponseListener.
 */
package com.elvelin.framework.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.shifeng.vip.R;

import app.shared.animation.Rotate3dAnimation;

public class LuckCardDialog extends DialogFragment {
    /**
     * Amount from the "fold" argument; it stays 0.0 when there are no arguments or no such key,
     * and String.valueOf prints 12.5 as "12.5".
     */
    private double fold;
    /**
     * Set in onCreateDialog, so applyRotation and SwapViews work only after the dialog view
     * exists.
     */
    private ViewGroup mContainer;

    /**
     * Rotates mContainer from start to end over 500 ms, speeding up as it goes, about its current
     * centre (a 300x400 container pivots at 150, 200). When it ends, SwapViews gets position to
     * choose the next face.
     */
    private void applyRotation(int position, float start, float end) {
        float centerX = mContainer.getWidth() / 2.0f;
        float centerY = mContainer.getHeight() / 2.0f;
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting runs the swap and the next animation on a later pass of the main loop,
                // not inside the end callback of the animation being replaced.
                mContainer.post(new SwapViews(position));
            }
        });
        mContainer.startAnimation(rotation);
    }

    /**
     * Hides the opening view, shows the opened view and fills in the amount text. Any exception,
     * such as a lookup after the dialog is gone, is printed and ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                getDialog().findViewById(R.id.redpacket_openning).setVisibility(View.INVISIBLE);
                getDialog().findViewById(R.id.redpacket_opened).setVisibility(View.VISIBLE);
                ((TextView) getDialog().findViewById(R.id.redpacket_opened_text)).setText(String.format(
                        getString(R.string.task_detail_giveup_result_message2),
                        String.valueOf(fold)));
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            fold = data.getDouble("fold");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_luckcard, null);
        mContainer = view.findViewById(R.id.container);
        mContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
        view.findViewById(R.id.picture1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Once the flip starts, back and outside taps no longer close the dialog, leaving
                // the opened panel's tap listener as the way out.
                setCancelable(false);
                applyRotation(0, 0, 90);
                // The 1000 ms delay equals the two 500 ms halves of the first flip, 0 to 90 and
                // then 90 to 180.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        view.findViewById(R.id.redpacket_opened).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setView(view);
        // Colour 0 is fully transparent, so only the inflated layout shows, not a dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    /**
     * Swaps the visible picture once the container has turned 90 degrees and runs the second half of the rotation.
     */
    public final class SwapViews implements Runnable {
        private final int mPosition;

        public SwapViews(int position) {
            mPosition = position;
        }

        @Override
        public void run() {
            try {
                float centerX = mContainer.getWidth() / 2.0f;
                float centerY = mContainer.getHeight() / 2.0f;
                Rotate3dAnimation rotation;
                // A non-negative position shows picture2 and finishes the turn from 90 to 180; -1
                // shows picture1 and turns back from 90 to 0.
                if (mPosition > -1) {
                    getDialog().findViewById(R.id.picture1).setVisibility(View.GONE);
                    getDialog().findViewById(R.id.picture2).setVisibility(View.VISIBLE);
                    getDialog().findViewById(R.id.picture2).requestFocus();
                    rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 0.0f, false);
                } else {
                    getDialog().findViewById(R.id.picture2).setVisibility(View.GONE);
                    getDialog().findViewById(R.id.picture1).setVisibility(View.VISIBLE);
                    getDialog().findViewById(R.id.picture1).requestFocus();
                    rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 0.0f, false);
                }
                rotation.setDuration(500);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());
                rotation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Position 0 starts another 0 to 90 half, so the flip repeats about every
                        // 1000 ms, with each swap leaving picture2 shown; -1 goes on from 180
                        // toward 90.
                        if (mPosition > -1) {
                            applyRotation(0, 0, 90);
                        } else {
                            applyRotation(-1, 180, 90);
                        }
                    }
                });
                mContainer.startAnimation(rotation);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listener runs before the fragment's own teardown, whenever the fragment is
        // destroyed, not only after the opened panel is tapped.
        if (null != onResponseListener)
            onResponseListener.onResponse();
        super.onDestroy();
    }

    private OnResponseListener onResponseListener;

    public void setOnResponseListener(OnResponseListener onResponseListener) {
        this.onResponseListener = onResponseListener;
    }

    public interface OnResponseListener {
        void onResponse();
    }
}
