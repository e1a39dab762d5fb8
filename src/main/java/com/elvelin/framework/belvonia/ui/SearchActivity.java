/*
 * Collects a search keyword from the text box, a server hot-keyword tag or a history row, and
 * hands it to turnToSearchResult. That method saves the keyword to the local history and opens the
 * goods list for it. onCreate binds the views, then initData starts the hot-keyword request and a
 * background load of history records, and only after that are listeners attached. Hot keywords
 * arrive in the HTTP callback, are parsed in parseSearchHotData and laid out as tags by
 * addHotSearch, while LoadRecordsTask fills recordAdapter. History writes and deletes run off the
 * main thread and are not waited for.
 */
package com.elvelin.framework.belvonia.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvelin.framework.adapter.RecordAdapter;
import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.db.columns.RecordEntity;
import com.elvelin.framework.good_list.GoodsListActivity;
import com.elvelin.framework.util.AsyncHttpUtils;
import app.core.common.ListUtils;
import com.elvelin.framework.ui22.widget.FlowLayout;
import com.shifeng.vip.R;

import app.api.ApiUrls;
import app.db.RecordDatabase;
import app.util.DrawableFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search entry screen. It shows server hot keywords as tappable tags above a local history list
 * stored under "record_belvonia".
 */
public class SearchActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Hot keywords from the latest server reply; rebuilt on each parse and read only by
     * addHotSearch.
     */
    private List<String> mDatas;
    /**
     * Tag container created anew on each addHotSearch call and appended inside the flow_layout
     * view.
     */
    private FlowLayout mLayout;
    private TextView mSearch;
    private EditText mEdit;
    private ImageView mBack;
    private ListView mList;
    private RecordAdapter recordAdapter;
    private String seller_type;
    private String producturl;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTrans(false);
        setContentView(R.layout.search_activity);
        initView();
        initData();
        addListener();
    }

    /**
     * Builds one tag per keyword in mDatas, in list order, with 13dp padding and spacing. Each
     * tag's click searches the keyword captured for it. A second call adds a second FlowLayout
     * instead of replacing the first.
     */
    private void addHotSearch() {
        this.mLayout = new FlowLayout(this);
        int pad1 = ListUtils.dp2px(this, 13);
        this.mLayout.setPadding(pad1, pad1, pad1, pad1);
        this.mLayout.setHorizontalSpacing(pad1);
        this.mLayout.setVerticalSpacing(pad1);
        int pad2 = ListUtils.dp2px(this, 4);
        int pad3 = ListUtils.dp2px(this, 7);
        int rad = ListUtils.dp2px(this, 5);
        // All tags share one pressed-state shape, but each tag gets its own normal-state shape.
        final GradientDrawable pressedBackground = DrawableFactory.createRoundedShape(0xFFCECECE, 0xFFCECECE, rad);
        for (int i = 0; i < this.mDatas.size(); i++) {
            final TextView textView = new TextView(this);
            textView.setBackgroundDrawable(DrawableFactory.createStateSelector(DrawableFactory.createRoundedShape(Color.WHITE, 0xFFCECECE, rad), pressedBackground));
            final String keyword = this.mDatas.get(i);
            textView.setText(keyword);
            textView.setTextColor(getResources().getColor(R.color.text_default));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setGravity(Gravity.CENTER);
            // 7dp of padding left and right and 4dp top and bottom inside each tag.
            textView.setPadding(pad3, pad2, pad3, pad2);
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    SearchActivity.this.turnToSearchResult(keyword);
                }
            });
            SearchActivity.this.mLayout.addView(textView);
        }
        ((LinearLayout) findViewById(R.id.flow_layout)).addView(this.mLayout);
    }

    private void addListener() {
        this.mSearch.setOnClickListener(this);
        this.mBack.setOnClickListener(this);
        this.mList.setOnItemClickListener(this);
        this.mEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only an event with key code 66 and action 1 starts a search, and a blank box
                // shows a warning instead. Returning false still lets the EditText handle the key
                // itself.
                if ((keyCode == 66) && (event.getAction() == 1)) {
                    String str = SearchActivity.this.mEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(str))
                        SearchActivity.this.turnToSearchResult(str);
                    else
                        SearchActivity.this.showToast("亲...收索关键字不能为空!");
                }
                return false;
            }
        });
        this.mEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Only redraws the adapter with its current list; typing does not reload history
                // records.
                SearchActivity.this.recordAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        // The launching Intent must carry extras, because the Bundle is used without a null check.
        this.producturl = getIntent().getExtras().getString("producturl");
        findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        GetHotSearchContent();
        // The task starts before recordAdapter exists. Its onPostExecute runs on the main thread
        // only after onCreate returns, and by then the adapter below is set.
        new LoadRecordsTask().execute("");
        this.recordAdapter = new RecordAdapter(this);
        this.mList.setAdapter(this.recordAdapter);
        this.recordAdapter.notifyDataSetChanged();
    }

    private void initView() {
        this.mSearch = ((TextView) findViewById(R.id.iv_search));
        this.mEdit = ((EditText) findViewById(R.id.ed_search_edit));
        this.mBack = ((ImageView) findViewById(R.id.option_icon_back));
        this.mList = ((ListView) findViewById(R.id.record_list_view));
    }

    /**
     * Runs the insert on a new thread and does not wait for it, so the results screen may open
     * before the record is stored.
     */
    private void saveRecord(final String record) {
        new Thread() {
            public void run() {
                RecordDatabase.getInstance().saveRecord("record_belvonia", record);
            }
        }.start();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.option_icon_back:
                finish();
                return;
            case R.id.iv_search:
                String str = this.mEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(str)) {
                    turnToSearchResult(str);
                    return;
                }
                showToast("亲...收索关键字不能为空!");
                return;
        }
    }

    /**
     * A position equal to the record count, one past the last record, clears the history. The
     * in-memory list is emptied and redrawn at once, and the database delete follows in
     * ClearRecordsTask.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == this.recordAdapter.getList().size()) {
            this.recordAdapter.getList().clear();
            this.recordAdapter.notifyDataSetChanged();
            new ClearRecordsTask().execute(new String[0]);
            return;
        }
        // Any other row puts its record in the search box with the cursor at the end, then
        // searches. A row with an empty record does nothing.
        String str = ((RecordEntity) this.recordAdapter.getList().get(position)).record;
        if (TextUtils.isEmpty(str))
            return;
        this.mEdit.setText(str);
        this.mEdit.setSelection(str.length());
        turnToSearchResult(str);
    }

    private void GetHotSearchContent() {
        try {
            // The request has an empty body. Every reply goes to parseSearchHotData whatever its
            // error code, and any exception thrown there is caught and printed.
            new AsyncHttpUtils().sendRequestSafely("", "GetHotSearch", ApiUrls.goodsHandlerUrl, new AsyncHttpUtils.OnResponseListener() {
                @Override
                public void onResponse(int errorCode, String content, Throwable error) {
                    try {
                        SearchActivity.this.parseSearchHotData(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseSearchHotData(String response) {
        // The progress bar is hidden before parsing, so it also goes away when the reply cannot be
        // read.
        findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
        this.mDatas = new ArrayList<String>(3);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // "Data" is read as a string and parsed again as a JSON array of keyword strings.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("Data"));
            for (int i = 0; i < jsonArray.length(); i++) {
                String str = jsonArray.getString(i);
                this.mDatas.add(str);
            }
        } catch (JSONException e) {
            // After a JSONException the keywords parsed so far are kept, and addHotSearch still
            // runs, possibly with none.
            e.printStackTrace();
        }
        addHotSearch();
    }

    public void turnToSearchResult(String keyword) {
        saveRecord(keyword);
        // Redraws with the current list only; the keyword just saved is not loaded into it here.
        this.recordAdapter.notifyDataSetChanged();
        GoodsListActivity.startWithKeyword(this, keyword);
    }

    /**
     * Deletes the history stored under "record_belvonia" on a background thread; it ignores its
     * parameters and returns null.
     */
    public class ClearRecordsTask extends AsyncTask<String, Integer, String> {
        public ClearRecordsTask() {
        }

        public String doInBackground(String... params) {
            RecordDatabase.getInstance().deleteRecord("record_belvonia");
            return null;
        }
    }

    public class LoadRecordsTask extends AsyncTask<String, Integer, List<RecordEntity>> {
        public String keyword;

        public LoadRecordsTask() {
        }

        public List<RecordEntity> doInBackground(String... params) {
            // The keyword is the first argument and is kept so onPostExecute can pass it to the
            // adapter.
            this.keyword = params[0];
            return RecordDatabase.getInstance().findRecords("record_belvonia", this.keyword);
        }

        /**
         * Replaces the adapter's list with the loaded records, treating null as an empty result,
         * and hides the list view when no records remain.
         */
        public void onPostExecute(List<RecordEntity> records) {
            SearchActivity.this.recordAdapter.setKeyword(this.keyword);
            SearchActivity.this.recordAdapter.getList().clear();
            if (records != null && records.size() > 0)
                SearchActivity.this.recordAdapter.getList().addAll(records);
            SearchActivity.this.recordAdapter.notifyDataSetChanged();
            if (SearchActivity.this.recordAdapter.getList().size() == 0)
                SearchActivity.this.mList.setVisibility(View.GONE);
            else
                SearchActivity.this.mList.setVisibility(View.VISIBLE);
        }
    }
}
