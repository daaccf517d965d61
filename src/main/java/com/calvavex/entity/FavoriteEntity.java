/*
 * Groups the three shapes a favourite can take as separate nested types that share no state. A
 * question carries its own author object, which stays null until set. A product inherits every
 * field and accessor of the top-level ProductsEntity unchanged. A generic collected item is built
 * one field at a time through its setters.
 */
package com.calvavex.entity;

/** Holder of the kinds of item in the user's favourites (/user/fav). */
public class FavoriteEntity {

    /** A favourite question. */
    public static class QuestionEntity {
        /**
         * This field has no setter, so a new instance reads 0 here unless the field is written
         * directly.
         */
        private int question_id;
        private String title;
        /**
         * This field is also read-only here and stays null unless written directly.
         */
        private String preface;
        /**
         * Nothing in this class fills the author, so it can be null; check it before reading the
         * author's name or avatar.
         */
        private UserEntry user;

        public int getQuestion_id() {
            return question_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPreface() {
            return preface;
        }

        public UserEntry getUser() {
            return user;
        }

        public void setUser(UserEntry user) {
            this.user = user;
        }

        /** The question's author. */
        public static class UserEntry {
            private String avatar;
            private String display_name;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }
        }
    }

    /** A favourite product (the product fields). */
    public static class ProductsEntity extends com.calvavex.entity.ProductsEntity {
    }

    /** Any other favourite, filled by hand from its kind's keys. */
    public static class CollectEntity {
        /**
         * entityType and entityId identify what was collected, while the collect_* fields and pic
         * hold what is displayed. Each is set on its own, and nothing here keeps the two groups
         * consistent.
         */
        private int entityType;
        private int entityId;
        private int collect_id;
        private String collect_name;
        private String collect_desc;
        private String pic;

        public int getEntityType() {
            return entityType;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }

        public int getEntityId() {
            return entityId;
        }

        public void setEntityId(int entityId) {
            this.entityId = entityId;
        }

        public int getCollect_id() {
            return collect_id;
        }

        public void setCollect_id(int collect_id) {
            this.collect_id = collect_id;
        }

        public String getCollect_name() {
            return collect_name;
        }

        public void setCollect_name(String collect_name) {
            this.collect_name = collect_name;
        }

        public String getCollect_desc() {
            return collect_desc;
        }

        public void setCollect_desc(String collect_desc) {
            this.collect_desc = collect_desc;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
