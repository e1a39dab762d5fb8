/*
 * Shows an order's logistics as a full-width dialog with three parts: a header holding the carrier
 * and waybill number, a short list of labelled fields, and a vertical timeline of route events.
 * newInstance stores the order id in the arguments. onViewCreated binds the views and creates both
 * adapters. onActivityCreated, which the fragment lifecycle runs after the view exists, builds
 * LogisticViewModel from that id and pushes each loaded record into the views and adapters. The
 * copy action reads the waybill number back from the view model's current value.
 */
package order.detail.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelin.framework.myshop.entity.OrderLogisticDetailEntity;
import com.elvelin.framework.myshop.entity.OrderLogisticInfoEntity;
import com.elvelin.framework.ui22.widget.TitleBar4Dialog;
import com.shifeng.vip.R;

import app.util.StringUtil;
import app.util.ToastUtil;
import app.core.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderLogisticDialog extends DialogFragment {

    public LogisticViewModel viewModel;
    public TextView nameView;
    public TextView orderNumberView;
    public TextView actionView;
    public RecyclerView logisticRecycler;
    public LogisticNameAdapter nameAdapter;
    public RecyclerView detailRecycler;
    public LogisticDetailAdapter detailAdapter;

    /**
     * The id travels in the arguments bundle so it is still available when the system recreates
     * the fragment; onActivityCreated reads it back under the key orderId.
     */
    public static OrderLogisticDialog newInstance(String orderId) {
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        OrderLogisticDialog fragment = new OrderLogisticDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The custom factory passes the application and order id into the constructor.
        // ViewModelProvider scoped to this fragment returns the existing instance on later calls,
        // so the request made in the constructor is not repeated for the same owner.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new LogisticViewModel(getActivity().getApplication(), getArguments().getString("orderId"));
            }
        }).get(LogisticViewModel.class);

        viewModel.logisticInfo.observe(this, new Observer<OrderLogisticInfoEntity>() {
            @Override
            public void onChanged(OrderLogisticInfoEntity entity) {
                // A null record, which the view model publishes for an empty result, leaves the
                // content already shown as it is.
                if (entity == null) return;
                List<String> list = new ArrayList<>(5);
                list.add("物流编码：" + entity.DELIVERYNO);
                list.add("货运单号：" + entity.PKGNO);
                list.add("预计送达时间：" + entity.RESERVESTR1);
                nameAdapter.setItems(list);
                nameView.setText(entity.CARR);
                orderNumberView.setText(entity.PKGNO);
                // The copy action is hidden when there is no waybill number, so it cannot be
                // tapped to copy an empty value.
                actionView.setVisibility(StringUtil.isEmpty(entity.PKGNO) ? View.GONE : View.VISIBLE);
                detailAdapter.setItems(entity.DetailList);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_logistic_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is widened here because a DialogFragment shows its dialog from onStart.
        // Setting MATCH_PARENT width makes the dialog span the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent window background lets the layout's own background define the dialog's
        // visible edges.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TitleBar4Dialog titleBar = view.findViewById(R.id.titleBar);
        titleBar.setTitle("物流信息");
        titleBar.setListner(new TitleBar4Dialog.Listener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });

        nameView = view.findViewById(R.id.name);
        orderNumberView = view.findViewById(R.id.order_number);
        actionView = view.findViewById(R.id.action);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying is skipped until a record has loaded, because PKGNO is read from the
                // current value.
                if (viewModel.logisticInfo.getValue() != null) {
                    ListUtils.copyText(getContext(), viewModel.logisticInfo.getValue().PKGNO);
                    ToastUtil.showMessage("已复制");
                }
            }
        });

        logisticRecycler = view.findViewById(R.id.rv);
        logisticRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        nameAdapter = new LogisticNameAdapter();
        logisticRecycler.setAdapter(nameAdapter);

        detailRecycler = view.findViewById(R.id.rv2);
        detailRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        detailAdapter = new LogisticDetailAdapter();
        detailRecycler.setAdapter(detailAdapter);
    }

    /**
     * Lists the labelled text lines built in the observer. It is an inner class so that it can use
     * the fragment's getLayoutInflater to inflate rows.
     */
    public class LogisticNameAdapter extends RecyclerView.Adapter<SimpleTextHolder> {
        public List<String> items;

        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(items);
        }

        @Override
        public void onBindViewHolder(SimpleTextHolder holder, int position) {
            String value = items.get(position);
            holder.textView.setText(value);
        }

        @Override
        public SimpleTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SimpleTextHolder(getLayoutInflater().inflate(R.layout.order_detail_activity_item1, parent, false));
        }
    }

    /**
     * Renders route events as a timeline in list order, with connector lines and an icon for each
     * row chosen by the row's position.
     */
    public class LogisticDetailAdapter extends RecyclerView.Adapter<LogisticViewHolder> {
        public List<OrderLogisticDetailEntity> items;

        public void setItems(List<OrderLogisticDetailEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(items);
        }

        @Override
        public void onBindViewHolder(LogisticViewHolder holder, int position) {
            final int N = getItemCount();
            // The connector above the first row and the one below the last row are hidden, so the
            // line starts and ends at the outer icons; with a single row, both connectors are
            // hidden.
            holder.startLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.endLine.setVisibility(position == N - 1 ? View.INVISIBLE : View.VISIBLE);
            int res;
            // Position 0 is checked first, so a single-entry list shows the start icon. With three
            // entries, the rows get the start, transit and finish icons in that order.
            if (position == 0) {
                res = R.drawable.wuliu_start;
            } else if (position == N - 1) {
                res = R.drawable.wuliu_finish;
            } else {
                res = R.drawable.wuliu_transit;
            }
            holder.iconView.setImageResource(res);
            OrderLogisticDetailEntity entity = items.get(position);
            holder.infoText.setText(entity.CONTEXT);
            holder.timeText.setText(entity.ROUTETIME);
        }

        @Override
        public LogisticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LogisticViewHolder(getLayoutInflater().inflate(R.layout.order_logistic_dialog_item, parent, false));
        }
    }

    /**
     * Holds the row views, looked up once per inflated item layout, so binding only sets
     * visibilities, the image and the text.
     */
    public static class LogisticViewHolder extends RecyclerView.ViewHolder {
        public View startLine;
        public View endLine;
        public ImageView iconView;
        public TextView infoText;
        public TextView timeText;

        public LogisticViewHolder(View itemView) {
            super(itemView);
            startLine = itemView.findViewById(R.id.start);
            endLine = itemView.findViewById(R.id.end);
            iconView = itemView.findViewById(R.id.img);
            infoText = itemView.findViewById(com.shifeng.vip.R.id.info);
            timeText = itemView.findViewById(com.shifeng.vip.R.id.time);
        }
    }
}
