package com.elvelin.framework.ui22.pcas;

import b.l.g_2;

import java.util.List;

/**
 * Implementing this makes the dialog require an area as well as a city.
 */
public interface PCADataSource extends PCDataSource{
	g_2<List<Loc>> getAreas(String provinceCode, String cityCode);
}
