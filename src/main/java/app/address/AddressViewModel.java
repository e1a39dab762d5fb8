/*
 * Holds the four-level address selection as LiveData and publishes, through loaded, each list of
 * locations fetched for the next level to pick. LocLoader's onChanged receives the four
 * selections, and LocLoadObserver sets loaded to a pair of level number and list. Clearing or
 * setting a level changes which level LocLoader fetches next.
 */
package app.address;

import android.app.Application;

import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.ui22.pcas.LocDataSource;
import com.elvelin.framework.util.LD;

import java.util.List;

public class AddressViewModel extends AndroidViewModel {
    public LocDataSource.Loc selected;

    public MediatorLiveData<LocDataSource.Loc> provinces = new MediatorLiveData<>();
    public MediatorLiveData<LocDataSource.Loc> cities = new MediatorLiveData<>();
    public MediatorLiveData<LocDataSource.Loc> areas = new MediatorLiveData<>();
    public MediatorLiveData<LocDataSource.Loc> streets = new MediatorLiveData<>();
    public MediatorLiveData<Pair<Integer, List<LocDataSource.Loc>>> loaded = new MediatorLiveData<>();

    public AddressViewModel(Application application, LocDataSource source) {
        super(application);
        // LiveData only notifies observers once a value has been set, so this null marks provinces
        // as set, and with no province chosen LocLoader fetches the province list first.
        provinces.setValue(null);

        LD.of(loaded).observe4(provinces, cities, areas, streets, new LocLoader(this, source));
    }

    public void clearAreasAndStreets() {
        areas.setValue(null);
        streets.setValue(null);

    }

    public void clearCitiesAndBelow() {
        cities.setValue(null);
        areas.setValue(null);
        streets.setValue(null);
    }

    public void clearAll() {
        provinces.setValue(null);
        cities.setValue(null);
        areas.setValue(null);
        streets.setValue(null);
    }

    public void clearStreets() {
        streets.setValue(null);
    }

    /**
     * level uses the LocLoader constants 0 to 3; any other value is ignored.
     */
    public void setLevel(int level, LocDataSource.Loc loc) {
        if (level == LocLoader.LEVEL_PROVINCES) {
            provinces.setValue(loc);
        } else if (level == LocLoader.LEVEL_CITES) {
            cities.setValue(loc);
        } else if (level == LocLoader.LEVEL_AREAS) {
            areas.setValue(loc);
        } else if (level == LocLoader.LEVEL_STREETS) {
            streets.setValue(loc);
        }
    }
}
