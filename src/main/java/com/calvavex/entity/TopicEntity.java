/*
 * Pairs a topic's header with one page of its feed. The feed page holds MultipleEntity items,
 * together with has_more and next_sort_value for paging. Only the tag list and the item list can
 * be replaced through setters; everything else is read-only here.
 */
package com.calvavex.entity;

import java.util.List;

/** A topic page: its header and its feed. */
public class TopicEntity {

    private TopicEntry topic;
    private FeedDataEntry feed_data;

    public TopicEntry getTopic() {
        return topic;
    }

    public FeedDataEntry getFeed_data() {
        return feed_data;
    }

    /** Topic header: picture, name, description and tags. */
    public static class TopicEntry {
        private String header_url;
        private String topic_name;
        private String description;
        private List<String> tag;

        public String getHeader_url() {
            return header_url;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }
    }

    /** A feed page. */
    public static class FeedDataEntry {
        private boolean has_more;
        /**
         * The sort value is an int, so it can only hold values in int range.
         */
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

        /**
         * This swaps the whole list reference. It does not merge the new items with those already
         * held, so appending pages is left to the caller.
         */
        public void setData(List<MultipleEntity> data) {
            this.data = data;
        }
    }
}
