/*
 * Callback that receives the index of a selected page.
 */
package com.fenravel;

public interface IndexCallback {
    public void onPageSelected(int index);
}
