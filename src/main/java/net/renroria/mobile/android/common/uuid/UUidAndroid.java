/*
 * Returns the Android secure-settings ANDROID_ID, read through a Context that must be set first.
 */
package net.renroria.mobile.android.common.uuid;

import android.content.Context;
import android.provider.Settings;

public class UUidAndroid extends AbstractUUid {

	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String getDeviceIdentifier() {
		// Calling getDeviceIdentifier() before setContext() fails fast rather than dereferencing
		// null.
		if (context == null) {
			throw new RuntimeException("Context must be set before calling getDeviceIndetifier");
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

}
