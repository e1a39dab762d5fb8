package com.elvelin.framework.ui22.pcas;

import b.l.g_2;

import java.util.List;

/**
 * Root of the hierarchy: provinces only. Each subinterface adds one deeper level.
 */
public interface LocDataSource{
	g_2<List<Loc>> getProvinces();
	g_2<Boolean> getLoading();

	interface Loc {
		String getCode();

		String getName();
	}
}
