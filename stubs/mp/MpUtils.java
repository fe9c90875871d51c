// Stand-in for the billing SDK's utilities, which are not rebuilt: payment broadcasts are only logged.
package mp;

import android.content.Context;
import android.util.Log;

public class MpUtils {

	public static void enablePaymentBroadcast(Context context, String permission) {
		Log.i("MpUtils", "enablePaymentBroadcast " + permission);
	}
}
