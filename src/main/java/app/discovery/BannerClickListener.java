/*
 * Opens the target of a tapped banner by cutting the banner's URL at "//". The part after the
 * first separator goes to the topic screen as its topic id when it starts with "topic", and
 * otherwise to the web view screen after passing through AppLinks.appUrlSafe.
 */
package app.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.api.AppLinks;

import com.calvavex.activity.TopicActivity;
import com.calvavex.activity.WebViewActivity;

class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    final int position;

    BannerClickListener(BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The stored pager position is mapped to a banner index only at tap time, so in endless
        // mode position 7 with 3 banners opens banner 1; the URL must contain "//" for strs[1] to
        // exist.
        String[] strs = adapter.banners.get(adapter.toRealPosition(position)).getUrl().split("//");
        if (strs[1].startsWith("topic")) {
            Bundle bundle = new Bundle();
            bundle.putString("topicID", strs[1]);
            Intent intent = new Intent(adapter.context, TopicActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            adapter.context.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", AppLinks.appUrlSafe(strs[1]));
            Intent intent = new Intent(adapter.context, WebViewActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            adapter.context.startActivity(intent);
        }
    }
}
