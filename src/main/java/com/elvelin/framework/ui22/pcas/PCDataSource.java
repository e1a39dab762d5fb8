/*
 * Extends province sources with city lookups keyed by a province code.
 */
package com.elvelin.framework.ui22.pcas;

import androidx.lifecycle.MediatorLiveData;

import java.util.List;

public interface PCDataSource extends LocDataSource {
	MediatorLiveData<List<Loc>> getCites(String provinceCode);
}
