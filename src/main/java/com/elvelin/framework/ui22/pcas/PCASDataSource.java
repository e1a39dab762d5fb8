/*
 * Extends area sources with street lookups keyed by province, city and area codes.
 */
package com.elvelin.framework.ui22.pcas;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;

public interface PCASDataSource extends PCADataSource {
	MediatorLiveData<List<Loc>> getStreets(String provinceCode, String cityCode, String areaCode);
}
