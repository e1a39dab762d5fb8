/*
 * Joins the names of a selected province, city, area and street into one summary string, skipping
 * levels that are null or have empty names. province must not be null, since its name is read
 * without a check.
 */
package app.address;

import com.elvelin.framework.ui22.pcas.LocDataSource;

import app.util.StringUtil;

public class AddressSummary {
    public LocDataSource.Loc province;
    public LocDataSource.Loc city;
    public LocDataSource.Loc area;
    public LocDataSource.Loc street;

    public AddressSummary(LocDataSource.Loc province, LocDataSource.Loc city, LocDataSource.Loc area, LocDataSource.Loc street) {
        this.province = province;
        this.city = city;
        this.area = area;
        this.street = street;
    }


    public String buildSummary() {
        // Names are added from the top level down, and a null city, area or street is simply left
        // out.
        StringUtil.ConditionalBuilder builder = StringUtil.createBuilder().appendIfNotEmpty(province.getName());
        if(city != null){
            builder.appendIfNotEmpty(city.getName());
        }

        if(area != null){
            builder.appendIfNotEmpty(area.getName());
        }

        if(street != null){
            builder.appendIfNotEmpty(street.getName());
        }

        return  builder.build();
    }
}
