/*
 * Shows paged product search results for a keyword passed in the launching intent, fetched from
 * the "SearchProductList" service into a list wrapped in a swipe-to-refresh layout. Every request
 * goes through getSearchResult, which sends the keyword, sort code, page number and page length.
 * Its reply either appends to the shared list or replaces it, depending on isPullLoad, and then
 * hands the list to the adapter. Sort headers and pull-to-refresh restart at page 1 in replace
 * mode, while reaching the list bottom or tapping the footer moves to the next page through
 * loadListData. onCreate must run initView before initData, because initData writes to the views
 * and starts the first request.
 */
package com.elvelin.framework.belvonia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvelin.framework.adapter.QuotationDetailAdapter;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.entry.QuotationMainEntity;
import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.util.AsyncHttpUtils;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.util.JsonUtil;
import app.util.PreferenceHelper;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchResultActivity extends SuperActivity implements OnClickListener {
    /**
     * Target type for JsonUtil parsing of a reply; Data holds one page of items and may be null or
     * empty when nothing matched.
     */
    public static class SearchResultResponse extends BaseResponse {
        public List<QuotationMainEntity.QutationItemEntity> Data;
    }

    /**
     * Read from the intent only when the "flage" extra is false, and -1 if brand_id is then
     * missing; otherwise it stays 0.
     */
    private int brandId;
    private String searchGoods;
    /**
     * 商品列表Url
     */
    private String producturl;

    private ListView mList;
    private boolean isFirstIn;
    private boolean flage;

    /**
     * 排序选项
     */
    private LinearLayout comprehensive_name_ll;
    private LinearLayout sales_name_ll;
    private LinearLayout price_name_ll;
    private LinearLayout profit_name_ll;
    private LinearLayout choose_name_ll;
    private ImageView backImage;
    private ImageView searchImage;

    private TextView searchContent;
    private TextView comprehensive_name_tv;
    private TextView sales_name_tv;
    private TextView profit_name_tv;
    private TextView price_name_tv;
    private TextView choose_name_tv;

    private View footerView;
    private int lastVisibleItem;
    private QuotationDetailAdapter adapter;
    private List<QuotationMainEntity.QutationItemEntity> list;
    /**
     * Current 1-based page number, sent as PageNum; loadListData adds one and every reset sets it
     * back to 1.
     */
    private int size;
    /**
     * Items requested per page, sent as Length and fixed at 10.
     */
    private int pageSize;
    /**
     * When true the next reply is appended to list; when false the reply clears list first and
     * flips this back to true.
     */
    private boolean isPullLoad;
    /**
     * Sort code sent with each request: 0 comprehensive, 1 or 2 sales, 4 profit, 5 or 6 price, as
     * set by onClick.
     */
    private int sort;
    private String seller_type;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    /**
     * True while a request is in flight; the scroll listener starts no new page load while it is
     * set.
     */
    private boolean isLoading;
    /**
     * Cleared when a reply brings no items, which stops scroll-triggered paging until a later
     * non-empty reply sets it again.
     */
    private boolean hasMore = true;

    public SearchResultActivity() {
        sort = 0;
        size = 1;
        pageSize = 10;
        isPullLoad = true;
        isFirstIn = true;
    }

    private void initView() {
        comprehensive_name_ll = (LinearLayout) this.findViewById(R.id.comprehensive_name_ll);
        sales_name_ll = (LinearLayout) this.findViewById(R.id.sales_name_ll);
        profit_name_ll = (LinearLayout) this.findViewById(R.id.profit_name_ll);
        price_name_ll = (LinearLayout) this.findViewById(R.id.price_name_ll);
        choose_name_ll = (LinearLayout) this.findViewById(R.id.choose_name_ll);
        comprehensive_name_tv = (TextView) this.findViewById(R.id.comprehensive_name_tv);
        sales_name_tv = (TextView) this.findViewById(R.id.sales_name_tv);
        profit_name_tv = (TextView) this.findViewById(R.id.profit_name_tv);
        price_name_tv = (TextView) this.findViewById(R.id.price_name_tv);
        choose_name_tv = (TextView) this.findViewById(R.id.choose_name_tv);
        backImage = (ImageView) this.findViewById(R.id.actionbar_back);
        searchImage = (ImageView) this.findViewById(R.id.iv_search);
        searchContent = (TextView) this.findViewById(R.id.ed_search_et);
        mList = (ListView) this.findViewById(R.id.content_list_view);
        // The footer holds the load-more text and its progress bar; a tap on its text requests the
        // next page.
        footerView = LayoutInflater.from(this).inflate(R.layout.footerview_new, null);
        footerView.findViewById(R.id.more_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadListData(2);
            }
        });
        mList.setFooterDividersEnabled(false);
        // Added as not selectable, so the footer row takes no item clicks and counts as one extra
        // row after the adapter's items.
        mList.addFooterView(footerView, null, false);

        mSwipeRefreshWidget = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
        // Pull-to-refresh restarts at page 1 in replace mode, so the reply clears the old results
        // before the new first page is added.
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshWidget.setRefreshing(true);
                size = 1;
                isPullLoad = false;
                getSearchResult();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        flage = intent.getBooleanExtra("flage", true);
        if (!flage) {
            brandId = intent.getIntExtra("brand_id", -1);
        }
        searchGoods = intent.getStringExtra("search");
        producturl = intent.getExtras().getString("producturl");
        searchContent.setText(searchGoods);
        adapter = new QuotationDetailAdapter(this);
        mList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        list = new ArrayList<QuotationMainEntity.QutationItemEntity>();
        // Stored seller type, "0" when preferences hold none.
        this.seller_type = PreferenceHelper.getInstance().getPrefs().getString("dt_seller_type", "0");
        // Only the very first load shows the full-screen progress bar; the reply handler hides it
        // and clears isFirstIn on the first reply that has a body.
        if (isFirstIn) {
            findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        }
        getSearchResult();
    }

    private void getSearchResult() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Keywords", searchGoods);
            jsonObject.put("Sort", sort);
            jsonObject.put("PageNum", size);
            jsonObject.put("Length", pageSize);

            String json = jsonObject.toString();
            // Set before sending, so scroll paging stays blocked until the reply handler or the
            // catch below clears it.
            isLoading = true;
            AsyncHttpUtils.sendRequestSafely(json, "SearchProductList", ApiUrls.goodsHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int statusCode, String content, Throwable error) {
                    try {
                        isLoading = false;
                        // With no body, the indicators are hidden, a load-more page is stepped back
                        // and a toast is shown. isPullLoad is left untouched, so a
                        // pending replace still applies to the next reply.
                        if (content == null) {
                            mSwipeRefreshWidget.setRefreshing(false);
                            resetView();
                            if (isPullLoad && size > 1) size--;
                            SearchResultActivity.this.showToast(R.string.data_error);
                            return;
                        }
                        mSwipeRefreshWidget.setRefreshing(false);
                        if (isFirstIn) {
                            isFirstIn = false;
                            SearchResultActivity.this.findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
                        } else {
                            mSwipeRefreshWidget.setRefreshing(false);
                        }

                        // The clear happens before the body is parsed, so in replace mode the old
                        // items leave list even if the reply then turns out unparsable or
                        // unsuccessful.
                        if (!isPullLoad) {
                            isPullLoad = true;
                            list.clear();
                        }
                        SearchResultResponse baseResponse = JsonUtil.fromJson(content, SearchResultResponse.class);
                        // A body JsonUtil cannot parse ends here with no toast and no change to
                        // the empty view.
                        if (baseResponse == null) return;
                        if (!baseResponse.isSuccess()) {
                            SearchResultActivity.this.showToast(baseResponse.Message);
                            return;
                        }
                        // With 10 items shown, a next page of 10 grows list to 20 and keeps
                        // hasMore true; an empty page sets hasMore false, shows a toast and hides
                        // the footer with the "no more" text.
                        if (baseResponse.Data != null && baseResponse.Data.size() > 0) {
                            list.addAll(baseResponse.Data);
                            hasMore = true;
                        } else {
                            hasMore = false;
                            ToastUtil.showMessage("亲~暂无数据!");
                            SearchResultActivity.this.findViewById(R.id.more_text).setVisibility(View.VISIBLE);
                            SearchResultActivity.this.footerView.setVisibility(View.GONE);
                            ((TextView) SearchResultActivity.this.findViewById(R.id.more_text)).setText(R.string.footerview_nomore);
                        }
                        // The empty view replaces the list only when list holds nothing after this
                        // reply, such as page 1 of a search with no matches.
                        if (list == null || list.size() == 0) {
                            SearchResultActivity.this.findViewById(R.id.emptyview).setVisibility(View.VISIBLE);
                            mList.setVisibility(View.GONE);
                        } else {
                            mList.setVisibility(View.VISIBLE);
                            SearchResultActivity.this.findViewById(R.id.emptyview).setVisibility(View.GONE);
                        }
                        // The adapter receives the same list instance on every reply.
                        adapter.setData(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building or sending the request clears isLoading, so later scroll
            // loads are not blocked.
            isLoading = false;
            e.printStackTrace();
        }
    }

    /**
     * Hides all three loading indicators; called before each loadListData request and when a reply
     * has no body.
     */
    private void resetView() {
        findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
        findViewById(R.id.more_progressbar).setVisibility(View.INVISIBLE);
        findViewById(R.id.more_text).setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        comprehensive_name_ll.setOnClickListener(this);
        sales_name_ll.setOnClickListener(this);
        price_name_ll.setOnClickListener(this);
        profit_name_ll.setOnClickListener(this);
        choose_name_ll.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        mList.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position just past the last visible row, footer included; first visible 3 with 8
                // rows on screen gives 11.
                lastVisibleItem = firstVisibleItem + visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the footer in view, no
                // request is in flight and hasMore is still true: with 10 items plus the footer,
                // lastVisibleItem 11 equals adapter.getCount() + 1.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading && hasMore
                        && lastVisibleItem == (adapter.getCount() + 1)) {// 已经滚动到的底部时
                    isPullLoad = true;
                    footerView.setVisibility(View.VISIBLE);
                    loadListData(2);
                }
            }
        });
    }

    /**
     * The load argument picks the indicator: 0 the full-screen progress bar, 1 the swipe spinner,
     * 2 the footer progress bar. Every case then adds one to size and requests that page,
     * appending or replacing according to isPullLoad as the caller left it.
     */
    public void loadListData(int load) {
        if (load != 1) {
            mSwipeRefreshWidget.setRefreshing(false);
        }
        resetView();
        if (load == 0)
            findViewById(R.id.progressbar).setVisibility(View.VISIBLE);

        if (load == 1)
            mSwipeRefreshWidget.setRefreshing(true);

        if (load == 2) {
            findViewById(R.id.more_progressbar).setVisibility(View.VISIBLE);
            int totalCount = adapter.getCount();
            if (totalCount % pageSize > 0) {
                int divNum = totalCount / pageSize;
            } else {
                int divNum = totalCount / pageSize;
            }
        }
        // Size 1 becomes 2, so the request asks for PageNum 2 with Length 10.
        size = size + 1;
        getSearchResult();
    }

    @Override
    public void onClick(View v) {
        // Every click except search and filter, including back, restarts at page 1 and marks the
        // reply to replace the list.
        if (v.getId() != R.id.iv_search && v.getId() != R.id.choose_name_ll) {
            size = 1;
            isPullLoad = false;
        }
        // iv_search and choose_name_ll have listeners but fall to default here, so their clicks do
        // nothing more.
        switch (v.getId()) {
            case R.id.comprehensive_name_ll:
                // A tap on an already active comprehensive sort just fetches page 1 again;
                // otherwise it highlights this header, greys the others and sets sort 0.
                if (sort == 0) {
                    mSwipeRefreshWidget.setRefreshing(true);
                    getSearchResult();
                } else {
                    comprehensive_name_tv.setTextColor(getResources().getColor(R.color.material_deep_orange_A400));
                    sales_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    profit_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    price_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    choose_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    sort = 0;
                    mSwipeRefreshWidget.setRefreshing(true);
                    getSearchResult();
                }
                break;
            case R.id.sales_name_ll:
                // Sales alternates between two codes: from 1 it switches to 2 and fetches again
                // without recoloring; from any other code, 2 included, it highlights sales and
                // sets 1, so repeated taps give 1, 2, 1, 2.
                if (sort == 1) {
                    sort = 2;
                    mSwipeRefreshWidget.setRefreshing(true);
                    getSearchResult();
                } else {
                    comprehensive_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    sales_name_tv.setTextColor(getResources().getColor(R.color.material_deep_orange_A400));
                    profit_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    price_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    choose_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    sort = 1;
                    mSwipeRefreshWidget.setRefreshing(true);
                    getSearchResult();
                }

                break;
            case R.id.profit_name_ll:
                // Profit has the single code 4, so a repeat tap only fetches page 1 again.
                if (sort == 4) {
                    mSwipeRefreshWidget.setRefreshing(true);
                    getSearchResult();
                } else {
                    comprehensive_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    sales_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    profit_name_tv.setTextColor(getResources().getColor(R.color.material_deep_orange_A400));
                    price_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    choose_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    sort = 4;
                    mSwipeRefreshWidget.setRefreshing(true);
                    getSearchResult();
                }

                break;
            case R.id.price_name_ll:
                // Price alternates like sales: 5 goes to 6, and 6 or any other code goes back to 5
                // with the price header highlighted.
                if (sort == 5) {
                    sort = 6;
                    mSwipeRefreshWidget.setRefreshing(true);
                    getSearchResult();
                } else {
                    comprehensive_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    sales_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    price_name_tv.setTextColor(getResources().getColor(R.color.material_deep_orange_A400));
                    profit_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    choose_name_tv.setTextColor(getResources().getColor(R.color.text_default));
                    sort = 5;
                    mSwipeRefreshWidget.setRefreshing(true);
                    getSearchResult();
                }

                break;
            case R.id.actionbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        setContentView(R.layout.pick_shopping_search_result_activity);
        this.initView();
        this.initData();
        this.initListener();
    }
}
