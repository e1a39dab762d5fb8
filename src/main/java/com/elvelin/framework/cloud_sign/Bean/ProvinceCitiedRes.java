/*
 * Response holding a province list, each province with its cities. Both Province and City
 * implement ListBottomDialog.Item and LocDataSource.Loc, so they can be handed straight to code
 * that takes those interfaces.
 */
package com.elvelin.framework.cloud_sign.Bean;

import com.elvelin.framework.http.BaseResponse;
import com.elvelin.framework.ui22.pcas.LocDataSource;
import com.elvelin.framework.ui22.widget.ListBottomDialog;

import java.io.Serializable;
import java.util.List;

public class ProvinceCitiedRes extends BaseResponse implements Serializable {
    public ProvinceCitiedData Data;
    
    public static class ProvinceCitiedData implements Serializable{
        public List<Province> provinces;
    }
    
    public static class Province implements Serializable, ListBottomDialog.Item, LocDataSource.Loc {
        public String provinceName;
        public List<City> citys;

        @Override
        public String toString() {
            return this.provinceName;
        }

        @Override
        public String getName() {
            return this.provinceName;
        }

        /**
         * The name doubles as the code, so two provinces with the same name cannot be told apart
         * by anything keyed on getCode.
         */
        @Override
        public String getCode() {
            return this.provinceName;
        }
    }

    public static class City implements Serializable, ListBottomDialog.Item, LocDataSource.Loc {
        public String citysName;

        @Override
        public String toString() {
            return this.citysName;
        }

        @Override
        public String getName() {
            return this.citysName;
        }

        @Override
        public String getCode() {
            // As with Province, getCode returns the city name, because this response carries no
            // separate city code.
            return this.citysName;
        }
    }
}
