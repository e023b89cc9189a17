/*
 * Stores registered DataSetObserver instances in a list created on first registration, and
 * supplies a default getHeaderView that returns null.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableAdapter implements ViewProvider {
    private List<DataSetObserver> observers;

    @Override
    public View getHeaderView(View position, ViewGroup convertView) {
        return null;
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        // Registering the same observer twice adds it twice, and each unregister call removes one
        // occurrence.
        if (this.observers == null) {
            this.observers = new LinkedList<>();
        }
        this.observers.add(observer);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        // Unregistering before any registration does nothing, because the list is still null.
        if (this.observers != null) {
            this.observers.remove(observer);
        }
    }
}
