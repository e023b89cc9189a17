/*
 * Empty serializable base type whose serialVersionUID is fixed at 1.
 */
package com.ixnetix.pocketlife.model;

import java.io.Serializable;

public class BaseClass implements Serializable {

	private static final long serialVersionUID = 1L;

}
