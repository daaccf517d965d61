/*
 * Holds a read-only snapshot of a page's like and favourite flags and its two counts; with no
 * setters, these stay false and 0 unless written directly.
 */
package com.calvavex.entity;

/** Like/favourite state a web page reports through getInitInfo(). */
public class LikeEntity {

    private boolean isLike;
    private boolean isFav;
    private int likeCount;
    private int commentCount;

    public boolean isLike() {
        return isLike;
    }

    public boolean isFav() {
        return isFav;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
