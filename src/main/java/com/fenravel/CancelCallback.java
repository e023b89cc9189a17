/*
 * Callback with no arguments, called when a dialog's cancel button is tapped.
 */
package com.fenravel;

public interface CancelCallback {
  void onCancel();
}
