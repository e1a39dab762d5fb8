/*
 * Shows the my-orders tab strip inside MyselfFragment. The menu observer builds one view per order
 * state into container and tags each view with an OrderTab. The count observer walks those tags to
 * fill the badges. The view model is built with the parent MyselfFragment's view model, so this
 * fragment must be hosted as that fragment's child. A tab click either opens the order list at the
 * matching state or, for other user roles, posts a myOrders event through AppEvents.
 */
package app.myself;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.elvelin.framework.order.entity.OrderQuantityEntity;
import com.elvelin.framework.ui22.order.list.OrderListActivity;
import com.elvelin.framework.ui22.order.list.OrderReqState;
import com.shifeng.vip.R;

import app.shared.AppEvents;
import app.util.RoleAddressHelper;
import app.util.ToastUtil;
import app.core.common.ListUtils;

public class MyOrdersFragment extends Fragment implements View.OnClickListener {

    public MyOrdersViewModel viewModel;
    /**
     * Read once, when the fragment object is built; onClick compares it with four role ids to
     * choose how a tab click is handled.
     */
    public String userType = RoleAddressHelper.getRoleId();
    /**
     * Tab parent, assigned in onViewCreated; MyOrdersMenuObserver adds tabs to it and the count
     * observer reads them back.
     */
    public ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_order_fragment, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A custom factory is needed because MyOrdersViewModel takes the parent's view model, and
        // the cast fails with ClassCastException unless getParentFragment is a MyselfFragment.
        // Because the view model is scoped to this fragment's store, the same instance is returned
        // while that store lives.
        viewModel = new ViewModelProvider(this.getViewModelStore(), new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new MyOrdersViewModel(getActivity().getApplication(), ((MyselfFragment) getParentFragment()).viewModel);
            }
        }).get(MyOrdersViewModel.class);

        viewModel.menus.observe(this, new MyOrdersMenuObserver(this));

        viewModel.orderQuantity.observe(this, new Observer<OrderQuantityEntity>() {
            @Override
            public void onChanged(OrderQuantityEntity orderQuantityEntity) {
                // A null count leaves the existing badges as they are.
                if (orderQuantityEntity == null) {
                    return;
                }

                // Each child's tag is the OrderTab set by inflateItem; only three tab types get a
                // count, taken from the unpaid, in-progress and to-receive quantities.
                for (int i = 0; i < container.getChildCount(); i++) {
                    OrderTab orderTab = (OrderTab) container.getChildAt(i).getTag();
                    if (orderTab.type.equals("pending")) {
                        setBadge(orderTab.countView, orderQuantityEntity.UnPayQty);
                    } else if (orderTab.type.equals("processing")) {
                        setBadge(orderTab.countView, orderQuantityEntity.DoingQty);
                    } else if (orderTab.type.equals("pendingReceipt")) {
                        setBadge(orderTab.countView, orderQuantityEntity.ReceiveQty);
                    }
                }
            }

        });
    }

    /**
     * Example: "0" hides the badge, "5" shows 5, and both "99" and "150" show 99+. A count under
     * 99 is shown as the original string, not as the parsed number.
     */
    public final void setBadge(TextView countView, String countValue) {
        int count = ListUtils.toInt(countValue);

        if (count == 0) {
            countView.setVisibility(View.GONE);
        } else if (count >= 99) {
            countView.setVisibility(View.VISIBLE);
            countView.setText("99+");
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(countValue);
        }
    }

    @Override
    public void onClick(View v) {

        // These four role ids open the order list for any of the six tabs; any other role posts a
        // myOrders event instead, and only three of its tabs react.
        if ("6".equals(userType) || "8".equals(userType) || "13".equals(userType) || "7".equals(userType)) {

            String tab = ((OrderTab) v.getTag()).type;
            switch (tab) {
                case "queryAll":
                    // 线上订单 全部
                    openOrders(OrderReqState.ALL.reqState);
                    break;

                case "toBeConfirmed":
                    // 待确认
                    openOrders(OrderReqState.TO_CONFIRM.reqState);
                    break;

                case "pending":
                    // 待付款
                    openOrders(OrderReqState.TO_PAY.reqState);
                    break;

                case "processing":
                    // 处理中
                    openOrders(OrderReqState.HANDLING.reqState);
                    break;

                case "pendingReceipt":
                    // 待收货
                    openOrders(OrderReqState.TO_RECEIVE.reqState);
                    break;

                case "received":
                    // 已收货
                    openOrders(OrderReqState.RECEIVED.reqState);
                    break;

                default:
                    break;
            }

        } else {

            String tab = ((OrderTab) v.getTag()).type;
            switch (tab) {

                // queryAll has no break of its own, so it falls through and posts the same
                // pendingReceipt event.
                case "queryAll":
                    // 线上订单 全部
                case "pendingReceipt":
                    // 待收货
                    AppEvents.eventMap.postValue(new Pair<>("myOrders", "pendingReceipt"));
                    break;

                case "received":
                    // 已收货
                    AppEvents.eventMap.postValue(new Pair<>("myOrders", "received"));
                    break;

                default:
                    ToastUtil.showMessage("暂不支持");
                    break;
            }

        }

    }

    /**
     * Always starts the list with orderChannel false; targetTabType is the reqState of the chosen
     * OrderReqState.
     */
    public final void openOrders(int targetTabType) {
        boolean orderChannel = false;
        OrderListActivity.start(getContext(), orderChannel, targetTabType);
    }

    /**
     * View holder stored as each tab view's tag, so the click and count handlers can recover the
     * tab's state name and its views.
     */
    public static class OrderTab {
        public String type;
        public ImageView icon;
        public TextView countView;

        public OrderTab(String type, ImageView icon, TextView countView) {
            this.type = type;
            this.icon = icon;
            this.countView = countView;
        }
    }

}
