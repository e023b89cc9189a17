/*
 * Mutable name and value string pair; both start as empty strings rather than null, so unset reads
 * return "".
 */
package com.ixnetix.pocketlife.model;

public final class KeyValuePair {

    private String name = "";

    private String value = "";

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

}
