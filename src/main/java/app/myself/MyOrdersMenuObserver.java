/*
 * Turns the myOrders child menus into tab views. onChanged posts a MenuItemLayoutTask to the
 * fragment's view so that it runs after layout, and that task calls inflateItem for each accepted
 * menu. inflateItem picks a layout and an icon by description and sizes the view. It then tags the
 * view with an OrderTab and adds it to the fragment's container, with the fragment as click
 * listener.
 */
package app.myself;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.elvelin.framework.main.Menu;
import com.shifeng.vip.R;

import java.util.List;

public class MyOrdersMenuObserver implements Observer<List<Menu>> {
    public final MyOrdersFragment fragment;

    public MyOrdersMenuObserver(MyOrdersFragment fragment) {
        this.fragment = fragment;
    }

    public final void inflateItem(String description, int itemWidth) {
        // -1 marks an unknown description; such items get no view.
        int layout = -1;
        if (description.equals("queryAll")) {
            layout = R.layout.my_order_fragment_item_all;
        } else if (description.equals("pending") || description.equals("processing") || description.equals("pendingReceipt")) {
            layout = R.layout.my_order_fragment_item_img_with_count;
        } else if (description.equals("toBeConfirmed") || description.equals("received")) {
            layout = R.layout.my_order_fragment_item_only_img;
        }

        if (layout == -1) {
            return;
        }

        // Inflated against container without attaching it, so the root gets container-typed layout
        // params, which are resized below before the view is added.
        View v = fragment.getLayoutInflater().inflate(layout, fragment.container, false);
        MyOrdersFragment.OrderTab orderTab = new MyOrdersFragment.OrderTab(description, (ImageView) v.findViewById(R.id.img), (TextView) v.findViewById(R.id.count));
        v.setTag(orderTab);

        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = itemWidth;
        // Keeps a 102:108 width-to-height ratio; a 216-pixel width gives 216 / 102 * 108 = 228.7,
        // truncated to 228.
        layoutParams.height = (int) (1.0f * itemWidth / 102 * 108);

        int imgRes = 0;
        switch (description) {
            case "queryAll":
                imgRes = R.drawable.personal_wodedingdan;
                break;
            case "toBeConfirmed":
                imgRes = R.drawable.personal_daiqueren;
                break;
            case "pending":
                imgRes = R.drawable.personal_daifukuan;
                break;
            case "processing":
                imgRes = R.drawable.personal_chulizhong;
                break;
            case "pendingReceipt":
                imgRes = R.drawable.personal_daishouhuo;
                break;
            case "received":
                imgRes = R.drawable.personal_yishouhuo;
                break;
        }
        orderTab.icon.setImageResource(imgRes);
        v.setOnClickListener(fragment);

        // The all-orders tab goes first, whatever position its menu had.
        if (description.equals("queryAll")) {
            fragment.container.addView(v, 0);
        } else {
            fragment.container.addView(v);
        }
    }

    @Override
    public void onChanged(List<Menu> menus) {
        // A null list adds no tabs.
        if (menus == null) {
            return;
        }

        // post出来, 等layout完成之后拿到container的宽度
        fragment.getView().post(new MenuItemLayoutTask(this, menus));
    }
}
