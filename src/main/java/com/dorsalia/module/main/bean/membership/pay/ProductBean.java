package com.dorsalia.module.main.bean.membership.pay;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

/**
 * One membership product of the price list: its id (sent with the order), title, price text,
 * description and type.
 */
public class ProductBean extends Bean {

    @JsonName("pid")
    private int pid ;

    @JsonName("title")
    private String title ;

    @JsonName("price")
    private String price ;

    @JsonName("desc")
    private String desc ;

    @JsonName("type")
    private int type ;

    public int getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }
}
