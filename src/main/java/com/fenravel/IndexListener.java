/*
 * Callback that receives the index of a selected item.
 */
package com.fenravel;

public interface IndexListener {
    public void onIndexSelected(int index);
}
