/*
 * Plain data holder for one cart item, with a private field and a getter/setter pair per value. It
 * has no logic, validation or conversion. An int field that is never set reads 0 and a reference
 * field reads null, so 0 cannot be told apart from absent. Field and accessor names keep
 * snake_case (for example getProduct_id), so bean property names equal the field names.
 */
package com.calvavex.entity;

import java.util.List;

public class CartEntity {

    private int install_fee;
    private int product_id;
    private String product_short_name;
    private String external_url;
    private int need_assembling;
    /**
     * Typed as the nested GroupAttrBean here, while ProductsEntity holds the same-named value as a
     * Gson JsonObject. Moving the value between the two classes needs explicit conversion code.
     */
    private GroupAttrBean group_attr;
    private String highlight;
    /**
     * Stored as a bare int; this class keeps no currency or scale alongside it.
     */
    private int origin_price;
    private int available;
    private int status;
    private List<String> cover_pictures;

    public int getInstall_fee() {
        return install_fee;
    }

    public void setInstall_fee(int install_fee) {
        this.install_fee = install_fee;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_short_name() {
        return product_short_name;
    }

    public void setProduct_short_name(String product_short_name) {
        this.product_short_name = product_short_name;
    }

    public String getExternal_url() {
        return external_url;
    }

    public void setExternal_url(String external_url) {
        this.external_url = external_url;
    }

    public int getNeed_assembling() {
        return need_assembling;
    }

    public void setNeed_assembling(int need_assembling) {
        this.need_assembling = need_assembling;
    }

    public GroupAttrBean getGroup_attr() {
        return group_attr;
    }

    public void setGroup_attr(GroupAttrBean group_attr) {
        this.group_attr = group_attr;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public int getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(int origin_price) {
        this.origin_price = origin_price;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getCover_pictures() {
        // Returns the stored list itself, not a copy, so edits through it change this entity. It
        // is null if the list was never set.
        return cover_pictures;
    }

    public void setCover_pictures(List<String> cover_pictures) {
        this.cover_pictures = cover_pictures;
    }

    public static class GroupAttrBean {
    }
}
