/*
 * Names four experience room types, each paired with a number.
 */
package com.ixnetix;

enum ExpType {
	
	ONE(159),
	TWO(160),
	THREE(162), 
	FOUR(163);
	
	final int type;
	
	private ExpType(int type) {
		this.type = type;
	}

	/**
	 * @return the type
	 */
	public final int getType() {
		return type;
	}
}
