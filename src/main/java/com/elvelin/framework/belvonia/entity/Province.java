/*
 * Pairs a province code with its display name.
 */
package com.elvelin.framework.belvonia.entity;

import java.io.Serializable;

public class Province implements Serializable {
    /**
     * The parameter shares its name with the field, so this is needed to assign the field.
     */
    public Province(String Province, String ProvinceName) {
        this.Province = Province;
        this.ProvinceName = ProvinceName;
    }

    public String Province;
    public String ProvinceName;
}
