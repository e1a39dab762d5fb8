/*
 * Lets the user search goods by typing a keyword or tapping one from the search history, then
 * opens the goods list for that keyword. SearchViewModel holds the history: onSearch adds each
 * keyword to it, and the clear button asks it to empty the history. Each new value of its records
 * LiveData reaches update through the observer, which rebuilds the FlowLayout with one tappable
 * item per keyword. When an existing instance receives a new intent, the search box is emptied.
 */
package com.elvelin.framework.ui22.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.search.SearchViewModel;

import com.elvelin.framework.ui22.widget.FlowLayout;
import com.elvelin.framework.ui22.widget.TitleBarOfSearch;
import com.shifeng.vip.R;

import java.util.List;

public class SearchActivity extends AppCompatActivity {

    public TitleBarOfSearch titleBar;
    private FlowLayout layout;
    public SearchViewModel vm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity2);
        titleBar = (TitleBarOfSearch) findViewById(R.id.titleBar);
        titleBar.setOption("搜索");
        titleBar.setOptionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to an empty string and is ignored, so blank keywords
                // never reach the history or the list screen.
                String content = titleBar.getSearchContent().trim();
                if (content.length() == 0) {
                    return;
                }
                onSearch(content);
            }
        });

        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.clearRecords();
            }
        });
        layout = (FlowLayout) findViewById(R.id.layout);

        // A factory is needed because SearchViewModel takes the Application in its constructor;
        // ViewModelProvider keeps the instance across configuration changes, so create runs only
        // when none is stored yet for this activity.
        vm = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new SearchViewModel(getApplication());
            }
        }).get(SearchViewModel.class);

        vm.records.observe(this, new Observer<List<String>>() {
            @Override public void onChanged(List<String> strings) {
                update(strings);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        titleBar.setSearchContent(null);
    }

    /**
     * The keyword is recorded before navigating; the fully qualified name picks the list screen in
     * the good_list package, not this package's GoodsListActivity of the same simple name.
     */
    public void onSearch(String keyword) {
        vm.addRecord(keyword);
        com.elvelin.framework.good_list.GoodsListActivity.startWithKeyword(this, keyword);
    }

    public void update(List<String> strings) {
        // The old items are removed first so every records value replaces the display instead of
        // appending to it; a null list leaves it empty.
        layout.removeAllViews();
        if (strings == null) return;
        // Inflating with attachToRoot false lets the FlowLayout supply layout params before
        // addView; tapping an item reruns onSearch, which records that keyword again.
        for (final String keyword : strings) {
            View view = getLayoutInflater().inflate(R.layout.search_item, layout, false);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(keyword);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onSearch(keyword);
                }
            });
            layout.addView(view);
        }
    }
}
