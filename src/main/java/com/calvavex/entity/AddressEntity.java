package com.calvavex.entity;

import java.util.List;

/** A shipping address from /user/profile/shipping_address. */
public class AddressEntity {

    private int record_id;
    private int district_id;
    private String contact_name;
    private String contact_tel;
    private String detail_address;
    private List<String> display_region;
    private boolean is_default;

    public int getRecord_id() {
        return record_id;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }

    public List<String> getDisplay_region() {
        return display_region;
    }

    public boolean is_default() {
        return is_default;
    }
}
