/*
 * Request for one page of goods matching keyword, delivery address, sort order, price range and
 * filter module values, reporting GetGoodsList on /goods.ashx. Its nested types are the criteria
 * shapes also reused by GoodsCountReq and FiltersRes.
 */
package com.elvelin.framework.good_list.entity;

import androidx.core.util.Pair;

import com.elvelin.framework.util2.Req;

import java.io.Serializable;
import java.util.List;

public class GoodsListReq implements Req {


    public String Keywords;
    public int PageNum;
    public int Length;
    public Address address;
    public Sort sort;
    public PriceRange PriceRange;
    public List<Module> ModuleData;


    /**
     * Stores each argument unchanged; nulls and any page values are kept as passed.
     */
    public GoodsListReq(String keywords, int pageNum, int length, Address address, Sort sort, PriceRange priceRange, List<Module> moduleData) {
        this.Keywords = keywords;
        this.PageNum = pageNum;
        this.Length = length;
        this.address = address;
        this.sort = sort;
        this.PriceRange = priceRange;
        this.ModuleData = moduleData;

    }

    @Override
    public String method() {
        return "GetGoodsList";
    }

    @Override
    public String service() {
        return "/goods.ashx";
    }

    /**
     * One chosen filter: a module type code as in FilterModule and the list of selected condition
     * values.
     */
    public static class Module implements Serializable {
        public int Module;
        public List<String> Data;

        public Module() {
        }

        public Module(int module, List<String> data) {
            Module = module;
            Data = data;
        }
    }

    public static class PriceRange implements Serializable {
        public int start;
        public int end;

        public PriceRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static class Sort implements Serializable {
        public int Together;
        public int Price;
        public int Availble;

        public Sort(int together, int price, int availble) {
            Together = together;
            Price = price;
            Availble = availble;
        }

        /**
         * Together 1 and Price -1; for example common(false) gives Sort(1, -1, -1).
         */
        public static Sort common(boolean availibility) {
            return new Sort(1, -1, availibility ? 1 : -1);
        }

        /**
         * Together -1, Price 0 when up is true and 1 otherwise; for example price(true, true)
         * gives Sort(-1, 0, 1).
         */
        public static Sort price(boolean up, boolean availibility) {
            return new Sort(-1, up ? 0 : 1, availibility ? 1 : -1);
        }
    }

    public static class Address implements Serializable {

        public String province;
        public String City;

        public Address(String province, String city) {
            this.province = province;
            City = city;
        }

        /**
         * Takes the province and city IDs from the pair; a null pair leaves both fields null, and
         * a non-null pair needs both parts non-null or this throws NullPointerException.
         */
        public Address(Pair<Province, City> pr) {
            if (pr != null) {
                province = pr.first.provinceID;
                City = pr.second.cityID;
            }
        }
    }


}
