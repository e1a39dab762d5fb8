package com.elvelin.framework.ui22.pcas;

import b.l.g_2;

import java.util.List;

/**
 * Implementing this makes the dialog require a city after the province.
 */
public interface PCDataSource extends LocDataSource {
	g_2<List<Loc>> getCites(String provinceCode);
}
