package net.renroria.mobile.android.appinfo;

public interface ApplicationInfoInterface {
	/**
	 * Retrieves application information from device
	 * 
	 * @param packageName package name of performed application
	 * @return AppInfo instance
	 */
	public AppInfo getApplicationInfo(String packageName);
}
