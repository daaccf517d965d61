package com.calvavex.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calvavex.entity.MsgEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "MSG_ENTITY", written as greenDAO's generator writes one. */
public class MsgEntityDao extends AbstractDao<MsgEntity, Long> {

    public static final String TABLENAME = "MSG_ENTITY";

    /** Properties of entity MsgEntity; they name the columns for queries. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Message_id = new Property(1, int.class, "message_id", false, "MESSAGE_ID");
        public final static Property Read = new Property(2, int.class, "read", false, "READ");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property DisplayName = new Property(4, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property Time = new Property(5, long.class, "time", false, "TIME");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property OriginalUrl = new Property(7, String.class, "originalUrl", false, "ORIGINAL_URL");
        public final static Property Text = new Property(8, String.class, "text", false, "TEXT");
        public final static Property Comment = new Property(9, String.class, "comment", false, "COMMENT");
        public final static Property RepliedComment = new Property(10, String.class, "repliedComment", false, "REPLIED_COMMENT");
        public final static Property OriginalText = new Property(11, String.class, "originalText", false, "ORIGINAL_TEXT");
    }

    public MsgEntityDao(DaoConfig config) {
        super(config);
    }

    public MsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 1: message_id
                "\"READ\" INTEGER NOT NULL ," + // 2: read
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"DISPLAY_NAME\" TEXT," + // 4: displayName
                "\"TIME\" INTEGER NOT NULL ," + // 5: time
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"ORIGINAL_URL\" TEXT," + // 7: originalUrl
                "\"TEXT\" TEXT," + // 8: text
                "\"COMMENT\" TEXT," + // 9: comment
                "\"REPLIED_COMMENT\" TEXT," + // 10: repliedComment
                "\"ORIGINAL_TEXT\" TEXT);"); // 11: originalText
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMessage_id());
        stmt.bindLong(3, entity.getRead());
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(5, displayName);
        }
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getType());
        String originalUrl = entity.getOriginalUrl();
        if (originalUrl != null) {
            stmt.bindString(8, originalUrl);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(10, comment);
        }
        String repliedComment = entity.getRepliedComment();
        if (repliedComment != null) {
            stmt.bindString(11, repliedComment);
        }
        String originalText = entity.getOriginalText();
        if (originalText != null) {
            stmt.bindString(12, originalText);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMessage_id());
        stmt.bindLong(3, entity.getRead());
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(5, displayName);
        }
        stmt.bindLong(6, entity.getTime());
        stmt.bindLong(7, entity.getType());
        String originalUrl = entity.getOriginalUrl();
        if (originalUrl != null) {
            stmt.bindString(8, originalUrl);
        }
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(10, comment);
        }
        String repliedComment = entity.getRepliedComment();
        if (repliedComment != null) {
            stmt.bindString(11, repliedComment);
        }
        String originalText = entity.getOriginalText();
        if (originalText != null) {
            stmt.bindString(12, originalText);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MsgEntity readEntity(Cursor cursor, int offset) {
        return new MsgEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // message_id
                cursor.getInt(offset + 2), // read
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // displayName
                cursor.getLong(offset + 5), // time
                cursor.getInt(offset + 6), // type
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // originalUrl
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // text
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // comment
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // repliedComment
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11)); // originalText
    }

    @Override
    public void readEntity(Cursor cursor, MsgEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessage_id(cursor.getInt(offset + 1));
        entity.setRead(cursor.getInt(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDisplayName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.getLong(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setOriginalUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setComment(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRepliedComment(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOriginalText(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(MsgEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MsgEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MsgEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
