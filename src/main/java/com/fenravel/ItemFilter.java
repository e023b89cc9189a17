package com.fenravel;

/**
 * Boolean test on a picker item together with its index.
 */
public interface ItemFilter {
  boolean filter(PickerItem item, int index);
}
