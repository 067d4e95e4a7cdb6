/*
 * Holds payment options as two independent lists: PayTypeBean entries under "payType" and
 * ProductBean entries under "product". Each list has its own count, and the class also carries a
 * unit string. In PayBean, by contrast, goods are nested inside each PayDetailBean. Here pay types
 * and products are separate lists. payTypeCount and productCount are plain ints that are never
 * compared with the list sizes.
 */
package com.dorsalia.module.main.bean.membership.pay;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class PayBeanV2 extends Bean {

    @JsonName("payTypeCount")
    private int payTypeCount ;

    @JsonName(value = "payType" , subtypes = {PayTypeBean.class})
    private List<PayTypeBean> mPayTypeBeanList ;

    @JsonName("productCount")
    private int productCount ;

    /**
     * getProductBeanList returns this field as stored, so it may be null just like the payType
     * list.
     */
    @JsonName(value = "product" , subtypes = {ProductBean.class})
    private List<ProductBean> mProductBeanList ;

    /**
     * unit is one String for the whole response, not a value per product.
     */
    @JsonName("unit")
    private String unit ;

    public List<PayTypeBean> getPayTypeBeanList() {
        return mPayTypeBeanList;
    }

    public int getPayTypeCount() {
        return payTypeCount;
    }

    public List<ProductBean> getProductBeanList() {
        return mProductBeanList;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getUnit() {
        return unit;
    }

    public void setPayTypeBeanList(List<PayTypeBean> payTypeBeanList) {
        mPayTypeBeanList = payTypeBeanList;
    }

    public void setPayTypeCount(int payTypeCount) {
        this.payTypeCount = payTypeCount;
    }

    public void setProductBeanList(List<ProductBean> productBeanList) {
        mProductBeanList = productBeanList;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
