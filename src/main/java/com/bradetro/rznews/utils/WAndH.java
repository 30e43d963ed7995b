package com.bradetro.rznews.utils;

public class WAndH {
	
	public static int width;
	public static int heigth;
	public static String app;
	
	public WAndH(int width,int height){
		this.width = width;
		this.heigth = height;
	}
	
}
