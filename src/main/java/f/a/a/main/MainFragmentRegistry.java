/*
 * Maps menu description keys to fragment creators. Top-level entries live in fragmentCreators,
 * filled once in the static block and read through getCreator. Sections shown inside
 * MyselfFragment use subFragmentCreators or createFragment; createFragment also passes the menu to
 * the tool fragment. Unknown keys yield null from both lookups.
 */
package f.a.a.main;

import androidx.fragment.app.Fragment;

import androidx.collection.SimpleArrayMap;

import com.elvelin.framework.activity.MainFragment;
import com.elvelin.framework.cloud_sign.sign_doc.JalneVelDocFragment;
import com.elvelin.framework.common.FragmentCreator;
import com.elvelin.framework.main.Menu;
import com.elvelin.framework.main.my.MyToolsFragmentCheckStateWhenClick;
import com.elvelin.framework.ui22.order.list.OrderListActivity;
import com.elvelin.framework.ui22.order.list.OrderReqState;

import app.myself.MyOrdersFragment;
import app.myself.MyselfFragment;
import app.cart.CartFragment;
import app.classify.ClassifyFragment;
import app.ui.base.FragmentCreator2;

public class MainFragmentRegistry {

    public static SimpleArrayMap<String, FragmentCreator> fragmentCreators = new SimpleArrayMap<>();
    /**
     * Sections shown inside MyselfFragment, keyed like the menu descriptions.
     */
    public static SimpleArrayMap<String, FragmentCreator> subFragmentCreators = new SimpleArrayMap<>();

    static {
        fragmentCreators.put("home", FragmentCreator2.of(MainFragment.class));
        fragmentCreators.put("classify", FragmentCreator2.of(ClassifyFragment.class));
        fragmentCreators.put("cart", FragmentCreator2.of(CartFragment.class));
        fragmentCreators.put("my", FragmentCreator2.of(MyselfFragment.class));

        fragmentCreators.put("documentSigning", new FragmentCreator() {
            @Override
            public String getFragmentTag() {
                return JalneVelDocFragment.class.getCanonicalName();
            }

            @Override
            public Fragment onCreateFragment() {
                return JalneVelDocFragment.newInstance(false, 0);
            }
        });
        // As a top-level entry, myOrders opens the order list fragment directly at the to-receive
        // state. The myOrders sub-section below shows the tab strip instead.
        fragmentCreators.put("myOrders", new FragmentCreator() {
            @Override
            public String getFragmentTag() {
                return OrderListActivity.OrderListFragment.class.getCanonicalName();
            }

            @Override
            public Fragment onCreateFragment() {
                return OrderListActivity.OrderListFragment.newInstance(true, OrderReqState.TO_RECEIVE.reqState);
            }
        });

        subFragmentCreators.put("myOrders", FragmentCreator2.of(MyOrdersFragment.class));
        subFragmentCreators.put("tool", FragmentCreator2.of(MyToolsFragmentCheckStateWhenClick.class));
    }

    /**
     * Only myOrders and tool produce a creator, and any other description returns null. menu is
     * used only by the tool fragment, and description must not be null.
     */
    public static FragmentCreator createFragment(String description, final Menu menu) {


        if (description.equals("myOrders")) {
            return FragmentCreator2.of(MyOrdersFragment.class);
        } else if (description.equals("tool")) {
            return new FragmentCreator() {
                @Override
                public String getFragmentTag() {
                    // The tool creator tags by simple class name, while the anonymous entries
                    // above use canonical names.
                    return MyToolsFragmentCheckStateWhenClick.class.getSimpleName();
                }

                @Override
                public Fragment onCreateFragment() {
                    return MyToolsFragmentCheckStateWhenClick.newInstance(menu);
                }
            };
        }
        return null;
    }


    /**
     * Reads only the top-level map, so sub-section keys such as tool are not found here.
     */
    public static FragmentCreator getCreator(String key) {
        return fragmentCreators.get(key);
    }
}
