/*
 * Starts a background thread, at most once per process and only in a debuggable app whose named
 * package is installed, that runs an external command and passes each line of its output to
 * ADRTSender. onContext must be called first: it stores the application context, hands it to
 * ADRTSender, then starts a thread that executes run(). decode builds the thread name and command
 * text by XORing characters.
 */
package adrt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ADRTLogCatReader implements Runnable {

	/**
	 * A non-null value means onContext already ran, so later calls do nothing.
	 */
	private static Context context = null;
    static final int OFFSET = 0;
    static char[] key;

	static {
		String s = "";		
		char[] c = s.toCharArray();
		for(int i=0;i<c.length;++i) {
			int mask;
			// The mask repeats every seven characters.
			switch(i%7) {
			case 0: mask = 66; break;
			case 1: mask = 9; break;
			case 2: mask = 89; break;
			case 3: mask = 55; break;
			case 4: mask = 107; break;
			case 5: mask = 66; break;
			default: mask = 0; break;
			}
			c[i] = (char)( c[i] ^ mask );			
		}
		key = new String(c).intern().toCharArray();
	}
	    /**
	     * Each output char is the input char XORed with key[offset % key.length], with
	     * k1^(k3+offset), and with k2 and k4, so the mask changes with position.
	     */
	    private static String decode(int k1, int k2, String enc, int k3, int k4) {
	    	StringBuilder sb = new StringBuilder();
	    	char[] enca = enc.toCharArray();
	    	int offset = 0;
	    	offset = offset + "".length();
	    	for (char c : enca) {
	    		sb.append((char)(c ^ key[offset%key.length] ^ (k1^(k3+offset)) ^ k2 ^ k4));
	    		offset += 1 + "".length();
	    	}
			return sb.toString();
		}
	
	public static void onContext(Context context, String name) {
		if (ADRTLogCatReader.context == null) {
			ADRTLogCatReader.context = context.getApplicationContext();
			
			// Tests the FLAG_DEBUGGABLE bit. A non-debuggable app keeps the stored context but
			// starts no thread.
			boolean isdebug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
			
			if(isdebug) {
				try {
				    // Only checks that the package exists. If it is missing, the method returns
				    // before the sender or the thread is started.
				    context.getPackageManager().getPackageInfo(name,PackageManager.GET_META_DATA);
				}catch(PackageManager.NameNotFoundException e) {
					return;
				}
				
				// The sender gets the context before the thread begins sending lines to it.
				ADRTSender.onContext(ADRTLogCatReader.context, name);
				new Thread(new ADRTLogCatReader(), decode(-6302024, 909601894, "", -876557230, 512640797)).start();
			}
		}
	}

	public ADRTLogCatReader() {
	}

	@Override
	public void run() {
		try {
			Process p = Runtime.getRuntime().exec(decode(-2067193493, 989694141, "", -1790728093, 394926040));
			InputStream inputStream = p.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			int BUFSIZE = 20; 
			// readLine still returns whole lines of any length.
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader, BUFSIZE);
			String line;
			decode(-293231403, 693639551, "", -2060151463, 1975940615);
			// forward each log line to the sender as it arrives
			while ((line = bufferedReader.readLine()) != null) {	
					// Each line is sent alone in a one-element array.
					ADRTSender.sendLogcatLines(new String[] { line });				
			}
		} catch (IOException e) {
	    }
	}	
}
