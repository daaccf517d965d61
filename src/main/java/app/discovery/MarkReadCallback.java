/*
 * Finishes a mark-as-read request once the server accepts it. The message is marked read in
 * MessageManager and the row's unread dot is hidden. If the message has an original URL, the
 * entity it points to then opens in the product list web view screen.
 */
package app.discovery;

import android.os.Bundle;
import android.text.TextUtils;

import app.api.AppLinks;
import app.manager.MessageManager;
import app.manager.WebViewBridge;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.R;
import com.calvavex.activity.MsgActivity;
import com.calvavex.activity.ProductListWebViewActivity;

class MarkReadCallback extends GenericsCallback {

    final MarkReadClickListener listener;

    MarkReadCallback(MarkReadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {

        MessageManager.getInstance().markMessageRead(listener.message.getMessage_id());
        listener.holder.setVisible(R.id.img_point, false);

        if(!TextUtils.isEmpty(listener.message.getOriginalUrl())){
            // The owner's context is cast to MsgActivity, so the adapter must be used there.
            WebViewBridge bridge = new WebViewBridge((MsgActivity) listener.owner.context);
            // The third and fourth parts of the split path give the entity type and the numeric
            // id; an id that is not a number makes parseInt throw NumberFormatException.
            String[] parts = bridge.splitPath(listener.message.getOriginalUrl());
            int type = AppLinks.typeFromPath(parts[2]);
            int entityID = Integer.parseInt(parts[3]);

            String url = AppLinks.buildUrl(type,entityID);

            Bundle bundle = new Bundle();
            bundle.putString("url",url);
            bundle.putInt("entity_id",entityID);
            bundle.putInt("entity_type",type);

            ((MsgActivity) listener.owner.context).gotoActivity(ProductListWebViewActivity.class,false,bundle);
        }
    }

    /**
     * A failed request leaves the message unread and its dot visible.
     */
    @Override
    public void onDataError(int errorType, String msg) {
    }
}
