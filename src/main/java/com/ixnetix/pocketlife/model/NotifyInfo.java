/*
 * Plain holder for a notification's title, subtitle, body, footer and extra text, all strings that
 * stay null until set. Setters store their argument unchanged, and title, subtitle and footer can
 * be read back.
 */
package com.ixnetix.pocketlife.model;

public final class NotifyInfo {

    private String title;

    private String subtitle;

    private String body;

    private String footer;

    private String extra;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final String getFooter() {
        return footer;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setFooter(String footer) {
        this.footer = footer;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

}
