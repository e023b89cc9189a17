package com.fenravel;

/**
 * 标记接口
 */
public interface MarkerInterface {
}
