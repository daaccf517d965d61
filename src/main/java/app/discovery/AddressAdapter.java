package app.discovery;

import android.graphics.Typeface;

import app.common.FontProvider;
import bx.e_2;
import bx.j_2;

import com.calvavex.R;
import com.calvavex.activity.AddressActivity;
import com.calvavex.entity.AddressEntity;

import java.util.List;

/**
 * Binds one address row to its contact name, phone and detail address.
 */
public class AddressAdapter extends e_2<AddressEntity> {

    AddressActivity activity;

    public AddressAdapter(int layoutResId, List<AddressEntity> data,AddressActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void a(final j_2 helper, final AddressEntity item) {
        helper.a(R.id.tv_name, item.getContact_name());
        helper.a(R.id.tv_tel, item.getContact_tel());
        helper.a(R.id.tv_address, item.getDetail_address());

        // Edit and delete labels share the icon typeface from FontProvider.
        Typeface typeface = FontProvider.getIconTypeface();
        helper.a(R.id.tv_edit,typeface);
        helper.a(R.id.tv_delete,typeface);
        // New listeners on every bind tie each tap to the entity shown now.
        helper.a(R.id.ll_edit, new AddressEditClickListener(this, item));
        helper.a(R.id.ll_delete, new AddressDeleteClickListener(this, item));
    }
}
