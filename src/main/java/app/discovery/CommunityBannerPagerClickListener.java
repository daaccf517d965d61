/*
 * Handles a tap on one banner page: it looks up that page's banner URL through the adapter, then
 * opens the topic screen when the text after "//" begins with "topic", and the web view screen
 * otherwise. Each pager page gets its own listener, which holds the adapter and the page position.
 */
package app.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.api.AppLinks;
import com.calvavex.activity.TopicActivity;
import com.calvavex.activity.WebViewActivity;

/**
 * Banner 点击监听器，按链接打开专题页或网页
 */
class CommunityBannerPagerClickListener implements View.OnClickListener {

    final CommunityBannerPagerAdapter adapter;
    final int position;

    /**
     * 构造器
     *
     * @param adapter  Banner 数据适配器
     * @param position item位置
     */
    CommunityBannerPagerClickListener(CommunityBannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position is a pager position; toRealPosition maps it to an index into banners.
        String url = adapter.banners.get(adapter.toRealPosition(position)).getUrl();
        String[] strings = url.split("//");

        if (strings[1].startsWith("topic")) {
            Bundle b = new Bundle();
            b.putString("topicID", strings[1]);
            Intent intent = new Intent(adapter.context, TopicActivity.class);
            if (b != null)
                intent.putExtras(b);
            adapter.context.startActivity(intent);
        } else {
            Bundle b = new Bundle();
            b.putString("url", AppLinks.appUrlSafe(strings[1]));
            Intent intent = new Intent(adapter.context, WebViewActivity.class);
            if (b != null)
                intent.putExtras(b);
            adapter.context.startActivity(intent);
        }
    }
}
