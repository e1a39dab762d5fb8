package com.elvelin.framework.ui22.pcas;

import b.l.g_2;

import java.util.List;

/**
 * Deepest level: implementing this makes the dialog also require a street.
 */
public interface PCASDataSource extends PCADataSource {
	g_2<List<Loc>> getStreets(String provinceCode, String cityCode, String areaCode);
}
