/*
 * Serializable record of twelve public String fields covering an id, an amount, several dates,
 * open and use flags, a name, a type and the owning user, with no behavior of its own.
 */
package com.elvelin.framework.myred.entiy;

import java.io.Serializable;

public class MyRedEntity implements Serializable {
    private static final long serialVersionUID = 1;
    public String Id;
    public String amount;
    public String begin_date;
    public String create_date;
    public String end_date;
    public String is_open;
    public String is_use;
    public String name;
    public String open_date;
    public String type;
    public String user_id;
    public String user_type;
}
