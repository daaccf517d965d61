/*
 * Holds a community response in two parts. list is a ListEntry holding MultipleEntity items, a
 * has_more flag and a next_sort_value. banner is a list of BannerEntry cover_url/url pairs. The
 * accessors only store and return references, so returned lists are the live ones.
 */
package com.calvavex.entity;

import java.util.List;

public class CommunityEntity {

    private ListEntry list;
    private List<BannerEntry> banner;

    public ListEntry getList() {
        return list;
    }

    public void setList(ListEntry list) {
        this.list = list;
    }

    public List<BannerEntry> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerEntry> banner) {
        this.banner = banner;
    }

    /**
     * A separate type from DiscoveryEntity.ListEntry even though the fields match, so a value of
     * one cannot be assigned to the other.
     */
    public static class ListEntry {

        private boolean has_more;
        /**
         * Reads 0 when never set, so a missing value and a real 0 look the same to callers.
         */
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
            return data;
        }

        public void setData(List<MultipleEntity> data) {
            this.data = data;
        }

    }

    public static class BannerEntry {

        /**
         * Both strings stay null until set; nothing links cover_url to url.
         */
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
