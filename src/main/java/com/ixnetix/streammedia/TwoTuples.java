/*
 * Holds two untyped references fixed at construction; readers cast them back.
 */
package com.ixnetix.streammedia;

/** 数据对 */
public class TwoTuples {
	public final Object first;
	public final Object second;

	public TwoTuples(Object first, Object second) {
		this.first = first;
		this.second = second;
	}
}
