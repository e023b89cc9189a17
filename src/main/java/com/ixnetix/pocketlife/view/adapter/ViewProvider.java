/*
 * Lists the calls that an adapter-like source must provide: an item count, a view per position, a
 * separate header view, and registering and unregistering data-change observers.
 */
package com.ixnetix.pocketlife.view.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface ViewProvider {
	public abstract int getCount();

	public abstract View getView(int i, View view, ViewGroup viewgroup);

	public abstract View getHeaderView(View view, ViewGroup viewgroup);

	public abstract void registerDataSetObserver(DataSetObserver obs);

	public abstract void unregisterDataSetObserver(DataSetObserver obs);
}
