/*
 * Mutable holder for one listed file's name, icon, size, level, date, time and note, each set and
 * read through its own accessor pair. No setter checks or converts its argument, so every field
 * keeps whatever was last assigned. The string fields stay null until set, and the int fields size
 * and level start at zero.
 */
package com.ixnetix.pocketlife.model;

public final class FileEntry {

    private String name;

    private String icon;

    private int size;

    private int level;

    private String date;

    private String time;

    private String note;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getSize() {
        return size;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getDate() {
        return date;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getTime() {
        return time;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getNote() {
        return note;
    }

    public final int getLevel() {
        return level;
    }

}
