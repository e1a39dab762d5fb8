/*
 * Hosts one fragment named by class in the "name" extra inside a frame built in code;
 * FragmentCreator2 builds the fragment and its tag, and the replace call targets that frame by its
 * id.
 */
package com.elvelin.framework.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.shifeng.vip.R;

import app.ui.base.FragmentCreator2;
import app.util.ToastUtil;

public class FragmentContainerActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		layout.setId(R.id.content);
		setContentView(layout);
		String name = getIntent().getStringExtra("name");
		try {
			// A missing extra or unknown class throws here; the catch shows the message as a toast
			// and closes the screen.
			Class<Fragment> fragmentClass = (Class<Fragment>) Class.forName(name);
			FragmentCreator2<Fragment> fc = new FragmentCreator2<>(fragmentClass);
			getSupportFragmentManager().beginTransaction().replace(R.id.content, fc.onCreateFragment(), fc.getFragmentTag()).commit();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showMessage(e.getMessage());
			finish();
		}
	}
}
