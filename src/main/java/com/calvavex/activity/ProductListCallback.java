/*
 * Builds the product rows of the order-confirm screen from the products reply. Each parsed product
 * at index i is paired with entry i of the cartItems array, which supplies its count and install
 * flag. One inflated row per product is added to orderLayout. While looping, it adds to
 * totalProductPrice and totalInstallFee on the activity; afterwards it writes the item total, the
 * order price and the optional install-fee note.
 */
package com.calvavex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlaren.utils.ImageUtil;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.google.gson.Gson;
import com.calvavex.R;
import com.calvavex.entity.ProductsEntity;
import com.calvavex.weight.LoadingDialog;

import app.api.ImageUrls;
import app.common.PriceFormatter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the products of the order
 */
class ProductListCallback extends GenericsCallback {

    final JSONArray cartItems;
    final OrderSureActivity activity;

    ProductListCallback(OrderSureActivity activity, JSONArray cartItems) {
        this.activity = activity;
        this.cartItems = cartItems;
    }

    @Override
    public void onDataError(int i, String s) {

    }

    @Override
    public void onSuccess(String response) {
        // The element order of the reply must match cartItems, because index i is used for both.
        List<ProductsEntity> products = new Gson().fromJson(response,
                new ProductListTypeToken(this).getType());

        for (int i = 0; i < products.size(); i++) {
            // Inflating with a null parent gives a detached row, which addView attaches further
            // down.
            View productItemView = LayoutInflater.from(activity).inflate(R.layout.item_order_product, null);
            ImageView productImageView = (ImageView) productItemView.findViewById(R.id.img_product);
            // Only the first cover picture is used, as a thumbnail, so each product needs at least
            // one cover picture.
            ImageUrls productPictures = new ImageUrls(products.get(i).getCover_pictures().get(0));
            ImageUtil.showImage(productPictures.productImages().thumbUrl(), productImageView);
            TextView productShortName = (TextView) productItemView.findViewById(R.id.tv_product_name);
            productShortName.setText(products.get(i).getProduct_short_name());
            TextView productPrice = (TextView) productItemView.findViewById(R.id.tv_product_price);
            productPrice.setText(PriceFormatter.formatYuan(products.get(i).getOrigin_price()) + "");
            TextView productcount = (TextView) productItemView.findViewById(R.id.tv_product_num);
            try {
                // A count of 1 hides the number label; a count of 3 shows "3".
                if (cartItems.getJSONObject(i).getInt("count") > 1) {
                    productcount.setVisibility(View.VISIBLE);
                    productcount.setText(cartItems.getJSONObject(i).getInt("count") + "");
                } else {
                    productcount.setVisibility(View.GONE);
                }

                if (cartItems.getJSONObject(i).getBoolean("install")) {
                    // The install fee counts once per unit: a fee of 50 with a count of 2 adds
                    // 100.
                    activity.totalInstallFee = activity.totalInstallFee + products.get(i).getInstall_fee() * cartItems.getJSONObject(i).getInt("count");
                }
                // Example: an origin price of 200 with a count of 2 adds 400. A JSONException
                // above skips the rest of this block for that row, but the row is still added.
                activity.totalProductPrice = activity.totalProductPrice + cartItems.getJSONObject(i).getInt("count") * products.get(i).getOrigin_price();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            activity.orderLayout.addView(productItemView);

            // Each row's listener keeps its own index, so tapping it opens that product's detail
            // screen.
            productItemView.setOnClickListener(new ProductClickListener(this, products, i));
        }

        activity.totalProductNumText.setText(activity.totalCount + "");
        // The shown price is the products total plus the install fees, e.g. 400 + 100, formatted
        // by PriceFormatter.formatYuan.
        activity.orderPriceText.setText(PriceFormatter.formatYuan(activity.totalProductPrice + activity.totalInstallFee));
        // The install note appears only when the accumulated install fee is non-zero.
        if (activity.totalInstallFee != 0) {
            activity.installPriceText.setVisibility(View.VISIBLE);
            activity.installPriceText.setText(String.format("  (包含安装费用￥%s)", PriceFormatter.formatYuan(activity.totalInstallFee)));
        }   else {
            activity.installPriceText.setVisibility(View.GONE);
        }

        LoadingDialog.dismissLoading();
    }
}
