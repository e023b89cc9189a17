package com.ixnetix.pocketlife.model;

/**
 * One cell of the tribe home menu grid: its label, its icon (a drawable id) and the count shown
 * as a badge (none when 0).
 */
public final class MenuItem {

    private final String text;
    private final int imageResId;
    private final int badgeCount;

    public MenuItem(String text, int imageResId, int badgeCount) {
        this.text = text;
        this.imageResId = imageResId;
        this.badgeCount = badgeCount;
    }

    public String getText() {
        return text;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getBadgeCount() {
        return badgeCount;
    }
}
