package com.calvavex.entity;

import java.util.List;

/** Comments of an entity: the fetched list (data) or the one just posted (comment). */
public class CommentEntity {

    private List<DataEntry> data;
    private DataEntry comment;

    public List<DataEntry> getData() {
        return data;
    }

    public void setData(List<DataEntry> data) {
        this.data = data;
    }

    public DataEntry getComment() {
        return comment;
    }

    public void setComment(DataEntry comment) {
        this.comment = comment;
    }

    /** One comment, with its author and the author it replies to. */
    public static class DataEntry {
        private int comment_id;
        private int entity_id;
        private int entity_type;
        private String content;
        private String reply_content;
        private long comment_time;
        private UserEntry user;
        private UserEntry reply_user;

        public int getComment_id() {
            return comment_id;
        }

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public int getEntity_id() {
            return entity_id;
        }

        public void setEntity_id(int entity_id) {
            this.entity_id = entity_id;
        }

        public int getEntity_type() {
            return entity_type;
        }

        public void setEntity_type(int entity_type) {
            this.entity_type = entity_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReply_content() {
            return reply_content;
        }

        public long getComment_time() {
            return comment_time;
        }

        public UserEntry getUser() {
            return user;
        }

        public void setUser(UserEntry user) {
            this.user = user;
        }

        public UserEntry getReply_user() {
            return reply_user;
        }

        /** A comment author. */
        public static class UserEntry {
            private String display_name;
            private String avatar;

            public String getDisplay_name() {
                return display_name;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
