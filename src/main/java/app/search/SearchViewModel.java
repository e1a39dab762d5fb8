/*
 * Keeps the search history in memory as LiveData. It reads the history from the "search" shared
 * preferences when created and writes it back as JSON in onCleared. addRecord and clearRecords
 * change only the in-memory list until saveRecords runs.
 */
package app.search;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import androidx.lifecycle.MutableLiveData;

import app.util.JsonUtil;

import app.ui.event.BaseViewModel;

import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.List;

public class SearchViewModel extends BaseViewModel {
    public MutableLiveData<List<String>> records;

    public SearchViewModel(@NonNull Application application) {
        super(application);
        records = new MutableLiveData<>();
        records.setValue(loadRecords());
    }

    @Override
    public void onCleared() {
        saveRecords();
        super.onCleared();
    }

    /**
     * Stored history stays unchanged until saveRecords runs.
     */
    public void clearRecords() {
        records.setValue(null);
    }

    /**
     * addRecord accepts a null starting list, so an empty history needs no special handling here.
     */
    public List<String> loadRecords() {
        String json = getApplication().getSharedPreferences("search", Context.MODE_PRIVATE).getString("search_records", null);
        List<String> records = (List<String>) JsonUtil.fromJsonType(json, new TypeToken<List<String>>() {
        }.getType());
        return records;
    }

    public void addRecord(String record) {
        List<String> value = records.getValue();
        if (value == null)
            value = new ArrayList<>();

        // Moves a repeated term to the front instead of duplicating it. For example, [b, a] plus a
        // gives [a, b]. The current list is changed in place before it is set again.
        value.remove(record);
        value.add(0, record);

        records.setValue(value);
    }

    public void saveRecords() {
        List<String> value = records.getValue();
        String json = JsonUtil.toJson(value);
        // apply writes in the background, so onCleared does not wait on disk.
        getApplication().getSharedPreferences("search", Context.MODE_PRIVATE).edit().putString("search_records", json).apply();
    }
}
