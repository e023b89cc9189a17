/*
 * Refreshes the wheel when its adapter data changes. It passes true when the data is invalidated
 * and false for a plain change.
 */
package com.fenravel;

import android.database.DataSetObserver;

final class WheelDataObserver extends DataSetObserver {
  final WheelView wheel;

  WheelDataObserver(WheelView wheel) {
    super();
    this.wheel = wheel;
  }

  @Override
  public final void onChanged() {
    this.wheel.refresh(false);
  }

  @Override
  public final void onInvalidated() {
    this.wheel.refresh(true);
  }

}
