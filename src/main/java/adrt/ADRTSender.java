/*
 * Holds a context and target package in static fields, set by onContext, and broadcasts logcat
 * lines to that package.
 */
package adrt;

import android.content.Context;
import android.content.Intent;

public class ADRTSender {

	private static Context context = null;
	private static String debuggerPackageName;

	public static void onContext(Context context, String debuggerPackageName) {
		ADRTSender.context = context;
		ADRTSender.debuggerPackageName = debuggerPackageName;
	}

	/**
	 * Call onContext first: a null context throws NullPointerException.
	 */
	public static void sendLogcatLines(String[] lines) {
		Intent intent = new Intent("adrt.LOGCAT_LINES");
		intent.setPackage(debuggerPackageName);
		intent.putExtra("lines", lines);
		context.sendBroadcast(intent);
	}
}
