/*
 * Lists one tab's sign documents in pages of 10, and fetches the next page when scrolling stops at
 * the end; the position argument picks the tab. Position 1 first gets filters from the presenter,
 * then onFilters builds the dialog names and loads page 1 with the first type and time. The
 * tab1/tab2 dialogs come back through onConfirm to reload with a new choice. The presenter answers
 * through updateList, showLoading and stopLoading, which share currentPage, loading and noMore
 * with the scroll listener and updateFooter.
 */
package com.elvelin.framework.cloud_sign.sign_doc;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.Injection;
import app.jalnevel.doclist.JalneVelDocListPresenter;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvelin.framework.base.BaseMvpFragment;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.repository.bean.response.GetSignDocListRes;
import com.elvelin.framework.repository.bean.response.GetSignedDocFiltersRes;
import com.shifeng.vip.R;

import java.util.List;

public class JalneVelDocListFragment extends BaseMvpFragment implements JalneVelDocListContract.View, SingleChooseDialog.Listener {
    /**
     * Filled only by setPresenter and used without null checks, so it must be set before
     * onViewCreated.
     */
    public JalneVelDocListContract.Presenter presenter;

    /**
     * Tab index: 1 turns on filters, and 0 also sends order id and type when a document opens.
     */
    public int position;
    public JalneVelDocListAdpater adapter;

    @BindView(R.id.myself_swipe_refresh_widget) public SwipeRefreshLayout mSwipeRefreshWidget;
    @BindView(R.id.lv) public ListView lv;
    @BindView(R.id.filter) public View filter;
    @BindView(R.id.type) public TextView type;
    @BindView(R.id.date) public TextView date; //时间

    public TextView footerText;
    public View footerProgress;
    public View footerView;

    /**
     * True only between showLoading(3) and stopLoading(3); it stops the scroll listener from
     * asking for another page meanwhile.
     */
    public boolean loading;
    /**
     * Set when a page comes back short; only loadList clears it.
     */
    public boolean noMore;

    public GetSignedDocFiltersRes.Data filters;
    public GetSignedDocFiltersRes.Item selectedType;
    public GetSignedDocFiltersRes.Item selectedTime;
    /**
     * Same order as filters.FileType and filters.TimeType, so a dialog index maps back to an item
     * in onConfirm.
     */
    public String[] fileTypeNames;
    public String[] timeTypeNames;
    public int fileTypeReqCode = 1;
    public int timeTypeReqCode = 2;

    /**
     * Last page applied by updateList, 0 when none; every request asks for currentPage + 1.
     */
    public int currentPage =0;

    public JalneVelDocListFragment() {
    }

