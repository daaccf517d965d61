package app.api2;

import android.content.Context;

import com.fenlaren.utils.okhttp.GenericsCallback;
import com.calvavex.MyApplication;
import com.calvavex.db.dao.MsgEntityDao;
import com.calvavex.entity.MsgEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import network.HttpRequest;

public class MessageManager {

    private Context context = MyApplication.getInstance().getApplicationContext();

    private static MessageManager instance = null;

    private static MsgEntityDao messageDao;

    private static Timer timer;

    private final static Object lock = new Object();

    private boolean checked;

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

    public void scheduleCheck(int num, int period, GenericsCallback callback) {
        timer.schedule(new MessageCheckTask(this, callback), num, period);
    }

    public void cancelCheck() {
        timer.cancel();
        timer = null;
    }

    public void saveMessage(MsgEntity entity) {
        MsgEntity messageEntity = messageDao.queryBuilder().a(MsgEntityDao.Properties.Message_id.a(entity.getMessage_id())).c().g();
        if (messageEntity == null) {
            messageDao.insert(entity);
        }
    }

    public void deleteMessage(int id) {
        MsgEntity messageEntity = messageDao.queryBuilder().a(MsgEntityDao.Properties.Message_id.a(id)).c().g();
        if (messageEntity != null) {
            messageDao.delete(messageEntity);
        }
    }

    public void markMessageRead(int id) {
        MsgEntity messageEntity = messageDao.queryBuilder().a(MsgEntityDao.Properties.Message_id.a(id)).c().g();
        if (messageEntity != null) {
            messageEntity.setRead(1);
            messageDao.update(messageEntity);
        }
    }

    public List<MsgEntity> getSystemMessages() {
        return messageDao.queryBuilder().a(MsgEntityDao.Properties.Type.a(2), MsgEntityDao.Properties.Type.a(3)).c().c();
    }

    public List<MsgEntity> getNoticeMessages() {
        return messageDao.queryBuilder().a(MsgEntityDao.Properties.Type.a(1)).c().c();
    }

    public void checkMessages(GenericsCallback callback, boolean flag) {
        HttpRequest req = new HttpRequest("http://app.store.example/api/v1/user/message/check", "get");
        req.setToastEnabled(flag).execute(callback);
    }

    public void deleteMessageRemote(int id, GenericsCallback callback) {
        HttpRequest req = new HttpRequest("http://app.store.example/api/v1/user/message/" + id, "delete");
        req.execute(callback);
    }

    public void markMessageReadRemote(int id, HashMap params, GenericsCallback callback) {
        HttpRequest req = new HttpRequest("http://app.store.example/api/v1/user/message/" + id + "/mark", "post");
        req.addParams(params).execute(callback);
    }

}
