/*
 * Pairs a tag with a factory that creates the matching Fragment.
 */
package com.elvelin.framework.common;

import androidx.fragment.app.Fragment;

public interface FragmentCreator {
    String getFragmentTag();

    Fragment onCreateFragment();
}
