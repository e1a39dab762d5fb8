/*
 * Shows a two-pane catalog browser: a list of catalogs and a grid of the selected catalog's
 * brands, both fetched from the goods handler endpoint. Whenever the view model's selected sale
 * type changes, the catalog list is reloaded and the first catalog's brands are fetched. Tapping a
 * catalog fetches its brands, and tapping a brand opens the goods list for that catalog and brand
 * name. A counter tags each brand request so only the newest reply is drawn, and the sale-type
 * chooser writes its pick back into the view model through onConfirm.
 */
package com.elvelin.framework.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import com.elvelin.framework.activity.response.SlidingPinPaiResponse;
import com.elvelin.framework.activity.response.SlidingResponse;
import com.elvelin.framework.adapter.QuotationContentAdapter;
import com.elvelin.framework.adapter.QuotationMenuAdapter;
import com.elvelin.framework.cloud_sign.sign_doc.SingleChooseDialog;
import com.elvelin.framework.entry.SlidingEntity;
import com.elvelin.framework.entry.SlidingpinpaiEntity;
import com.elvelin.framework.good_list.GoodsListActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import app.core.common.ListUtils;
import com.elvelin.framework.widget.MyGridView;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.async.BaseFragment;
import app.util.JsonUtil;
import app.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuotationListFragment extends BaseFragment implements SingleChooseDialog.Listener {
    public TextView typeView;
    public ListView menuListView;
    public MyGridView contentGridView;
    public ContentLoadingProgressBar menuProgressBar;
    public ContentLoadingProgressBar contentProgressBar;
    public QuotationMenuAdapter menuAdapter;
    public QuotationContentAdapter contentAdapter;
    public MainViewModel viewModel;
    /**
     * Read from the FULL_SCREEN argument in onCreate; when false, onViewCreated hides the top bar
     * and narrows the brand grid to two columns.
     */
    public boolean fullScreen = true;
    /** Id of the latest brand request; replies carrying an older id are ignored. */
    private int brandRequestId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments and a missing key both leave the default of true.
            fullScreen = bundle.getBoolean("FULL_SCREEN", true);
        }

        // Obtained per application through getInstance rather than created per fragment; it
        // supplies the sale types and the selected type observed in onActivityCreated.
        viewModel = MainViewModel.getInstance(getActivity().getApplication());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quotation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        typeView = view.findViewById(R.id.type);
        // This fragment implements the dialog's listener, and onConfirm applies the pick to the
        // view model.
        typeView.setOnClickListener(v -> SaleType.openSwitchDialog(viewModel, getChildFragmentManager()));

        menuListView = view.findViewById(R.id.lv_list_menu);
        contentGridView = view.findViewById(R.id.classify_content_gv);
        menuProgressBar = view.findViewById(R.id.progressbar);
        contentProgressBar = view.findViewById(R.id.progressbar_content);
        // The menu spinner stays up until the catalog reply arrives in loadCatalog, which hides it
        // whether or not the reply parses.
        menuProgressBar.setVisibility(View.VISIBLE);

        // content item click
        contentGridView.setOnItemClickListener((parent, view1, position, id) -> {
            ArrayList<SlidingEntity> menuList = (ArrayList<SlidingEntity>) menuAdapter.getData();
            ArrayList<SlidingpinpaiEntity> contentList = (ArrayList<SlidingpinpaiEntity>) contentAdapter.getData();

            // A brand entity does not carry its parent catalog, so the catalog is taken from the
            // menu's highlighted row; the grid can only hold items after loadCatalog has created
            // menuAdapter.
            SlidingEntity parentEntity = menuAdapter.getItem(menuAdapter.getmCurrentPosition());
            SlidingpinpaiEntity sonEntity = contentAdapter.getItem(position);
            String parentId = parentEntity.CatalogID;
            String parentName = parentEntity.Name;
            String sonName = sonEntity.Name;
            // Only the catalog id, catalog name and brand name are passed on.
            GoodsListActivity.startWithCataBrandId(getContext(), parentId, parentName, sonName);
        });

        // menu item click
        menuListView.setOnItemClickListener((parent, view12, position, id) -> {
            // Highlight the tapped catalog and swap the grid for its spinner until loadBrands
            // draws a reply; a quick second tap bumps brandRequestId so the first reply is
            // dropped.
            menuAdapter.setCurrentPosition(position);
            menuAdapter.notifyDataSetChanged();
            contentProgressBar.setVisibility(View.VISIBLE);
            contentGridView.setVisibility(View.GONE);
            loadBrands(Integer.parseInt(menuAdapter.getItem(position).CatalogID));
            if (Build.VERSION.SDK_INT >= 11) {
                // Scroll the tapped row to about mid-list: the offset is half of the list height
                // minus 60dp, e.g. a 1000px list at density 3 gives (1000 - 180) / 2 = 410px from
                // the top.
                menuListView.smoothScrollToPositionFromTop(position, (menuListView.getHeight() - ListUtils.dp2px(menuListView.getContext(), 60)) / 2);
            }
        });

        if (!fullScreen) {
            view.findViewById(R.id.topBar).setVisibility(View.GONE);
            contentGridView.setNumColumns(2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each non-null sale type, including the value already held when observation starts,
        // relabels the switch and reloads the whole catalog.
        viewModel.selectedSaleType.observe(this, type -> {
            if (type == null) return;
            typeView.setText(type.TypeName);
            loadCatalog();
        });
    }

    /**
     * Fetches the catalog list, rebuilds the menu adapter from it, then starts loadBrands for the
     * first entry. A null reply shows an error toast; a reply that fails to parse or reports
     * failure leaves the previous menu and grid in place.
     */
    public final void loadCatalog() {
        String optValue = "";
        try {
            new AsyncHttpUtils().sendRequestSafely(optValue, "GetCatalog", ApiUrls.goodsHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String res, Throwable error) {
                    try {
                        menuProgressBar.setVisibility(View.GONE);
                        if (res == null) {
                            showToast(R.string.dataerr);
                            return;
                        }
                        SlidingResponse slidingResponse = JsonUtil.fromJson(res, SlidingResponse.class);
                        if (slidingResponse != null && slidingResponse.isSuccess()) {
                            menuAdapter = new QuotationMenuAdapter(slidingResponse.Data, getContext());
                            menuListView.setAdapter(menuAdapter);
                            if (slidingResponse.Data != null && slidingResponse.Data.size() > 0) {
                                loadBrands(Integer.parseInt(slidingResponse.Data.get(0).CatalogID));
                            } else {
                                // With no catalogs, bump the request id so any brand reply still
                                // in flight for the previous sale type is discarded, then hide the
                                // grid.
                                brandRequestId++;
                                showBrands(null);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the brands of one catalog. The id is taken before sending, so each call invalidates
     * every earlier outstanding one: tap A (id 1) then B (id 2), and A's reply arriving later
     * fails the check and is dropped.
     */
    public final void loadBrands(int catalogID) {
        try {
            JSONObject params = new JSONObject();
            params.put("CatalogID", catalogID);
            final int requestId = ++brandRequestId;
            new AsyncHttpUtils().sendRequestSafely(params.toString(), "GetCatalogBrand", ApiUrls.goodsHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String res, Throwable error) {
                    // Stale replies return before touching the spinner, so it stays visible for
                    // the newer request.
                    if (requestId != brandRequestId) {
                        return;
                    }
                    try {
                        contentProgressBar.setVisibility(View.GONE);
                        if (res == null) {
                            showToast(R.string.dataerr);
                            return;
                        }

                        SlidingPinPaiResponse pinPaiResponse = JsonUtil.fromJson(res, SlidingPinPaiResponse.class);
                        if (pinPaiResponse != null && pinPaiResponse.isSuccess()) {
                            // Only a successful parse replaces the grid; otherwise the spinner is
                            // hidden and the grid stays as the menu tap left it, hidden.
                            showBrands(pinPaiResponse.Data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh adapter is made on every call, even for null; the grid is shown only for a non-empty
     * list, so null and empty both hide it.
     */
    public final void showBrands(List<SlidingpinpaiEntity> brands) {
        contentAdapter = new QuotationContentAdapter(brands, getContext());
        contentGridView.setAdapter(contentAdapter);
        contentGridView.setVisibility(brands != null && brands.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfirm(int index, int type) {
        // Maps the chosen position back into the saleTypes list; setting selectedSaleType fires
        // the observer in onActivityCreated, which reloads the catalog. The index must lie within
        // that list.
        viewModel.selectedSaleType.setValue(viewModel.saleTypes.getValue().get(index));
    }
}
