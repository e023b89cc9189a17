package com.ixnetix.pocketlife.model;

import com.ixnetix.pocketlife.R;

/**
 * One row of the community broadcast list: sender name and message, shown in the row layout
 * tribe_broadcast_item.
 */
public final class BroadcastItem {

    private final String name;
    private final String message;

    public BroadcastItem(String name, String icon, String message) {
        this.name = name;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public int getLayoutId() {
        return R.layout.tribe_broadcast_item;
    }
}
