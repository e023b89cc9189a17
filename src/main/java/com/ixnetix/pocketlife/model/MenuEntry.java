/*
 * Describes one menu row in one of three kinds, fixed by which constructor built it: a target
 * class to open, a bare url, or text only. Callers fill key, index, selected and extras directly
 * as public fields after construction. Equality and hashing use key alone.
 */
package com.ixnetix.pocketlife.model;

import android.os.Bundle;

public final class MenuEntry {

    public String title = null, subtitle = null, summary = null;

    public Class<?> targetClass;

    public int index = -1;

    public String key;
 
    public String url = null;

    // 1: entry with target class, 2: url only, 3: title, subtitle and summary only
    private int kind;

    public boolean selected;

    public Bundle extras;

    public final int getKind() {
        return kind;
    }

    public MenuEntry(String url) {
        this.url = url;
        kind = 2;
    }

    public MenuEntry(String titile, String subTitle, String summary) {
        this.title = titile;
        this.subtitle = subTitle;
        this.summary = summary;
        kind = 3;
    }

    public MenuEntry(String title, String subtitle, String summary, Class<?> clz) {
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        targetClass = clz;
        kind = 1;
    }

    @Override
    public final boolean equals(Object o) {
        // Two entries are equal only when this key is non-null and equals the other's key; an
        // entry with a null key is unequal to every entry, itself included.
        if (o == null || !(o instanceof MenuEntry))
            return false;
        MenuEntry other = (MenuEntry) o;
        return key != null ? key.equals(other.key) : false;
    }

    @Override
    public final int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

}
