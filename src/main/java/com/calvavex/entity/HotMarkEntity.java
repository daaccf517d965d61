/*
 * Holds three independent string lists: question_tags, photo_space and photo_style. Each is null
 * until set, and each getter returns the stored list itself, so edits through it change this
 * object.
 */
package com.calvavex.entity;

import java.util.List;

public class HotMarkEntity {

    private List<String> question_tags;
    private List<String> photo_space;
    private List<String> photo_style;

    public List<String> getQuestion_tags() {
        return question_tags;
    }

    public void setQuestion_tags(List<String> question_tags) {
        this.question_tags = question_tags;
    }

    public List<String> getPhoto_space() {
        return photo_space;
    }

    public void setPhoto_space(List<String> photo_space) {
        this.photo_space = photo_space;
    }

    public List<String> getPhoto_style() {
        return photo_style;
    }

    public void setPhoto_style(List<String> photo_style) {
        this.photo_style = photo_style;
    }
}
