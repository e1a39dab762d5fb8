/*
 * Creates a fragment of a given class through its public no-argument constructor and uses the
 * class name as the tag.
 */
package app.ui.base;

import androidx.fragment.app.Fragment;

import com.elvelin.framework.common.FragmentCreator;

public class FragmentCreator2<T extends Fragment> implements FragmentCreator {
    public static FragmentCreator2 of(Class<? extends Fragment> clazz) {
        return new FragmentCreator2(clazz);
    }

    public Class<T> fragmentClass;

    public FragmentCreator2(Class<T> clazz) {
        this.fragmentClass = clazz;
    }

    @Override
    public String getFragmentTag() {
        return fragmentClass.getName();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Fragment onCreateFragment() {
        try {
            // Any failure, such as a missing public no-argument constructor, is printed and gives
            // null, so callers have to handle a null fragment.
            return fragmentClass.getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
