/*
 * Reads this app's own package info and returns its version code or version name. When the package
 * manager cannot find the package, it returns 0 or an empty string instead.
 */
package app.tool;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class getVersion {
	/**
	 * 获取版本号
	 */
	public static int getversionCode(Context context) {
		PackageInfo info = getInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 获取版本名称
	 */
	public static String getversionName(Context context) {
		PackageInfo info = getInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getInfo(Context context) {
		try {
			// Flags 0 ask for no extra sections, only the basic fields that both getters read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
