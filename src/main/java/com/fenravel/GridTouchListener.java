/*
 * When the finger lifts, posts message 1 to the grid's handler after 200 ms, but only if the grid
 * has both a touchView and a scrollListener. It returns false, so the grid still gets the event.
 */
package com.fenravel;

import android.view.MotionEvent;
import android.view.View;

final class GridTouchListener implements View.OnTouchListener {
  final MyZoneGridView grid;

  GridTouchListener(MyZoneGridView grid) {
    this.grid = grid;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_UP:
      if (grid.touchView != null && grid.scrollListener != null) {
        grid.handler.sendMessageDelayed(grid.handler.obtainMessage(1), 200);
      }
      break;
    default:
      break;
    }
    return false;
  }
}
