/*
 * Shows a bottom-anchored dialog with three NumberPicker wheels for a three-level list (provinces,
 * cities per province, districts per province and city) and reports the chosen indices on confirm.
 * setPicker stores the lists and refills every wheel through setSelectOptions. The province and
 * city wheels' change listeners refill the wheels below them from the nested lists. fill does the
 * clamping, and childList turns missing branches into an empty wheel. The wrap flags are kept in a
 * field because every fill sets wrapping again.
 */
package picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calvavex.entity.RegionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with three linked wheels (province, city, district) that reports the picked indices.
 */
public class RegionPicker<T> {

    /** Told the indices of the three wheels when the user confirms. */
    public interface RegionSelectedListener {
        void onRegionSelected(int province, int city, int district);
    }

    private final Dialog dialog;
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker districtWheel;
    /**
     * Wrap flags for province, city and district, indexed 0 to 2; fill reapplies them each time it
     * rebuilds a wheel.
     */
    private final boolean[] cyclic = new boolean[3];

    private ArrayList<T> provinces = new ArrayList<>();
    private ArrayList<ArrayList<T>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<T>>> districts = new ArrayList<>();
    private boolean linked;
    private RegionSelectedListener listener;

    public RegionPicker(Context context) {
        provinceWheel = newWheel(context);
        cityWheel = newWheel(context);
        districtWheel = newWheel(context);

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // When linked, the inner wheels go back to index 0; otherwise they keep their
                // index, clamped by fill, e.g. city 4 on a new province with 3 cities becomes 2.
                int city = linked ? 0 : cityWheel.getValue();
                fill(cityWheel, childList(cities, newVal), city, cyclic[1]);
                int district = linked ? 0 : districtWheel.getValue();
                // The district list is looked up with the city wheel's value after it was just
                // refilled, so the two inner wheels agree.
                fill(districtWheel, childList(childList(districts, newVal), cityWheel.getValue()), district, cyclic[2]);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int district = linked ? 0 : districtWheel.getValue();
                fill(districtWheel, childList(childList(districts, provinceWheel.getValue()), newVal), district, cyclic[2]);
            }
        });

        TextView cancel = newButton(context, "取消");
        TextView confirm = newButton(context, "确定");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // With no provinces the wheels show only one blank entry, so nothing is reported;
                // the dialog closes either way.
                if (listener != null && !provinces.isEmpty()) {
                    listener.onRegionSelected(provinceWheel.getValue(), cityWheel.getValue(), districtWheel.getValue());
                }
            }
        });

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        View gap = new View(context);
        bar.addView(cancel);
        // The zero-width gap with weight 1 takes the spare width, pushing cancel to the left edge
        // and confirm to the right.
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(districtWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        // Android requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Sets the three levels: cities are listed per province, districts per province and city.
     * When linked, turning an outer wheel puts the inner wheels back to their first entry.
     */
    public void setPicker(ArrayList<T> provinces, ArrayList<ArrayList<T>> cities,
                          ArrayList<ArrayList<ArrayList<T>>> districts, boolean linked) {
        // Null lists become empty ones, so the wheels show a single blank entry instead of
        // failing.
        this.provinces = provinces != null ? provinces : new ArrayList<T>();
        this.cities = cities != null ? cities : new ArrayList<ArrayList<T>>();
        this.districts = districts != null ? districts : new ArrayList<ArrayList<ArrayList<T>>>();
        this.linked = linked;
        setSelectOptions(0, 0, 0);
    }

    public void setCyclic(boolean province, boolean city, boolean district) {
        cyclic[0] = province;
        cyclic[1] = city;
        cyclic[2] = district;
        provinceWheel.setWrapSelectorWheel(province);
        cityWheel.setWrapSelectorWheel(city);
        districtWheel.setWrapSelectorWheel(district);
    }

    public void setSelectOptions(int province, int city, int district) {
        fill(provinceWheel, provinces, province, cyclic[0]);
        // The city and district lists are chosen by the wheels' values after clamping, not by the
        // raw arguments, so an out-of-range province still gets matching children.
        fill(cityWheel, childList(cities, provinceWheel.getValue()), city, cyclic[1]);
        fill(districtWheel, childList(childList(districts, provinceWheel.getValue()), cityWheel.getValue()),
                district, cyclic[2]);
    }

    public void setOnRegionSelectedListener(RegionSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static <E> E childList(List<E> list, int index) {
        // Returns null for a null list or an index outside it, which fill shows as one blank
        // entry.
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** Puts the names of the items on the wheel and selects index (clamped to the list). */
    private void fill(NumberPicker wheel, List<T> items, int index, boolean wrap) {
        int size = items == null ? 0 : items.size();
        // At least one slot so the range 0..length-1 is never empty; the blank first name is
        // overwritten when there are items.
        String[] names = new String[Math.max(size, 1)];
        names[0] = "";
        for (int i = 0; i < size; i++) {
            names[i] = nameOf(items.get(i));
        }
        // Clearing the old names before changing the range keeps the wheel from indexing a shorter
        // names array with a wider range while min and max change.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(wrap);
        // Clamps into the list, e.g. 5 with three names becomes 2 and -1 becomes 0.
        wheel.setValue(Math.max(0, Math.min(index, names.length - 1)));
    }

    private String nameOf(T item) {
        if (item instanceof RegionEntity) {
            return ((RegionEntity) item).getName();
        }
        return String.valueOf(item);
    }

    private static NumberPicker newWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's text field from taking focus and showing the
        // soft keyboard.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    private static TextView newButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        // 14 dp in pixels, e.g. 28 at density 2.
        int pad = (int) (context.getResources().getDisplayMetrics().density * 14);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }
}
