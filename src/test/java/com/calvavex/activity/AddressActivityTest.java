/*
 * Drives the address book end to end against the backend that setUp starts. A logged-in user opens
 * the address list and adds an address whose region is chosen on a three-wheel picker. The user
 * then edits it into the default and deletes the other address, and the stored addresses are read
 * back from the backend. Screens are built one at a time by hand: the list is paused while an
 * editor is open and resumed after the editor finishes. Each reload is detected by the list's
 * RecyclerView getting a new adapter instance.
 */
package com.calvavex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.calvavex.R;
import com.calvavex.StandIns;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.RegionRepository;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddressActivityTest {

    /**
     * Controller of the address list screen; the test builds it, and the helpers below read its
     * views and pause or resume it around each editor.
     */
    private ActivityController<AddressActivity> list;

    @Before
    public void setUp() throws Exception {
        StandIns.startBackend();
        ShopFlow.cleanStart();
        ShopFlow.logIn();
        // The region picker needs the repository's provinces. A NullPointerException from
        // getProvinces is taken as not loaded yet, and a count of four marks the table as ready.
        StandIns.await("the region table", () -> {
            try {
                return RegionRepository.getInstance().getProvinces().size() == 4;
            } catch (NullPointerException notYetParsed) {
                return false;
            }
        });
    }

    @After
    public void tearDown() {
        // Cleaned again after the test so later tests start from the same state.
        ShopFlow.cleanStart();
        Backend.stop();
    }

    private RecyclerView rows() {
        return list.get().findViewById(R.id.rc_address);
    }

    private View row(int position) {
        // Idles the main looper first so pending layout has run; a position with no laid-out
        // holder gives null and the itemView access fails.
        shadowOf(Looper.getMainLooper()).idle();
        return rows().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Back on the list once the editor it opened has saved and closed; waits for the list to reload. */
    private void backFromEditor(AddressUpdateOrAddActivity editor) throws InterruptedException {
        StandIns.await("the editor to close", editor::isFinishing);
        // The adapter is captured before resume because the list counts as reloaded only once it
        // installs a different adapter instance; capturing it afterwards could miss a reload that
        // already happened.
        Object old = rows().getAdapter();
        list.resume();
        StandIns.await("the reloaded list", () -> rows().getAdapter() != old);
    }

    private AddressUpdateOrAddActivity editor() {
        // The editor is launched by intent from the list and built from that same intent so it
        // sees the same extras; the list is paused first, as it would be behind a new screen.
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(AddressUpdateOrAddActivity.class.getName(), intent.getComponent().getClassName());
        list.pause();
        return Robolectric.buildActivity(AddressUpdateOrAddActivity.class, intent).setup().get();
    }

    private static void pick(NumberPicker wheel, int value) {
        // NumberPicker.setValue does not notify the value-change listener, so the listener is
        // called by hand with the old and new value; that is what refills the city and district
        // wheels after the province changes.
        int old = wheel.getValue();
        wheel.setValue(value);
        NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(wheel, old, value);
        }
    }

    /**
     * Collects every NumberPicker under the view, depth-first in child order, into found and
     * returns it; the test takes entries 0, 1 and 2 as the province, city and district wheels.
     */
    private static List<NumberPicker> wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Taps the positive button of the most recently shown dialog, here the delete confirmation.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void addWithTheRegionPickerMakeItTheDefaultEditItAndDeleteAnother() throws Exception {
        list = Robolectric.buildActivity(AddressActivity.class).setup();
        StandIns.await("the address list", () -> rows().getAdapter() != null);
        assertEquals("小林", ShopFlow.text(list.get().findViewById(R.id.ll_address), R.id.tv_name));

        list.get().findViewById(R.id.right).performClick();
        AddressUpdateOrAddActivity editor = editor();
        ((EditText) editor.findViewById(R.id.et_name)).setText("小周");
        ((EditText) editor.findViewById(R.id.et_tel)).setText("13900001111");
        ((EditText) editor.findViewById(R.id.et_street)).setText("科技园路1号");
        ((CheckBox) editor.findViewById(R.id.cb_default)).setChecked(false);
        editor.findViewById(R.id.tv_save).performClick();
        // Saving before a region is chosen is refused with a toast asking for the region.
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.tv_region).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> three = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        // Value 2 on the first wheel lets the listener refill the second wheel, whose entry 1 is
        // 深圳市. Values 1 and 1 on the next two wheels then give 广东省-深圳市-南山区 once 确定 closes the
        // picker.
        pick(three.get(0), 2);
        assertEquals("深圳市", three.get(1).getDisplayedValues()[1]);
        pick(three.get(1), 1);
        pick(three.get(2), 1);
        ShopFlow.find(picker.getWindow().getDecorView(), "确定").performClick();
        assertFalse(picker.isShowing());
        assertEquals("广东省-深圳市-南山区", ShopFlow.text(editor, R.id.tv_region));
        editor.findViewById(R.id.tv_save).performClick();
        // 小周 was saved as not default, so it shows up as list row 0 while 小林 stays in the default
        // card.
        backFromEditor(editor);

        assertEquals("小周", ShopFlow.text(row(0), R.id.tv_name));
        row(0).findViewById(R.id.ll_edit).performClick();
        editor = editor();
        assertEquals("广东省-深圳市-南山区", ShopFlow.text(editor, R.id.tv_region));
        ((EditText) editor.findViewById(R.id.et_street)).setText("科技园路2号");
        ((CheckBox) editor.findViewById(R.id.cb_default)).setChecked(true);
        editor.findViewById(R.id.tv_save).performClick();
        backFromEditor(editor);

        View card = list.get().findViewById(R.id.ll_address);
        assertEquals("小周", ShopFlow.text(card, R.id.tv_name));
        assertEquals("科技园路2号", ShopFlow.text(card, R.id.tv_address));
        assertEquals("小林", ShopFlow.text(row(0), R.id.tv_name));
        row(0).findViewById(R.id.ll_delete).performClick();
        // The adapter is captured before confirming because the reload after the delete replaces
        // it.
        Object before = rows().getAdapter();
        confirm();
        StandIns.await("the list without it", () -> rows().getAdapter() != before);

        assertEquals(0, rows().getAdapter().getItemCount());
        // The backend's stored records for the demo user confirm the screen: one address is left,
        // with the edited street, the district picked on the wheels and the default flag set.
        JsonArray stored = new JsonParser().parse(Backend.records(ShopFlow.DEMO, "addresses")).getAsJsonArray();
        assertEquals(1, stored.size());
        JsonObject address = stored.get(0).getAsJsonObject();
        assertEquals("小周", address.get("contact_name").getAsString());
        assertEquals("科技园路2号", address.get("detail_address").getAsString());
        assertEquals(440305, address.get("district_id").getAsInt());
        assertTrue(address.get("is_default").getAsBoolean());
    }
}
