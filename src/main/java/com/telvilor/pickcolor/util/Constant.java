/*
 * Holds one shared string constant, a slash-delimited folder path.
 */
package com.telvilor.pickcolor.util;

public class Constant {

	public static final String CARD_CAMERA = "/pickcolor/camera/";

}
