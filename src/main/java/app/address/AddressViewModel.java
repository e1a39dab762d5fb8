package app.address;

import android.app.Application;

import b.g.l.c_2;
import b.l.a_2;
import b.l.g_2;

import com.elvelin.framework.ui22.pcas.LocDataSource;
import com.elvelin.framework.util.LD;

import java.util.List;

/**
 * Holds the selected province, city, area and street. Each change runs LocLoader with all four
 * values to load the next level.
 */
public class AddressViewModel extends a_2 {
    public LocDataSource.Loc selected;

    public g_2<LocDataSource.Loc> provinces = new g_2<>();
    public g_2<LocDataSource.Loc> cities = new g_2<>();
    public g_2<LocDataSource.Loc> areas = new g_2<>();
    public g_2<LocDataSource.Loc> streets = new g_2<>();
    public g_2<c_2<Integer, List<LocDataSource.Loc>>> loaded = new g_2<>();

    public AddressViewModel(Application application, LocDataSource source) {
        super(application);
        // A null province makes LocLoader start with the province list.
        provinces.n(null);

        // loaded carries the level number and the list that was loaded last.
        LD.of(loaded).combine4(provinces, cities, areas, streets, new LocLoader(this, source));
    }

    /**
     * Lower levels are cleared together with the higher one, so no area or street stays selected
     * under a different parent.
     */
    public void clearAreasAndStreets() {
        areas.n(null);
        streets.n(null);

    }

    public void clearCitiesAndBelow() {
        cities.n(null);
        areas.n(null);
        streets.n(null);
    }

    public void clearAll() {
        provinces.n(null);
        cities.n(null);
        areas.n(null);
        streets.n(null);
    }

    public void clearStreets() {
        streets.n(null);
    }

    /**
     * level takes the LocLoader constants 0 to 3. Any other value changes nothing.
     */
    public void setLevel(int level, LocDataSource.Loc loc) {
        if (level == LocLoader.LEVEL_PROVINCES) {
            provinces.n(loc);
        } else if (level == LocLoader.LEVEL_CITES) {
            cities.n(loc);
        } else if (level == LocLoader.LEVEL_AREAS) {
            areas.n(loc);
        } else if (level == LocLoader.LEVEL_STREETS) {
            streets.n(loc);
        }
    }
}
