/*
 * Turns three picker indexes into hyphen-joined region text and a district id. Cities are indexed
 * by province, and districts by province then city; for example, indexes 2, 0, 5 name province 2,
 * city 0 within it, and district 5 of that city.
 */
package com.calvavex.activity;

import picker.RegionPicker.RegionSelectedListener;

class RegionPickerListener implements RegionSelectedListener {

  final AddressUpdateOrAddActivity activity;

  RegionPickerListener(AddressUpdateOrAddActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRegionSelected(int province, int city, int district) {
    String regionDesc =
        activity.manager.getProvinces().get(province).getName()
            + "-"
            + activity.manager.getCities().get(province).get(city)
                .getName()
            + "-"
            + activity.manager.getDistricts().get(
                province).get(city).get(district).getName();
    // Only the district's id is kept; the province and city appear only in the displayed text.
    activity.districtId =
        ""
            + activity.manager.getDistricts().get(
                province).get(city).get(district).getId();
    activity.regionView.setText(regionDesc);
  }
}
