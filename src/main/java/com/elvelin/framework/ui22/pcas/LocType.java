/*
 * Integer constants naming the four address levels, province through street, numbered 0 to 3.
 */
package com.elvelin.framework.ui22.pcas;

public interface LocType {
	int PROVINCE = 0;
	int CITY = 1;
	int AREA = 2;
	int STREET = 3;
}
