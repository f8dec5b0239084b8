/*
 * Stand-in for an outside channel reader (obfuscated in the app as c.d.a.a.g). b(context) gives
 * the channel this build is for: the application's meta-data CHANNEL from the manifest, or ""
 * when there is none.
 */
package c.d.a.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class g {

	public static String b(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
			return channel == null ? "" : String.valueOf(channel);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
