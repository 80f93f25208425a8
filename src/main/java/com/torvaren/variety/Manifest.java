/*
 * Declares two permission name strings as constants for code to reference.
 */
package com.torvaren.variety;

public final class Manifest {
    public static final class permission {
		public static final String MAPS_RECEIVE="com.example.permission.MAPS_RECEIVE";
		public static final String C2D_MESSAGE="com.torvaren.variety.permission.C2D_MESSAGE";
	}
}
