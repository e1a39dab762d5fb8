/*
 * A serializable pair of a city code and its display name, filled by the constructor.
 */
package com.elvelin.framework.belvonia.entity;

import java.io.Serializable;

public class City implements Serializable {

    public String City;
    public String CityName;

    public City(String city, String cityName) {
        City = city;
        CityName = cityName;
    }
}
