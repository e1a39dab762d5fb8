/*
 * Full-screen host for the document tabs. It always builds the fragment with closable true and
 * passes on the intent's ORDER_TYPE_POSITION, which defaults to tab 0.
 */
package com.elvelin.framework.cloud_sign.sign_doc;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.common.FragmentCreator;
import com.shifeng.vip.R;

/**
 * Hosts JalneVelDocFragment in a FrameLayout built in code. The contentFrame id is set so the
 * fragment container can be found.
 */
public class JalneVelDocActivity extends SuperActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.contentFrame);
        setContentView(frameLayout);
        replaceFragmentIfNotExist(new FragmentCreator() {
            @Override
            public String getFragmentTag() {
                // The fragment's canonical class name serves as its tag when it is placed in the
                // frame.
                return JalneVelDocFragment.class.getCanonicalName();
            }

            @Override
            public Fragment onCreateFragment() {
                return JalneVelDocFragment.newInstance(true,JalneVelDocActivity.this.getIntent().getIntExtra("ORDER_TYPE_POSITION",0));
            }
        },R.id.contentFrame);
    }
}
