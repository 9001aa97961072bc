package com.alsadex.auth;

/**
 * Sign-in of the app. It remembers which module asked the visitor to sign in.
 */
public class GEAuthentDialog {

	private static String moduleName;

	public static void setModuleName(String moduleName) {
		GEAuthentDialog.moduleName = moduleName;
	}
}
