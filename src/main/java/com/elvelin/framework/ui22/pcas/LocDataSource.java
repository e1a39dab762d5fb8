/*
 * Supplies a live province list and loading flag; each location exposes a code and a name.
 */
package com.elvelin.framework.ui22.pcas;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;

public interface LocDataSource{
	MediatorLiveData<List<Loc>> getProvinces();
	MediatorLiveData<Boolean> getLoading();

	interface Loc {
		String getCode();

		String getName();
	}
}
