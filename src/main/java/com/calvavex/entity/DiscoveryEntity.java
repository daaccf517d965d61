/*
 * Holds a discovery response: a ListEntry of MultipleEntity items with a has_more flag and a
 * next_sort_value, plus separate top and bottom lists of cover_url/url pairs. Every accessor just
 * stores or returns a reference, so returned lists are the live ones. Unset lists read null and
 * unset primitives read false or 0.
 */
package com.calvavex.entity;

import java.util.List;

public class DiscoveryEntity {

    private ListEntry list;
    private List<TopEntry> top;
    private List<BottomEntry> bottom;

    public ListEntry getList() {
        return list;
    }

    public void setList(ListEntry list) {
        this.list = list;
    }

    public List<TopEntry> getTop() {
        return top;
    }

    public void setTop(List<TopEntry> top) {
        this.top = top;
    }

    public List<BottomEntry> getBottom() {
        return bottom;
    }

    public void setBottom(List<BottomEntry> bottom) {
        this.bottom = bottom;
    }

    /**
     * Has the same fields as CommunityEntity.ListEntry but is its own type, so code written
     * against one does not accept the other.
     */
    public static class ListEntry {

        /**
         * false when never set, the same as an explicit false.
         */
        private boolean has_more;
        private int next_sort_value;
        private List<MultipleEntity> data;

        public boolean isHas_more() {
            return has_more;
        }

        public void setHas_more(boolean has_more) {
            this.has_more = has_more;
        }

        public int getNext_sort_value() {
            return next_sort_value;
        }

        public void setNext_sort_value(int next_sort_value) {
            this.next_sort_value = next_sort_value;
        }

        public List<MultipleEntity> getData() {
            // Returns the stored list itself, so adding or removing items through it changes this
            // entry.
            return data;
        }

        public void setData(List<MultipleEntity> data) {
            this.data = data;
        }
    }

    /**
     * TopEntry and BottomEntry have identical fields but are distinct types, and the top and
     * bottom lists are set independently, so either can be null while the other holds items.
     */
    public static class TopEntry {

        private String cover_url;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }
    }

    public static class BottomEntry {

        private String cover_url;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }
    }
}
