/*
 * Supplies JalneVelDocListFragment instances for a document list type, with a separate tag per
 * requested type.
 */
package app.jalnevel.doclist;

import androidx.fragment.app.Fragment;

import com.elvelin.framework.cloud_sign.sign_doc.JalneVelDocListFragment;
import com.elvelin.framework.common.FragmentCreator;

public class JalneVelDocListFragmentCreator implements FragmentCreator {
    public static final int[] TYPES = new int[] {
            0,
            1,
            2,
            3,
            4,
            5
    };

    /**
     * Maps an index into TYPES, and anything outside 0..5 to 0. For example, 3 gives 3, while 9 or
     * -1 give 0.
     */
    public static int sanitizeType(int type) {
        if (type < 0 || type >= TYPES.length) return 0;

        return TYPES[type];
    }

    public int type;

    public JalneVelDocListFragmentCreator(int type) {
        this.type = type;
    }

    @Override
    public String getFragmentTag() {
        // The tag uses the raw type, so types 9 and 0 get different tags while both create a
        // type-0 fragment.
        return JalneVelDocListFragment.class.getCanonicalName() + ":" + type;
    }

    @Override
    public Fragment onCreateFragment() {
        return JalneVelDocListFragment.newInstance(sanitizeType(type));
    }
}
