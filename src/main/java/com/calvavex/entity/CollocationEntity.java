package com.calvavex.entity;

import java.util.List;

/** The idea tab's page: feed list, banners and idea links. */
public class CollocationEntity {

    private ListEntry list;
    private List<BannerEntry> banner;
    private List<IdeaEntry> idea;

    public ListEntry getList() {
        return list;
    }

    public List<BannerEntry> getBanner() {
        return banner;
    }

    public List<IdeaEntry> getIdea() {
        return idea;
    }

    /** A feed page. */
    public static class ListEntry {
        private boolean has_more;
        private int next_sort_value;
        private List<MultipleEntity> data;

        public boolean isHas_more() {
            return has_more;
        }

        public int getNext_sort_value() {
            return next_sort_value;
        }

        public List<MultipleEntity> getData() {
            return data;
        }

        public void setData(List<MultipleEntity> data) {
            this.data = data;
        }
    }

    /** A banner picture and the link it opens. */
    public static class BannerEntry {
        private String cover_url;
        private String url;

        public String getCover_url() {
            return cover_url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** A named idea link with its picture. */
    public static class IdeaEntry {
        private String name;
        private String cover_url;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getUrl() {
            return url;
        }
    }
}
