/*
 * Shared static screen dimensions, zero until some caller assigns them.
 */
package com.zenvinor.utils;

public class Constance {
	public static int SCREENWIDTH;
	public static int SCREENHEIGHT;
}
