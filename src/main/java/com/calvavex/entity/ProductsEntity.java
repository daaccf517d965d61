/*
 * Data holder for one product record. Ids, names, prices, flags and sizes are kept as ints and
 * strings, alongside lists of numeric codes, text labels, picture names, picture urls and
 * key/value parameter rows. Nothing here computes, validates or links one field to another; each
 * accessor pair only stores or returns a value. Unset ints read 0 and unset strings and lists read
 * null. group_attr is kept as a raw Gson JsonObject, so its keys are only known when it is read.
 */
package com.calvavex.entity;

import com.google.gson.JsonObject;

import java.util.List;

public class ProductsEntity {

    /**
     * price and origin_price are separate ints, and nothing here relates them to each other or to
     * install_fee.
     */
    private int price;
    private int product_id;
    private String product_name;
    private String product_short_name;
    /**
     * external and external_url are set independently; no code here checks that one goes with the
     * other.
     */
    private int external;
    private String external_url;
    private int manufacturer_id;
    private int brand_id;
    private int category;
    private int need_assembling;
    private int group_id;
    /**
     * The JsonObject keeps whatever nested structure it was given, so callers must check that keys
     * exist and what their types are before reading. The getter returns this same object, not a
     * copy.
     */
    private JsonObject group_attr;
    private String highlight;
    private int producing_type;
    /**
     * v_w, v_h and v_d are plain ints that read 0 when never set.
     */
    private int v_w;
    private int v_h;
    private int v_d;
    private int origin_price;
    private int detail_id;
    private int available;
    private int status;
    private int install_fee;
    private String s_brand;
    private String s_volume;
    /**
     * The element type is unknown here, so elements read back as Object and need a cast or
     * instanceof check. s_design_style and s_material, by contrast, are typed as String.
     */
    private List<?> s_category;
    private List<String> s_design_style;
    private List<String> s_material;
    /**
     * color, design_style and material hold int codes, while s_design_style and s_material hold
     * strings. The two forms are stored separately, and nothing keeps them in step or the same
     * length.
     */
    private List<Integer> color;
    private List<Integer> design_style;
    private List<Integer> material;
    /**
     * Kept as a list of key/value rows rather than a map, so order is preserved, the same key may
     * appear twice, and finding a key means scanning the list.
     */
    private List<ParameterEntry> parameter;
    /**
     * cover_pictures, pictures, cover_picture_urls and picture_urls are four separate lists.
     * Nothing here makes them the same length or pairs their indexes.
     */
    private List<String> cover_pictures;
    private List<String> pictures;
    private List<String> cover_picture_urls;
    private List<String> picture_urls;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_short_name() {
        return product_short_name;
    }

    public void setProduct_short_name(String product_short_name) {
        this.product_short_name = product_short_name;
    }

    public int getExternal() {
        return external;
    }

    public void setExternal(int external) {
        this.external = external;
    }

    public String getExternal_url() {
        return external_url;
    }

    public void setExternal_url(String external_url) {
        this.external_url = external_url;
    }

    public int getManufacturer_id() {
        return manufacturer_id;
    }

    public void setManufacturer_id(int manufacturer_id) {
        this.manufacturer_id = manufacturer_id;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getNeed_assembling() {
        return need_assembling;
    }

    public void setNeed_assembling(int need_assembling) {
        this.need_assembling = need_assembling;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public JsonObject getGroup_attr() {
        return group_attr;
    }

    public void setGroup_attr(JsonObject group_attr) {
        this.group_attr = group_attr;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public int getProducing_type() {
        return producing_type;
    }

    public void setProducing_type(int producing_type) {
        this.producing_type = producing_type;
    }

    public int getV_w() {
        return v_w;
    }

    public void setV_w(int v_w) {
        this.v_w = v_w;
    }

    public int getV_h() {
        return v_h;
    }

    public void setV_h(int v_h) {
        this.v_h = v_h;
    }

    public int getV_d() {
        return v_d;
    }

    public void setV_d(int v_d) {
        this.v_d = v_d;
    }

    public int getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(int origin_price) {
        this.origin_price = origin_price;
    }

    public int getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(int detail_id) {
        this.detail_id = detail_id;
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

    public int getInstall_fee() {
        return install_fee;
    }

    public void setInstall_fee(int install_fee) {
        this.install_fee = install_fee;
    }

    public String getS_brand() {
        return s_brand;
    }

    public void setS_brand(String s_brand) {
        this.s_brand = s_brand;
    }

    public String getS_volume() {
        return s_volume;
    }

    public void setS_volume(String s_volume) {
        this.s_volume = s_volume;
    }

    /**
     * Like every list getter in this class, this returns the stored list itself, so changes
     * through it alter this product.
     */
    public List<Integer> getDesign_style() {
        return design_style;
    }

    public void setDesign_style(List<Integer> design_style) {
        this.design_style = design_style;
    }

    public List<Integer> getColor() {
        return color;
    }

    public void setColor(List<Integer> color) {
        this.color = color;
    }

    public List<Integer> getMaterial() {
        return material;
    }

    public void setMaterial(List<Integer> material) {
        this.material = material;
    }

    public List<String> getCover_pictures() {
        return cover_pictures;
    }

    public void setCover_pictures(List<String> cover_pictures) {
        this.cover_pictures = cover_pictures;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public List<ParameterEntry> getParameter() {
        return parameter;
    }

    public void setParameter(List<ParameterEntry> parameter) {
        this.parameter = parameter;
    }

    public List<?> getS_category() {
        return s_category;
    }

    /**
     * Accepts a list of any element type, so whatever is stored here is only checked when a caller
     * casts its elements.
     */
    public void setS_category(List<?> s_category) {
        this.s_category = s_category;
    }

    public List<String> getS_design_style() {
        return s_design_style;
    }

    public void setS_design_style(List<String> s_design_style) {
        this.s_design_style = s_design_style;
    }

    public List<String> getS_material() {
        return s_material;
    }

    public void setS_material(List<String> s_material) {
        this.s_material = s_material;
    }

    public List<String> getCover_picture_urls() {
        return cover_picture_urls;
    }

    public void setCover_picture_urls(List<String> cover_picture_urls) {
        this.cover_picture_urls = cover_picture_urls;
    }

    public List<String> getPicture_urls() {
        return picture_urls;
    }

    public void setPicture_urls(List<String> picture_urls) {
        this.picture_urls = picture_urls;
    }

    public static class SpecifiedDataEntry {
    }

    public static class GroupAttrEntry {
    }

    /**
     * One parameter row; key and value are both null until set, and nothing here requires either
     * to be non-empty.
     */
    public static class ParameterEntry {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
