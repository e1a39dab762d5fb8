/*
 * Delivers one fetched list to the view model: on its first value it detaches the loader's current
 * results from loaded, then sets loaded to a pair of its level and the list, e.g. (1, cities).
 */
package app.address;

import androidx.lifecycle.Observer;

import androidx.core.util.Pair;

import com.elvelin.framework.ui22.pcas.LocDataSource;

import java.util.List;

public class LocLoadObserver implements Observer<List<LocDataSource.Loc>> {

    public final int level;
    public final LocLoader loader;

    public LocLoadObserver(LocLoader loader, int level) {
        this.loader = loader;
        this.level = level;
    }

    @Override
    public void onChanged(List<LocDataSource.Loc> locs) {
        loader.viewModel.loaded.removeSource(loader.results);
        loader.viewModel.loaded.setValue(new Pair<>(level, locs));
    }
}
