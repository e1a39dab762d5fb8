/*
 * Shows a titled list of banks taken from the launching Intent, narrows it by pinyin as the user
 * types, and returns the tapped bank. The full list stays in data. Each text change builds a
 * filtered list, turns it into code/name pairs through getaPairs and hands them to the shared
 * adapter. The click handler reads the adapter by position, wraps the pair in a new Bank and
 * returns it under the "data" extra with RESULT_OK.
 */
package com.elvelin.framework.cloud_sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.Bean.JalneVelBankRes.Bank;
import com.elvelin.framework.ui22.widget.TitleBar;
import com.shifeng.vip.R;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;

public class FilterableListActivity extends SuperActivity {
    public EditText et;

    public ListView listView;

    private AAdapter adapter;

    private static final int MAX_LENGTH = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局文件
        setContentView(R.layout.filterable_list);
        // 初始化
        initView();
    }

    public void initView() {
        ((TitleBar) findViewById(R.id.titleBar)).setTitle(getIntent().getStringExtra("title"));
        et = (EditText) findViewById(R.id.et);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each typed character becomes its own pinyin string, so the query is matched
                // piece by piece rather than as one string.
                List<String> pinyin = new ArrayList<>(s.toString().length());
                for (int i = 0, length = s.toString().length(); i < length; i++) {
                    pinyin.add(Pinyin.toPinyin(s.charAt(i)));
                }
                // 银行名拼音需按顺序包含输入的每个字的拼音
                List<Bank> tmpdata = new ArrayList<>(data.size());
                for (Bank b : data) {
                    int start = -1;
                    boolean valid= true;
                    int i =0;
                    // Each piece is searched for starting one past where the previous piece
                    // matched, so pieces must appear in typed order, though they may overlap. With
                    // pieces A and B and bank pinyin XAYB, A is found at 1, then B is searched
                    // from 2 and found at 3, so the bank is kept. An empty query skips the loop
                    // and keeps every bank.
                    for ( ;i < pinyin.size(); i++) {
                        start = b.BankNamePinYin.indexOf(pinyin.get(i),start+1);
                        if (start<0){
                            valid = false;
                            break;
                        }
                    }
                    if (valid){
                        tmpdata.add(b);
                    }
                }
                adapter.setData(new ArrayList<>(getaPairs(tmpdata)));
            }
        });
        listView = (ListView) findViewById(R.id.lv);

        // The full list is loaded here, before any typing can happen, because the watcher filters
        // this field.
        data = (ArrayList<Bank>) getIntent().getSerializableExtra("data");
        // The field is also set so that the watcher and the click listener work on this same
        // adapter.
        AAdapter adapter = new AAdapter(new ArrayList<ListDialog.IdName>(getaPairs(data)),false);
        this.adapter = adapter;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current, possibly filtered, contents and not
                // data.
                setResult(Activity.RESULT_OK,(new Intent()).putExtra("data",new Bank((APair) FilterableListActivity.this.adapter.getItem(position))));
                finish();
            }
        });
    }

    /**
     * Returns null for null input instead of an empty list.
     */
    private ArrayList<APair<String, String>> getaPairs(List<Bank> data) {
        ArrayList<APair<String,String>> aPairs = null;
        if (data!=null) {
            aPairs = new ArrayList(data.size());
            for (Bank b : data) {
                aPairs.add(new APair<String, String>(b.BankCode,b.BankName));
            }
        }
        return aPairs;
    }

    /**
     * Unfiltered source list; filtering reads it but never changes it.
     */
    public List<Bank> data;
}
