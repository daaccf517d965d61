/*
 * Builds an untitled dialog whose content is a vertical LinearLayout. Each addItem appends a
 * full-width text row in call order, and tapping a row closes the dialog before its listener runs.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog listing text items; tapping one closes the dialog and runs its listener. */
public class ActionSheetDialog extends Dialog {

    public interface ActionListener {
        void onClick();
    }

    public final Context context;
    private final LinearLayout itemList;

    public ActionSheetDialog(Context context) {
        super(context);
        this.context = context;
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        itemList = new LinearLayout(context);
        itemList.setOrientation(LinearLayout.VERTICAL);
        setContentView(itemList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addItem(String title, final ActionListener listener) {
        TextView item = new TextView(context);
        // Converts 14dp to pixels for the current density: at density 2 this gives 28 px top and
        // bottom and 56 px at the sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setGravity(Gravity.CENTER_VERTICAL);
        // The size is in sp, so it follows the user's font scale.
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setText(title);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener makes the row only close the dialog.
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        itemList.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
