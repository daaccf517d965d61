/*
 * Opens the idea tapped in CollocationFragment's list, routing on the text after "//" in its URL.
 * A "topic" prefix goes to TopicActivity through the fragment's gotoActivity. Other text, when
 * parseEntityKey returns a map, goes to ProductListWebViewActivity with the URL and the entity id
 * and type.
 */
package app.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.api.AppLinks;
import app.common.EntityTypes;
import app.discovery.FeedAdapter;
import com.calvavex.activity.ProductListWebViewActivity;
import com.calvavex.activity.TopicActivity;

import java.util.Map;

class IdeaItemClickListener implements FeedAdapter.OnItemClickListener {
	final CollocationFragment fragment;

	IdeaItemClickListener(CollocationFragment collocationFragment) {
		fragment = collocationFragment;
	}

	@Override
	public void onItemClick(View view, Object item, int position) {
		// The position indexes ideas directly, with no header offset. The URL must contain "//" so
		// strArr[1] exists.
		String[] strArr = fragment.ideas.get(position).getUrl().split("//");
		if (strArr[1].startsWith("topic")) {
			Bundle bundle = new Bundle();
			bundle.putString("topicID", strArr[1]);
			fragment.gotoActivity(TopicActivity.class, false, bundle);
		} else {
			Map parseEntityKey = EntityTypes.parseEntityKey(strArr[1]);
			// A null map leaves the tap without effect.
			if (parseEntityKey != null) {
				Bundle bundle2 = new Bundle();
				bundle2.putString("url", AppLinks.appUrlSafe(strArr[1]));
				// The map values must be Integer objects; the casts fail for any other type.
				bundle2.putInt("entity_id", ((Integer) parseEntityKey.get("entity_id")).intValue());
				bundle2.putInt("entity_type", ((Integer) parseEntityKey.get("entity_type")).intValue());
				Intent intent = new Intent(fragment.activity, ProductListWebViewActivity.class);
				if (bundle2 != null) {
					intent.putExtras(bundle2);
				}
				fragment.activity.startActivity(intent);
			}
		}
	}
}
