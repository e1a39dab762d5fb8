/*
 * Builds a cascading three-level region picker out of three spinners inside this LinearLayout.
 * Provinces arrive through an observer registered while the view is attached. Picking a province
 * clears both lower levels and requests its cities; picking a city clears districts and requests
 * them. Each level keeps its items in a list whose order matches its spinner adapter, so a spinner
 * position indexes that list directly. A reply is dropped when the picked parent is no longer the
 * same object, and each refill or pick reports whether all three levels are set.
 */
package com.elvelin.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.lifecycle.Observer;

import com.elvelin.framework.ui22.pcas.LocDataSource;

import app.address.datasource.AddressRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Province, city and district pick: three spinners, data from AddressRepository (GetProvinceData/GetCityData/GetAreaData).
 * Cities load once a province is picked, districts once a city is; getCity_code_strings/getCity_strings give the codes and names picked, as province, city, district,
 * null for a level not picked.
 */
public class CityPicker extends LinearLayout {

    public interface OnSelectingListener {
        /**
         * Called when the pick changes; selected is true when province, city and district are all picked.
         */
        void selected(boolean selected);
    }

    public Spinner provinceSpinner;
    public Spinner citySpinner;
    public Spinner areaSpinner;
    /**
     * Backing lists, one per spinner. fill changes them in place and never replaces them, so
     * selected, selectedLocs and the listeners always read the list the current adapter was built
     * from.
     */
    public List<LocDataSource.Loc> provinces = new ArrayList<>();
    public List<LocDataSource.Loc> cities = new ArrayList<>();
    public List<LocDataSource.Loc> areas = new ArrayList<>();
    public OnSelectingListener onSelectingListener;
    /**
     * Stays null in the layout editor, where init skips the lookup; each loading path checks it
     * first, so the spinners then stay empty.
     */
    public AddressRepository repository;

    public final Observer<List<LocDataSource.Loc>> provinceObserver = new Observer<List<LocDataSource.Loc>>() {
        @Override
        public void onChanged(List<LocDataSource.Loc> list) {
            fill(provinceSpinner, provinces, list);
        }
    };

    public CityPicker(Context context) {
        super(context);
        init(context);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        provinceSpinner = new Spinner(context);
        citySpinner = new Spinner(context);
        areaSpinner = new Spinner(context);
        addView(provinceSpinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        addView(citySpinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        addView(areaSpinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

        provinceSpinner.setOnItemSelectedListener(new SimpleSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes provinces directly because fill built the adapter from this
                // list in the same order.
                final LocDataSource.Loc province = provinces.get(position);
                // Both lower levels are emptied before any request, so an old city or district
                // never stays beside the new province, even when repository is null; the reports
                // sent here are therefore false.
                fill(citySpinner, cities, null);
                fill(areaSpinner, areas, null);
                notifySelecting();
                if (repository == null)
                    return;
                // Each province pick registers a new observer for that province's cities. The
                // check inside compares by reference, so a reply is dropped when another province
                // is picked and also when the province list was refilled with new objects.
                repository.getCites(province.getCode()).observeForever(new Observer<List<LocDataSource.Loc>>() {
                    @Override
                    public void onChanged(List<LocDataSource.Loc> list) {
                        // the province changed before the reply came: dropped
                        if (province == selected(provinceSpinner, provinces)) {
                            fill(citySpinner, cities, list);
                        }
                    }
                });
            }
        });
        citySpinner.setOnItemSelectedListener(new SimpleSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The province is read back from its spinner and is null when the province list
                // has been emptied; then no districts are requested.
                final LocDataSource.Loc province = selected(provinceSpinner, provinces);
                final LocDataSource.Loc city = cities.get(position);
                fill(areaSpinner, areas, null);
                notifySelecting();
                if (repository == null || province == null)
                    return;
                repository.getAreas(province.getCode(), city.getCode()).observeForever(new Observer<List<LocDataSource.Loc>>() {
                    @Override
                    public void onChanged(List<LocDataSource.Loc> list) {
                        if (city == selected(citySpinner, cities)) {
                            fill(areaSpinner, areas, list);
                        }
                    }
                });
            }
        });
        areaSpinner.setOnItemSelectedListener(new SimpleSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                notifySelecting();
            }
        });

        if (!isInEditMode()) {
            repository = AddressRepository.getInstance();
        }
    }

    /**
     * Provinces are observed only while attached; LiveData delivers a value it already holds right
     * away, so a cached province list fills the spinner at once.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (repository != null) {
            repository.getProvinces().observeForever(provinceObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (repository != null) {
            repository.getProvinces().removeObserver(provinceObserver);
        }
        super.onDetachedFromWindow();
    }

    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    /**
     * Codes of the province, city and district picked, null where not picked
     */
    public String[] getCity_code_strings() {
        LocDataSource.Loc[] locs = selectedLocs();
        String[] codes = new String[3];
        for (int i = 0; i < 3; i++) {
            codes[i] = locs[i] == null ? null : locs[i].getCode();
        }
        return codes;
    }

    /**
     * Names of the province, city and district picked, null where not picked
     */
    public String[] getCity_strings() {
        LocDataSource.Loc[] locs = selectedLocs();
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = locs[i] == null ? null : locs[i].getName();
        }
        return names;
    }

    public LocDataSource.Loc[] selectedLocs() {
        return new LocDataSource.Loc[]{selected(provinceSpinner, provinces),
                selected(citySpinner, cities), selected(areaSpinner, areas)};
    }

    /**
     * getSelectedItemPosition gives -1 when nothing is picked; the range check turns that, or any
     * position past the list, into null. Example: with cities empty, any position yields null.
     */
    public LocDataSource.Loc selected(Spinner spinner, List<LocDataSource.Loc> items) {
        int position = spinner.getSelectedItemPosition();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Replaces one level's data and refreshes its spinner; a null list clears it
     */
    public void fill(Spinner spinner, List<LocDataSource.Loc> items, List<LocDataSource.Loc> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        List<String> names = new ArrayList<>();
        for (LocDataSource.Loc loc : items) {
            names.add(loc.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // A new adapter resets the selection; with items present the spinner then picks the first
        // one, and that pick runs the level's listener, which loads the next level.
        spinner.setAdapter(adapter);
        notifySelecting();
    }

    public void notifySelecting() {
        if (onSelectingListener != null) {
            // Example: province and city picked but no districts yet gives locs[2] null, so the
            // listener gets false.
            LocDataSource.Loc[] locs = selectedLocs();
            onSelectingListener.selected(locs[0] != null && locs[1] != null && locs[2] != null);
        }
    }

    public abstract static class SimpleSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
