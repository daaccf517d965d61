/*
 * Carries one feed item: shared header fields, an optional author and an optional type-specific
 * block. Only entity_type, entity_id and user have setters. The cover, title, counts, publish
 * time, preface and specified_data are read-only here and keep their defaults unless written
 * directly.
 */
package com.calvavex.entity;

import java.util.List;

/** One feed item (article, idea, design, product, question, topic or cluster). */
public class MultipleEntity {

    private int entity_type;
    private int entity_id;
    private String cover;
    private String feed_title;
    private int like_count;
    private int comment_count;
    private long publish_time;
    private String preface;
    /**
     * This is null unless set, so callers must check it before reading the display name or avatar.
     */
    private UserEntry user;
    /**
     * This block can be null, and so can each list inside it, so check both levels before
     * iterating.
     */
    private SpecifiedDataEntry specified_data;

    public int getEntity_type() {
        return entity_type;
    }

    public void setEntity_type(int entity_type) {
        this.entity_type = entity_type;
    }

    public int getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(int entity_id) {
        this.entity_id = entity_id;
    }

    public String getCover() {
        return cover;
    }

    public String getFeed_title() {
        return feed_title;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public long getPublish_time() {
        return publish_time;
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

    public SpecifiedDataEntry getSpecified_data() {
        return specified_data;
    }

    /** The author of a question feed. */
    public static class UserEntry {
        private String display_name;
        private String avatar;
        /**
         * There are two separate avatar fields and neither falls back to the other, so a caller
         * must choose which one to read.
         */
        private String avatar_url;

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

        public String getAvatar_url() {
            return avatar_url;
        }
    }

    /** Type-specific part: question images, cluster products, idea product count. */
    public static class SpecifiedDataEntry {
        /**
         * The count is kept as a String, so it must be parsed before any arithmetic and may be
         * null.
         */
        private String product_count;
        private List<String> images;
        private List<ProductsEntity> products;

        public String getProduct_count() {
            return product_count;
        }

        public List<String> getImages() {
            return images;
        }

        public List<ProductsEntity> getProducts() {
            return products;
        }
    }
}
