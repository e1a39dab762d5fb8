/*
 * Chooses and fetches the list a user should pick from next, given the current province, city,
 * area and street selection. It keeps the pending fetch in results and attaches it to the view
 * model's loaded with a LocLoadObserver for the chosen level; the level constants 0 to 3 are
 * shared with AddressViewModel.setLevel.
 */
package app.address;

import androidx.lifecycle.MediatorLiveData;

import com.elvelin.framework.ui22.pcas.LocDataSource;
import com.elvelin.framework.ui22.pcas.PCADataSource;
import com.elvelin.framework.ui22.pcas.PCASDataSource;
import com.elvelin.framework.ui22.pcas.PCDataSource;
import com.elvelin.framework.util.LD;

import java.util.List;

public class LocLoader implements LD.OnChanged4<LocDataSource.Loc, LocDataSource.Loc, LocDataSource.Loc, LocDataSource.Loc> {

    public static final int LEVEL_PROVINCES = 0;
    public static final int LEVEL_CITES = 1;
    public static final int LEVEL_AREAS = 2;
    public static final int LEVEL_STREETS = 3;

    public final AddressViewModel viewModel;
    public MediatorLiveData<List<LocDataSource.Loc>> results;
    public final LocDataSource source;

    public LocLoader(AddressViewModel viewModel, LocDataSource source) {
        this.viewModel = viewModel;
        this.source = source;
    }

    // Loads the level right below the deepest selected location, if the source supports it.
    @Override
    public void onChanged(LocDataSource.Loc provinceLoc, LocDataSource.Loc cityLoc, LocDataSource.Loc areaLoc, LocDataSource.Loc streetLoc) {
        // A reply still due for the previous selection is no longer wanted.
        viewModel.loaded.removeSource(results);
        // -1 means nothing to load: all four levels are chosen, or the source has no method for
        // the first missing level; e.g. with a province chosen and a source that is not a
        // PCDataSource, no branch matches.
        int level = -1;
        if (provinceLoc == null) {
            level = LocLoader.LEVEL_PROVINCES;
            results = source.getProvinces();
        } else if (cityLoc == null && source instanceof PCDataSource) {
            level = LocLoader.LEVEL_CITES;
            results = ((PCDataSource) source).getCites(provinceLoc.getCode());
        } else if (areaLoc == null && source instanceof PCADataSource) {
            level = LocLoader.LEVEL_AREAS;
            results = ((PCADataSource) source).getAreas(provinceLoc.getCode(), cityLoc.getCode());
        } else if (streetLoc == null && source instanceof PCASDataSource) {
            level = LocLoader.LEVEL_STREETS;
            results = ((PCASDataSource) source).getStreets(provinceLoc.getCode(), cityLoc.getCode(), areaLoc.getCode());
        }

        if (level != -1) {
            // MediatorLiveData rejects adding a source already attached with a different observer,
            // and the repository returns the same provinces object on each call, so it is detached
            // before being added again.
            viewModel.loaded.removeSource(results);
            viewModel.loaded.addSource(results, new LocLoadObserver(this, level));
        }
    }
}
