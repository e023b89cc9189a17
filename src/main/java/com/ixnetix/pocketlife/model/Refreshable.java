/*
 * Contract for objects that can be told to reload their content.
 */
package com.ixnetix.pocketlife.model;

public interface Refreshable {
    
    public void refresh();

}
