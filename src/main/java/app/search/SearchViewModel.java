package app.search;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import b.l.i_2;

import app.util.JsonUtil;

import app.core.main.base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class SearchViewModel extends BaseViewModel {
    public i_2<List<String>> records;

    public SearchViewModel(@NonNull Application application) {
        super(application);
        records = new i_2<>();
        records.n(loadRecords());
    }

    @Override
    public void d() {
        saveRecords();
        super.d();
    }

    public void clearRecords() {
        // Setting null here is allowed, because addRecord starts a new list when the value is
        // null.
        records.n(null);
    }

    public List<String> loadRecords() {
        // With no stored key, json is null, and the result of loadRecords then depends on
        // JsonUtil.
        String json = f().getSharedPreferences("search", Context.MODE_PRIVATE).getString("search_records", null);
        List<String> records = (List<String>) JsonUtil.fromJsonType(json, new f.f.c.l.a_2<List<String>>() {
        }.e());
        return records;
    }

    public void addRecord(String record) {
        List<String> value = records.e();
        if (value == null)
            value = new ArrayList<>();

        // Removing the record first keeps each entry once and moves a repeat to the front: adding
        // "b" to [a, b, c] gives [b, a, c].
        value.remove(record);
        value.add(0, record);

        records.n(value);
    }

    public void saveRecords() {
        List<String> value = records.e();
        String json = JsonUtil.toJson(value);
        f().getSharedPreferences("search", Context.MODE_PRIVATE).edit().putString("search_records", json).apply();
    }
}
