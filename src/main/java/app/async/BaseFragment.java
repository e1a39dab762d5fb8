/*
 * Fragment base that gives subclasses tag-keyed swapping of child fragments, one reusable progress
 * dialog and toast helpers. The dialog lives in a single field. Showing it while it is already
 * visible only changes its text. Hiding it dismisses it and clears the field, so the next show
 * builds a fresh dialog. The lifecycle overrides only call through to the superclass.
 */
package app.async;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import com.elvelin.framework.common.FragmentCreator;
import com.shifeng.vip.R;

import app.util.ToastUtil;

import java.util.List;

public class BaseFragment extends Fragment {


    /**
     * progress dialog
     */
    public ProgressDialog mProgressDialog;

    public void replaceFragment(FragmentCreator creator, int layoutId){
        replaceFragmentIfNotExist(creator, layoutId, false);
    }

    /**
     * Adds to the back stack only when a child fragment is already present, so the first child
     * placed in the layout cannot be popped back to an empty container.
     */
    public void replaceFragmentIfNotExist(FragmentCreator creator, int layoutId){
        replaceFragmentIfNotExist(creator, layoutId, hasFragment());
    }
    public void replaceFragmentIfNotExist(FragmentCreator creator, int layoutId, boolean addToBackStack){

        // If a child is already registered under the creator's tag, it is left as it is and
        // nothing is created or committed, so repeated calls with the same creator do nothing.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(creator.getFragmentTag());
        if (fragment == null) {
            fragment = creator.onCreateFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(layoutId, fragment, creator.getFragmentTag());
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commit();

        }

    }

    public void showProgressDialog(int resid) {
        showProgressDialog(resid, false);
    }

    public void showProgressDialog(int resId, boolean cancelable) {
        String message;
        // A resource id that cannot be resolved falls back to a null message, which the overload
        // below replaces with the default loading text.
        try {
            message = getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
            message = null;
        }
        showProgressDialog(message, cancelable);
    }


    public void showProgressDialog(String message, boolean cancelable) {
        // An open dialog is reused and only its text is updated; its cancelable flag keeps the
        // value it was created with.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.loading) : message);
            return;
        }
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.loading) : message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                // Clearing the field lets the next show call create a new dialog instead of
                // reusing the dismissed one.
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showToast(int resId) {
        ToastUtil.showToast(resId);
    }

    public void showToast(String msg) {
        ToastUtil.showMessage(msg);
    }
    public boolean hasFragment(){
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Returns true as soon as any non-null child is found; a null or empty list, or a list
        // holding only nulls, gives false.
        if (fragments == null || fragments.size() == 0) {
            return false;
        } else {
            for(Fragment fragment : fragments) {
                if (fragment != null) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
