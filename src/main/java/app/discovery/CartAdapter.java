/*
 * Binds cart rows and keeps the selection state for each product on the cart screen. Three maps,
 * each keyed by product id as a string, hold whether a row is checked, whether its install service
 * is chosen, and its quantity. The quantity map comes from CartManager, and the add and reduce
 * listeners reload it after they change the cart. Each bind wires new add, reduce and checkbox
 * listeners that write back into these maps and then ask CartActivity to recompute the total,
 * while selectAll sets every flag at once.
 */
package app.discovery;

import android.widget.ImageView;

import app.api.ImageUrls;
import app.manager.CartManager;
import app.common.PriceFormatter;
import app.ui.BaseListAdapter;
import app.ui.ListViewHolder;
import com.fenlaren.utils.ImageUtil;
import com.calvavex.R;
import com.calvavex.activity.CartActivity;
import com.calvavex.entity.CartEntity;
import com.calvavex.weight.ItemCartLayout;

import java.util.HashMap;
import java.util.List;

public class CartAdapter extends BaseListAdapter<CartEntity> {
    /**
     * Whether each product's row is checked; bindView reads it, and CartCheckListener and
     * selectAll write it.
     */
    HashMap<String, Boolean> checkedMap = new HashMap<>();
    /**
     * Whether the install service is chosen for each product; InstallCheckListener and selectAll
     * write it.
     */
    HashMap<String, Boolean> installMap = new HashMap<>();
    /**
     * Taken from CartManager when the adapter is built; CartAddClickListener and
     * CartReduceClickListener replace it after each change.
     */
    HashMap<String, Integer> countMap = CartManager.getInstance().getCart();

    public CartAdapter(CartActivity context, int resource, List<CartEntity> data) {
        super(context, data, resource);
    }

    @Override
    public void bindView(final ListViewHolder holder, final CartEntity item) {
        final String key = item.getProduct_id() + "";
        // Every bound product id needs an entry in countMap, checkedMap and installMap, because
        // the Integer and Boolean values are unboxed here and below.
        final int count = countMap.get(key);
        if (checkedMap.get(key)) {
            holder.setChecked(R.id.cb_cart, true);
        } else {
            holder.setChecked(R.id.cb_cart, false);
        }
        if (installMap.get(key)) {
            holder.setChecked(R.id.cb_install, true);
        } else {
            holder.setChecked(R.id.cb_install, false);
        }
        holder.setText(R.id.tv_name, item.getProduct_short_name());
        holder.setText(R.id.tv_param, item.getHighlight());
        holder.setText(R.id.tv_single_price, "单价: ￥ " + PriceFormatter.formatYuan(item.getOrigin_price()));
        // The row total is unit price times quantity before formatting, so an origin price of 150
        // and a count of 3 give formatYuan(450).
        holder.setText(R.id.tv_total_price, "￥" + PriceFormatter.formatYuan(item.getOrigin_price() * count));
        holder.setText(R.id.tv_num, count + "");
        ImageView imageView = (ImageView) holder.findView(R.id.img_cart);
        ImageUtil.showImage(new ImageUrls(item.getCover_pictures().get(0)).productImages().sourceUrl(), imageView);
        ImageView imgReduce = (ImageView) holder.findView(R.id.img_reduce);
        // The minus button is disabled at a count of 1, so it cannot take a row below one unit; a
        // count of 2 leaves it enabled.
        if (count > 1) {
            imgReduce.setBackgroundResource(R.drawable.cart_product_reduce);
            imgReduce.setEnabled(true);
        } else {
            imgReduce.setBackgroundResource(R.drawable.cart_product_reduce_disabled);
            imgReduce.setEnabled(false);
        }

        // The install section shows only when need_assembling is 1, and its total is the install
        // fee times the same count.
        if (item.getNeed_assembling() == 1) {
            holder.setVisible(R.id.ll_install, true);
            holder.setText(R.id.tv_install_single_price, "单价: ￥ " + PriceFormatter.formatYuan(item.getInstall_fee()));
            holder.setText(R.id.tv_install_total_price, "￥" + PriceFormatter.formatYuan(item.getInstall_fee() * count));
        } else {
            holder.setVisible(R.id.ll_install, false);
        }

        // An unavailable product (available 0) shows the status image, and its row is dimmed to
        // half opacity with child clicks turned off. The else branch restores both, which matters
        // because rows are reused.
        if (item.getAvailable() == 0) {
            holder.setVisible(R.id.img_status, true);
            holder.setBackgroundResource(R.id.img_status, R.drawable.icon_product_shelves);
            ItemCartLayout findViewById = (ItemCartLayout) holder.findView(R.id.ll);
            findViewById.setChildClickable(false);
            findViewById.setAlpha(0.5f);
        } else {
            holder.setVisible(R.id.img_status, false);
            ItemCartLayout findViewById = (ItemCartLayout) holder.findView(R.id.ll);
            findViewById.setChildClickable(true);
            findViewById.setAlpha(1f);
        }

        // Listeners are rebuilt on each bind so they carry this bind's count; after a change,
        // notifyDataSetChanged rebinds the row with the new count.
        holder.setOnClickListener(R.id.img_reduce, new CartReduceClickListener(this, holder, count, key));
        holder.setOnClickListener(R.id.img_add, new CartAddClickListener(this, holder, count, key));
        holder.setOnCheckedChangeListener(R.id.cb_install, new InstallCheckListener(this, key));
        holder.setOnCheckedChangeListener(R.id.cb_cart, new CartCheckListener(this, key, item, holder));
    }

    /**
     * Sets both flags for every product in countMap, then forces them back to false for any
     * product in items whose available is 0. For example, selectAll(true) with product "7"
     * unavailable leaves "7" unchecked and all others checked.
     */
    public void selectAll(boolean allSelected) {
        for (String key : countMap.keySet()) {
            checkedMap.put(key, allSelected);
            installMap.put(key, allSelected);
            for (CartEntity cartItem : items) {
                if ((cartItem.getProduct_id() + "").equals(key) && cartItem.getAvailable() == 0) {
                    checkedMap.put(key, false);
                    installMap.put(key, false);
                }
            }
        }
    }

    public HashMap<String, Boolean> getCheckedMap() {
        return checkedMap;
    }

    public HashMap<String, Boolean> getInstallMap() {
        return installMap;
    }
}
