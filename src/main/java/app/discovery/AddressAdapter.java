/*
 * Binds each address entry to a row: contact name, phone and detailed address go into their text
 * views, and the edit and delete controls each get a handler built with this adapter and the row's
 * entry.
 */
package app.discovery;

import android.graphics.Typeface;

import app.common.FontProvider;
import app.recycler.BaseRecyclerAdapter;
import app.ui.CommonViewHolder;

import com.calvavex.R;
import com.calvavex.activity.AddressActivity;
import com.calvavex.entity.AddressEntity;

import java.util.List;

public class AddressAdapter extends BaseRecyclerAdapter<AddressEntity> {

    AddressActivity activity;

    public AddressAdapter(int layoutResId, List<AddressEntity> data,AddressActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(final CommonViewHolder helper, final AddressEntity item) {
        helper.setText(R.id.tv_name, item.getContact_name());
        helper.setText(R.id.tv_tel, item.getContact_tel());
        helper.setText(R.id.tv_address, item.getDetail_address());

        // Both labels are set in the icon typeface, so their text shows as glyphs from that font.
        Typeface typeface = FontProvider.getIconTypeface();
        helper.setTypeface(R.id.tv_edit,typeface);
        helper.setTypeface(R.id.tv_delete,typeface);
        helper.setOnClickListener(R.id.ll_edit, new AddressEditClickListener(this, item));
        helper.setOnClickListener(R.id.ll_delete, new AddressDeleteClickListener(this, item));
    }
}
