package cn.com.teldadex.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.regex.Pattern;

public class Tools {
	/** The package name whose edition the app runs as (see checkChannel). */
	public static String PACKAGE_NAME = "";
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static boolean IS_READACTIVITY_TO_LOGIN = false;
	public static boolean IS_BIG_PIC_BACK_READACTIVITY = false;
	public static boolean IS_PDF_BACK_READACTIVITY = false;
	public static boolean IS_PDF_BACK_READACTIVITY_READ_NEXT = false;
	public static boolean IS_LOGIN_TO_WELCOME = false;
	public static boolean isDownloadRunning = false;

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * The edition a package name belongs to: 3 for a single-magazine ("kind") build, 2 for an
	 * institution ("org") build, 1 for the general one.
	 */
	public static int checkChannel(String packageName) {
		if (packageName == null) {
			return 1;
		}
		if (packageName.contains("kind")) {
			return 3;
		}
		if (packageName.contains("org")) {
			return 2;
		}
		return 1;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** The screen's diagonal in inches. */
	public static double getScreenInch(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double width = dm.widthPixels / (double) dm.xdpi;
		double height = dm.heightPixels / (double) dm.ydpi;
		return Math.sqrt(width * width + height * height);
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
