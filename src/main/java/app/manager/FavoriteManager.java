/*
 * Keeps three local favourite counters in shared preferences and fetches the user's favourites
 * from the server. increaseFavorite and decreaseFavorite choose the counter from entity_type and
 * read, adjust and write it, treating a missing key as 0.
 */
package app.manager;

import android.content.Context;

import com.fenlaren.utils.SharePreferenceUtil;
import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;

import app.api.ApiUrls;
import network.HttpRequest;

public class FavoriteManager {

    private Context context = MyApplication.getInstance().getApplicationContext();

    private static FavoriteManager instance = null;

    private final static Object lock = new Object();

    public static FavoriteManager getInstance() {
        synchronized (lock) {
            if (instance == null)
                instance = new FavoriteManager();
        }
        return instance;
    }

    /**
     * Type 4 maps to fav_question, 3 to fav_product and any other value to fav_collect. No lower
     * bound is applied, so decreasing an unset counter stores -1.
     */
    public void decreaseFavorite(int entity_type) {
        if (entity_type == 4) {
            SharePreferenceUtil.setInt(context, "fav_question", SharePreferenceUtil.getInt(context, "fav_question", 0) - 1);
        } else if (entity_type == 3) {
            SharePreferenceUtil.setInt(context, "fav_product", SharePreferenceUtil.getInt(context, "fav_product", 0) - 1);
        } else {
            SharePreferenceUtil.setInt(context, "fav_collect", SharePreferenceUtil.getInt(context, "fav_collect", 0) - 1);
        }
    }

    /**
     * Uses the same type-to-key mapping as decreaseFavorite, so each increase pairs with the
     * matching decrease.
     */
    public void increaseFavorite(int entity_type) {
        if (entity_type == 4) {
            SharePreferenceUtil.setInt(context, "fav_question", SharePreferenceUtil.getInt(context, "fav_question", 0) + 1);
        } else if (entity_type == 3) {
            SharePreferenceUtil.setInt(context, "fav_product", SharePreferenceUtil.getInt(context, "fav_product", 0) + 1);
        } else {
            SharePreferenceUtil.setInt(context, "fav_collect", SharePreferenceUtil.getInt(context, "fav_collect", 0) + 1);
        }
    }

    public void fetchFavorites(GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.USER_FAV, "get");
        req.execute(callback);
    }

}