    public static JalneVelDocListFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);

        JalneVelDocListFragment fragment = new JalneVelDocListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public JalneVelDocListContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(JalneVelDocListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The created presenter is not kept here; the field is set only through setPresenter.
        new JalneVelDocListPresenter(this, Injection.provide(getContext()));
        // getArguments() is null unless arguments were set, as newInstance does.
        position = getArguments().getInt("position");
        adapter = new JalneVelDocListAdpater(getContext(), new JalneVelDocListAdpater.OrderListListener() {
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_doc_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        loadInitialData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Only logs; loading starts in onViewCreated whatever the visibility.
        Log.e(getClassSimpleName(), getClassSimpleName() + ":" + position + ",isVisibleToUser>" + isVisibleToUser);
    }

    public final void loadInitialData() {
        // Position 1 needs filters first; onFilters then starts page 1.
        if(this.position == 1) {
            presenter.getSignedDocFilters();
        } else {
            loadList(null, null);
        }
    }

    @OnClick(R.id.tab2) public void date() {
        if(filters == null) {
            return;
        }
        // indexOf gives -1 when the choice is not in the list, so the dialog opens with no row
        // checked.
        SingleChooseDialog.newInstance("选择时间范围", timeTypeNames, filters.TimeType.indexOf(selectedTime), timeTypeReqCode).show(getChildFragmentManager(), "chooseTimeType");
    }

    @OnClick(R.id.tab1) public void type() {
        if(filters == null) {
            return;
        }
        SingleChooseDialog.newInstance("选择文档类型", fileTypeNames, filters.FileType.indexOf(selectedType), fileTypeReqCode).show(getChildFragmentManager(), "chooseDocType");
    }

    /**
     * Resets paging and requests page 1. On tab 1 their names and ids are read, and without both
     * the filters are fetched first, as on the first load; other tabs ignore them. The page size of 10 matches the end check in
     * updateList and the footer threshold.
     */
    public final void loadList(GetSignedDocFiltersRes.Item selectedType, GetSignedDocFiltersRes.Item selectedTime) {
        // Resetting lets updateList accept page 1 again: at page 3 currentPage is 3, a refresh
        // sets 0, and the page-1 reply passes 0 < 1 and replaces the rows.
        currentPage = 0;
        noMore = false;
        if(position == 1) {
            if (selectedType == null || selectedTime == null) {
                presenter.getSignedDocFilters();
                return;
            }
            this.selectedTime = selectedTime;
            this.selectedType = selectedType;
            type.setText(selectedType.CONTENTNAME);
            date.setText(selectedTime.CONTENTNAME);
            presenter.getSignedDocList(this.currentPage + 1, 10, selectedType.CONTENTID, selectedTime.CONTENTID);
        } else {
            presenter.getSignDocList(position, this.currentPage + 1, 10);
        }
    }

    @Override
    public void onFilters(GetSignedDocFiltersRes.Data data) {
        // Both lists need at least one entry, since the first of each is the default choice loaded
        // below.
        filters = data;

        fileTypeNames = new String[data.FileType.size()];
        for(int i = 0; i < data.FileType.size(); i++) {
            fileTypeNames[i] = data.FileType.get(i).CONTENTNAME;
        }

        timeTypeNames = new String[data.TimeType.size()];
        for(int i = 0; i < data.TimeType.size(); i++) {
            timeTypeNames[i] = data.TimeType.get(i).CONTENTNAME;
        }

        // init
        loadList(data.FileType.get(0), data.TimeType.get(0));
    }

    public final void setupViews() {
        this.mSwipeRefreshWidget.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color1), ContextCompat.getColor(getActivity(), R.color.color2), ContextCompat.getColor(getActivity(), R.color.color3), ContextCompat.getColor(getActivity(), R.color.color4));
        this.mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before filters arrive on position 1 both choices are null, so this fetches the
                // filters again.
                loadList(selectedType, selectedTime);
            }

        });

        this.lv.setAdapter(this.adapter);
        this.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at index getCount(), so tapping it does nothing.
                if (position >= adapter.getCount())
                    return;

                GetSignDocListRes.Doc item = adapter.getItem(position);
                // The click parameter position shadows the tab field, hence the qualified this;
                // only tab 0 passes order id and type.
                JalneVelCommonwork.requestChooseOpen(((SuperActivity) getActivity()), ((SuperActivity) getActivity()), item.Title, item.Fileurl,
                        JalneVelDocListFragment.this.position == 0 ? item.OrderID : null,
                        JalneVelDocListFragment.this.position == 0 ? item.Type: null,
                        2);
            }
        });
        this.footerView = LayoutInflater.from(getContext()).inflate(R.layout.footerview2, null);
        this.footerProgress = this.footerView.findViewById(R.id.progressbar);
        this.footerText = (TextView)this.footerView.findViewById(R.id.tv);

        this.lv.addFooterView(this.footerView);
        this.lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            public boolean isLastItemVisible;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE: the next page is asked for only after scrolling
                // stops with the last row, possibly the footer, on screen.
                if ((scrollState == 0) && (this.isLastItemVisible)) {
                    // Position 1 also needs both choices, whose ids go into the request; e.g. with
                    // currentPage 2 this asks for page 3.
                    if ((!noMore) && (!loading) && (position != 1 || (selectedType != null && selectedTime != null))) {
                        if(position == 1) {
                            presenter.getSignedDocList(currentPage + 1, 10, selectedType.CONTENTID, selectedTime.CONTENTID);
                        } else {
                            presenter.getSignDocList(position, currentPage + 1, 10);
                        }
                    }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // E.g. rows 8 to 11 of 12 visible: 8 + 4 >= 12.
                this.isLastItemVisible = (firstVisibleItem + visibleItemCount >= totalItemCount);
            }
        });

        this.filter.setVisibility(this.position == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Same as pull-to-refresh: page 1 with the current choices.
     */
    public void reload() {
        loadList(selectedType, selectedTime);
    }

    // request code 3 shows the loading state in the footer, others use the refresh spinner
    @Override
    public void showLoading(int requestCode) {
        if (requestCode == 3) {
            loading = true;
            updateFooter();
        } else {
            this.mSwipeRefreshWidget.setRefreshing(true);
        }
    }

    @Override
    public void stopLoading(int requestCode) {
        // Clearing loading lets scroll paging resume and resets the footer text.
        if (requestCode == 3) {
            loading = false;
            updateFooter();
        } else {
            this.mSwipeRefreshWidget.setRefreshing(false);
        }
    }

    @Override
    public void updateList(List<GetSignDocListRes.Doc> content, int page) {
        // Drops replies for pages already applied: with currentPage 2, a late page 2 is ignored
        // and page 3 is appended.
        if(this.currentPage >= page) {
            return;
        }
        this.currentPage = page;

        // Page 1 replaces the rows; later pages append.
        if(this.currentPage == 1) {
            adapter.setData(content);
        } else {
            this.adapter.addData(content);
        }

        // 7 items on page 2, or a null list, sets noMore.
        if(content==null || content.size() < 10) {
            noMore = true;
        }

        updateFooter();
    }

    public final void updateFooter() {
        // Under 10 rows the footer shows nothing; otherwise loading outranks noMore in picking the
        // text.
        if (this.adapter.getCount() < 10) {
            this.footerProgress.setVisibility(View.GONE);
            this.footerText.setVisibility(View.GONE);
        } else if (loading) {
            this.footerProgress.setVisibility(View.VISIBLE);
            this.footerText.setVisibility(View.VISIBLE);
            this.footerText.setText(R.string.loadings);
        } else if (this.noMore) {
            this.footerProgress.setVisibility(View.GONE);
            this.footerText.setVisibility(View.VISIBLE);
            this.footerText.setText(R.string.footerview_nomore);
        } else {
            this.footerProgress.setVisibility(View.GONE);
            this.footerText.setVisibility(View.VISIBLE);
            this.footerText.setText(R.string.footerview_more);
        }
    }

    @Override
    public void onConfirm(int position, int reqCode) {
        // Only the chosen filter changes, and loadList restarts at page 1. filters is non-null
        // because the dialogs open only after onFilters.
        if (reqCode == fileTypeReqCode) {
            loadList(filters.FileType.get(position), this.selectedTime);
        } else if(reqCode == timeTypeReqCode) {
            loadList(this.selectedType, filters.TimeType.get(position));
        }
    }
}
