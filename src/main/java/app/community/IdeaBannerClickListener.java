/*
 * Routes a tapped CollocationFragment banner by the text after the first "//" in its URL. A
 * "topic" prefix opens TopicActivity with that text as topicID. Otherwise
 * EntityTypes.parseEntityKey must return a map, whose entity_id and entity_type go with the app
 * URL to ProductListWebViewActivity.
 */
package app.community;

import android.content.Intent;
import android.os.Bundle;

import app.api.AppLinks;
import app.common.EntityTypes;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.calvavex.activity.ProductListWebViewActivity;
import com.calvavex.activity.TopicActivity;

import java.util.Map;

class IdeaBannerClickListener implements OnItemClickListener {
	final CollocationFragment fragment;

	IdeaBannerClickListener(CollocationFragment collocationFragment) {
		fragment = collocationFragment;
	}

	@Override
	public void onItemClick(int position) {
		String[] strArr = fragment.banners.get(position).getUrl().split("//");
		if (strArr[1].startsWith("topic")) {
			Bundle bundle = new Bundle();
			bundle.putString("topicID", strArr[1]);
			Intent intent = new Intent(fragment.activity, TopicActivity.class);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			fragment.activity.startActivity(intent);
		} else {
			// When parsing returns null, the tap opens nothing.
			Map parseEntityKey = EntityTypes.parseEntityKey(strArr[1]);
			if (parseEntityKey != null) {
				Bundle bundle2 = new Bundle();
				bundle2.putString("url", AppLinks.appUrlSafe(strArr[1]));
				// Both map values are cast to Integer, so parseEntityKey has to store them as
				// Integer objects.
				bundle2.putInt("entity_id", ((Integer) parseEntityKey.get("entity_id")).intValue());
				bundle2.putInt("entity_type", ((Integer) parseEntityKey.get("entity_type")).intValue());
				Intent intent2 = new Intent(fragment.activity, ProductListWebViewActivity.class);
				if (bundle2 != null) {
					intent2.putExtras(bundle2);
				}
				fragment.activity.startActivity(intent2);
			}
		}
	}
}
