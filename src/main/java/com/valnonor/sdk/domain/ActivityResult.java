/*
 * Holds one page of event entries from a platform reply; now_page and total_page give where this
 * page sits among all pages.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * One page of game events.
 */
public class ActivityResult {
    private List<ListsBean> lists;
    private int now_page;
    private int total_page;

    public List<ListsBean> getLists() { return lists; }

    public int getNow_page() { return now_page; }

    public int getTotal_page() { return total_page; }

    /**
     * One event: its title, the link it opens, its date, and a flag label with the colour to draw
     * it in.
     */
    public static class ListsBean {
        private String post_title;
        private String openurl;
        private String post_date;
        private String flag;
        private String flag_color;
        /**
         * isNew is the only field with a setter, so it can be changed after the reply is read; the
         * rest are read-only here.
         */
        private boolean isNew;

        public String getPost_title() { return post_title; }

        public String getOpenurl() { return openurl; }

        public String getPost_date() { return post_date; }

        public String getFlag() { return flag; }

        public String getFlag_color() { return flag_color; }

        public boolean isNew() { return isNew; }

        public void setNew(boolean isNew) { this.isNew = isNew; }
    }
}
