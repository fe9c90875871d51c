// Stand-in for the Umeng push registrar: no push server registered this device, so it has no id.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
