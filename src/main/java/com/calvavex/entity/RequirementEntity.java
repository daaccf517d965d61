/*
 * Holds a published question's id, title, body text and publish time. Only the title has a setter;
 * the other fields keep 0 or null unless written directly.
 */
package com.calvavex.entity;

/** A question the user published (/user/question). */
public class RequirementEntity {

    private int question_id;
    private String title;
    private String main_text;
    private long publish_time;

    public int getQuestion_id() {
        return question_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMain_text() {
        return main_text;
    }

    public long getPublish_time() {
        return publish_time;
    }
}
