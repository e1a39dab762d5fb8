/*
 * Extends city sources with area lookups keyed by province and city codes.
 */
package com.elvelin.framework.ui22.pcas;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;

public interface PCADataSource extends PCDataSource{
	MediatorLiveData<List<Loc>> getAreas(String provinceCode, String cityCode);
}
