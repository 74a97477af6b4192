/*
 * Robolectric tests that install a fake debugger package, point the sender at "other", then call
 * the reader's onContext and check which package receives the broadcast lines. Debuggable apps are
 * expected to redirect lines to the debugger package, while other apps keep the sender's earlier
 * target.
 */
package adrt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ADRTLogCatReaderTest {

	static final String PKG = "com.example.debugger";

	List<Intent> start(boolean debuggable) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Static fields outlive a single test, so the reader's context is cleared first.
		java.lang.reflect.Field f = ADRTLogCatReader.class.getDeclaredField("context");
		f.setAccessible(true);
		f.set(null, null);
		ADRTSender.onContext(app, "other");
		// Only this flag differs between the two tests.
		app.getApplicationInfo().flags = debuggable ? ApplicationInfo.FLAG_DEBUGGABLE : 0;
		PackageInfo info = new PackageInfo();
		info.packageName = PKG;
		shadowOf(app.getPackageManager()).installPackage(info);
		ADRTLogCatReader.onContext(app, PKG);
		ADRTSender.sendLogcatLines(new String[] { "a", "b" });
		return shadowOf(app).getBroadcastIntents();
	}

	@Test
	public void debuggableAppSendsLinesToDebugger() throws Exception {
		List<Intent> sent = start(true);
		assertEquals(1, sent.size());
		Intent i = sent.get(0);
		assertEquals(PKG, i.getPackage());
		assertEquals(Arrays.asList("a", "b"), Arrays.asList(i.getStringArrayExtra("lines")));
	}

	@Test
	public void appNotDebuggableHandsSenderNothing() throws Exception {
		// Without the debuggable flag, the sender's earlier "other" target must remain.
		assertEquals("other", start(false).get(0).getPackage());
	}
}
