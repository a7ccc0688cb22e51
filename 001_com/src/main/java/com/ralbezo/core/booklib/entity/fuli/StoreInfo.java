/*
 * Holds one store product's id, image, name and price. The price in money is kept as text, so
 * callers format or parse it themselves. Every field is null until set.
 */
package com.ralbezo.core.booklib.entity.fuli;

/** One product of the store lists. */
public class StoreInfo {
    private String id, productimg, productname, money;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getProductimg() {
        return productimg;
    }
    public void setProductimg(String productimg) {
        this.productimg = productimg;
    }
    public String getProductname() {
        return productname;
    }
    public void setProductname(String productname) {
        this.productname = productname;
    }
    public String getMoney() {
        return money;
    }
    public void setMoney(String money) {
        this.money = money;
    }
}
