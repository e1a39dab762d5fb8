/*
 * Supplies the document list fragment for one sign-document tab, passing the tab position on to
 * the list.
 */
package app.common.base.cloudsign.doc;

import androidx.fragment.app.Fragment;

import com.elvelin.framework.cloud_sign.sign_doc.JalneVelDocListFragment;
import com.elvelin.framework.common.FragmentCreator;

/**
 * 签署文档页的一个标签 (0 待签署，1 已签署) 的文档列表
 */
public class SignDocTabFragment implements FragmentCreator {
    public int position;

    public SignDocTabFragment(int position) {
        this.position = position;
    }

    @Override
    public String getFragmentTag() {
        // Appending position gives each tab a distinct tag, class name plus 0 or plus 1, so the
        // two tabs' fragments are told apart.
        return JalneVelDocListFragment.class.getName() + position;
    }

    @Override
    public Fragment onCreateFragment() {
        return JalneVelDocListFragment.newInstance(position);
    }
}
