package cn.calvito.lskj.base;

import java.io.Serializable;

/**
 * One purchasable package of phone-warning calls, as the cloud's goods list gives it.
 */
public class Goods implements Serializable {
    private String goodSn;
    private String price;
    private String description;

    public String getGoodSn() {
        return goodSn;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
