/*
 * Groups public static final String and byte[] constants under short letter names so other classes
 * can refer to them by name; it defines no behaviour of its own.
 */
package com.android.twsm.gxlfpayutil;

public class Constants {
	/**
	 * Because each String here is a compile-time constant, the compiler copies its value into
	 * every class that reads it, so changing one means recompiling those classes.
	 */
	public static final String STR_A = "";
	public static final String STR_B = "";
	public static final String STR_C = "";
	public static final String STR_D = "";
	public static final String STR_E = "";
	public static final String STR_F = "";
	public static final String STR_F1 = "";
	public static final String STR_G = "";
	public static final String STR_H = "";
	public static final String STR_I = "";
	public static final String STR_K = "";
	public static final String STR_L = "";
	public static final String STR_M = "";
	public static final String STR_N = "";
	public static final String STR_P = "";
	public static final String STR_Q = "";
	public static final String STR_R = "";
	public static final String STR_S = "";
	public static final String STR_T = "";
	public static final String STR_V = "";
	public static final String STR_X = "";
	public static final String STR_Z = "";
	
	/**
	 * Only the array references are final; Java arrays stay mutable, so any class can alter these
	 * arrays' contents for every other reader.
	 */
	public static final byte[] BYTES_CG = {};
	public static final byte[] BYTES_J = {};
	public static final byte[] BYTES_O = {};
	public static final byte[] BYTES_U = {};
	public static final byte[] BYTES_W = {};
	public static final byte[] BYTES_ZK = {};
	
}
