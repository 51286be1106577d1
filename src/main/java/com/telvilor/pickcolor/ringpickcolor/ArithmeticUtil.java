package com.telvilor.pickcolor.ringpickcolor;

/**
 * Geometry helpers for the colour ring.
 */
public class ArithmeticUtil {

	/**
	 * Straight-line distance between (x1, y1) and (x2, y2).
	 */
	public static double distance(float x1, float y1, float x2, float y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}
}
