/*
 * Keeps messages in a local database table and polls the server for new ones. getInstance lazily
 * creates the shared instance, the DAO and a Timer. scheduleCheck adds a repeating
 * MessageCheckTask to that timer, and cancelCheck stops and drops it. Local methods find rows by
 * message id, while the remote methods only send requests and leave the local table to the caller.
 */
package app.manager;

import android.content.Context;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;
import com.calvavex.db.dao.MsgEntityDao;
import com.calvavex.entity.MsgEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import app.api.ApiUrls;
import network.HttpRequest;

public class MessageManager {

    private Context context = MyApplication.getInstance().getApplicationContext();

    private static MessageManager instance = null;

    private static MsgEntityDao messageDao;

    private static Timer timer;

    private final static Object lock = new Object();

    /**
     * Held only in memory on the singleton, so it starts false in each new process.
     */
    private boolean checked;

    /**
     * Also recreates the timer after cancelCheck has cleared it, so a scheduleCheck after a cancel
     * needs a getInstance call in between.
     */
    public static MessageManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new MessageManager();
            }
            if (messageDao == null) {
                messageDao = MyApplication.getInstance().getDaoSession().getMsgEntityDao();
            }
            if (timer == null) {
                timer = new Timer();
            }
        }
        return instance;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Delay and period are in milliseconds, as Timer.schedule takes them. Each call adds another
     * repeating task, so two calls run two checks per period.
     */
    public void scheduleCheck(int delay, int period, GenericsCallback callback) {
        timer.schedule(new MessageCheckTask(this, callback), delay, period);
    }

    public void cancelCheck() {
        // A cancelled Timer cannot accept new tasks, which is why the field is cleared for
        // getInstance to replace.
        timer.cancel();
        timer = null;
    }

    public void saveMessage(MsgEntity entity) {
        // Inserts only when no row has this message id, so each id is stored at most once.
        MsgEntity messageEntity = messageDao.queryBuilder().where(MsgEntityDao.Properties.Message_id.eq(entity.getMessage_id())).build().unique();
        if (messageEntity == null) {
            messageDao.insert(entity);
        }
    }

    public void deleteMessage(int id) {
        MsgEntity messageEntity = messageDao.queryBuilder().where(MsgEntityDao.Properties.Message_id.eq(id)).build().unique();
        if (messageEntity != null) {
            messageDao.delete(messageEntity);
        }
    }

    public void markMessageRead(int id) {
        MsgEntity messageEntity = messageDao.queryBuilder().where(MsgEntityDao.Properties.Message_id.eq(id)).build().unique();
        if (messageEntity != null) {
            messageEntity.setRead(1);
            messageDao.update(messageEntity);
        }
    }

    public List<MsgEntity> getSystemMessages() {
        return messageDao.queryBuilder().whereOr(MsgEntityDao.Properties.Type.eq(2), MsgEntityDao.Properties.Type.eq(3)).build().list();
    }

    public List<MsgEntity> getNoticeMessages() {
        return messageDao.queryBuilder().where(MsgEntityDao.Properties.Type.eq(1)).build().list();
    }

    public void checkMessages(GenericsCallback callback, boolean showToast) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.MESSAGE_CHECK, "get");
        req.setToastEnabled(showToast).execute(callback);
    }

    public void deleteMessageRemote(int id, GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.MESSAGE_DELETE + id, "delete");
        req.execute(callback);
    }

    public void markMessageReadRemote(int id, HashMap params, GenericsCallback callback) {
        HttpRequest req = new HttpRequest(ApiUrls.ApiEndpoints.MESSAGE_DETAIL + id + "/mark", "post");
        req.addParams(params).execute(callback);
    }

}
