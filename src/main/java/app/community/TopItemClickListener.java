/*
 * Handles taps on the discovery screen's top grid the same way as the bottom grid, but reads from
 * the fragment's topEntries list.
 */
package app.community;

import android.os.Bundle;
import android.view.View;

import app.api.AppLinks;
import app.recycler.BaseRecyclerAdapter;

import com.calvavex.activity.ProductListWebViewActivity;
import com.calvavex.activity.TopicActivity;

class TopItemClickListener implements BaseRecyclerAdapter.AddressItemClickListener {

    final DiscoveryFragment fragment;

     TopItemClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
      String data = fragment.topEntries.get(position).getUrl();
      String string[]=data.split("//");
      // The whole segment after the first "//", prefix included, becomes the topicID; any other
      // segment is passed through AppLinks.appUrlSafe and opened as a web page.
      if(string[1].startsWith("topic")) {
        Bundle bundle = new Bundle();
        bundle.putString("topicID",  string[1]);
        fragment.gotoActivity(TopicActivity.class,false,bundle);
      } else {
        Bundle bundle = new Bundle();
        bundle.putString("url", AppLinks.appUrlSafe(string[1]));
        fragment.gotoActivity(ProductListWebViewActivity.class,false,bundle);
      }
    }
}
