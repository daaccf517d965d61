/*
 * Binds order rows: order number, product count, total paid, status text and colour, an optional
 * install fee line, one inflated sub-row per product, and the pay, cancel and delete controls. The
 * pay and cancel bar shows only in list mode for status 0 or 1, and delete shows only for status
 * 7. Cancel and delete each go through a confirmation dialog built in showCancelDialog or
 * showDeleteDialog.
 */
package app.discovery;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ImageUrls;
import app.common.FontProvider;
import app.common.PriceFormatter;
import app.recycler.BaseRecyclerAdapter;
import app.ui.CommonViewHolder;

import com.fenlaren.utils.ImageUtil;
import com.calvavex.MyApplication;
import com.calvavex.R;
import com.calvavex.entity.OrderEntity;

import java.util.List;

public class OrderAdapter extends BaseRecyclerAdapter<OrderEntity> {

    public static final int MODE_LIST = 1;
    public static final int MODE_DETAIL = 2;

    /**
     * MODE_LIST or MODE_DETAIL, fixed at construction.
     */
    private int mode;

    public OrderAdapter(int layoutResId, List<OrderEntity> data,int mode) {
        super(layoutResId, data);
        this.mode = mode;
    }

    @Override
    protected void convert(final CommonViewHolder helper, final OrderEntity item) {
        helper.setText(R.id.tv_order_no, "订单编号 " + item.getOrder_id());
        helper.setText(R.id.tv_total_product_num, "共" + item.getContent().size() + "件商品 实付:  ");
        helper.setText(R.id.tv_order_price, "￥" + PriceFormatter.formatYuan(item.getTotal_fee()));
        helper.setText(R.id.tv_pay_stauts, statusText(item.getStatus()));
        // Status 0 keeps a red status text. Any other status is grey, and only status 7 also shows
        // the delete control in the icon typeface.
        if (item.getStatus() != 0) {
            helper.setTextColor(R.id.tv_pay_stauts, MyApplication.getInstance().getResources().getColor(R.color.black_300));
            //订单已经取消，显示删除按钮
            if(item.getStatus() == 7){
                helper.setVisible(R.id.tv_delete,true);
                helper.setTypeface(R.id.tv_delete, FontProvider.getIconTypeface());
            }else {
                helper.setVisible(R.id.tv_delete,false);
            }
        } else {
            helper.setTextColor(R.id.tv_pay_stauts, MyApplication.getInstance().getResources().getColor(R.color.red_02));
            helper.setVisible(R.id.tv_delete,false);
        }

        // An install fee of 0 hides the fee note; any other value shows it.
        if(item.getInstall_fee() == 0){
            helper.setVisible(R.id.tv_install_price,false);
        }else {
            helper.setVisible(R.id.tv_install_price,true);
            helper.setText(R.id.tv_install_price,"  (包含安装费用￥" + PriceFormatter.formatYuan(item.getInstall_fee()) + ")");
        }

        final LinearLayout contentLayout = helper.findView(R.id.ll_item_order_layout);
        // Product sub-rows are rebuilt on every bind; without clearing first, a reused row would
        // keep the previous order's products.
        contentLayout.removeAllViews();
        // The loop runs over the content list but reads products at the same index, so the two
        // lists must line up and products must be at least as long as content.
        for(int i = 0;i< item.getContent().size();i++){
            View v = LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(R.layout.item_order_product,null);

            //商品图片
            ImageView imageView = (ImageView) v.findViewById(R.id.img_product);
            ImageUtil.showImage(new ImageUrls(item.getProducts().get(i).getCover_pictures().get(0)).productImages().sourceUrl(), imageView);

            ((TextView)v.findViewById(R.id.tv_product_name)).setText(item.getProducts().get(i).getProduct_short_name());
            ((TextView)v.findViewById(R.id.tv_product_price)).setText("￥ "+ PriceFormatter.formatYuan(item.getProducts().get(i).getOrigin_price()));

            TextView numTv = ((TextView)v.findViewById(R.id.tv_product_num));

            // A count of 3 shows "x3"; a count of 1 or less hides the number.
            if(item.getContent().get(i).getCount() > 1){
                numTv.setVisibility(View.VISIBLE);
                numTv.setText("x"+item.getContent().get(i).getCount());
            }else {
                numTv.setVisibility(View.GONE);
            }
            contentLayout.addView(v);

            v.setOnClickListener(new ProductClickListener(this, item, i));
        }

        // List mode with status 0 or 1 shows the button bar; detail mode never does.
        if (mode == MODE_LIST && (item.getStatus() == 0 || item.getStatus() == 1)) {
            helper.setVisible(R.id.ll_order_button, true);
        } else {
            helper.setVisible(R.id.ll_order_button, false);
        }

        // All three listeners are set on every bind, even when their controls are hidden.
        helper.setOnClickListener(R.id.btn_pay, new PayClickListener(this, item));
        helper.setOnClickListener(R.id.btn_cancel_order, new CancelOrderClickListener(this, helper, item));
        helper.setOnClickListener(R.id.tv_delete,new DeleteOrderClickListener(this,helper,item));
    }

    /**
     * Maps status codes 0 to 7 to labels. Code 5 gives an empty label, and any code outside 0–7
     * gives "未知状态".
     */
    private String statusText(int status) {
        return status == 0 ? "订单待付款" :
                status == 1 ? "支付失败" :
                        status == 2 ? "正在处理中" :
                                status == 3 ? "订单已付款" :
                                        status == 4 ? "订单已完成" :
                                                status == 5 ? "" :
                                                        status == 6 ? "订单已过期" :
                                                                status == 7 ? "订单已取消" :"未知状态";
    }

    /**
     * Builds the dialog on the adapter's context; the holder and order number travel to
     * CancelDialogListener for the confirmed case.
     */
    public void showCancelDialog(final CommonViewHolder helper, final String orderNo) {
        new AlertDialog.Builder(context)
                .setTitle("取消订单")
                .setMessage("确认取消此订单?")
                .setNegativeButton("取消", new DialogCloseListener(this))
                .setPositiveButton("确定", new CancelDialogListener(this, orderNo, helper))
                .show();
    }

    /**
     * The position comes from the tap, and it is the one DeleteOrderConfirmListener receives.
     */
    public void showDeleteDialog(final int position, final String orderNo) {
        new android.support.v7.app.AlertDialog.Builder(context)
                .setTitle("删除订单")
                .setMessage("确认删除此订单?")
                .setNegativeButton("取消", new DialogDismissListener(this))
                .setPositiveButton("确定", new DeleteOrderConfirmListener(this, orderNo,position))
                .show();
    }
}
