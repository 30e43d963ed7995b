/*
 * Static width, height and app fields; each constructor call overwrites the shared width and
 * height.
 */
package com.bradetro.rznews.utils;

public class WAndH {
	
	public static int width;
	public static int height;
	public static String app;
	
	public WAndH(int width,int height){
		WAndH.width = width;
		WAndH.height = height;
	}
	
}
