/*
 * Contract for anything that returns a device identifier string.
 */
package net.renroria.mobile.android.common.uuid;

public interface UUIdInterface {

	public String getDeviceIdentifier();

}
