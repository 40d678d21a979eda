package net.renroria.mobile.android.appinfo;

/**
 * Built only through the two factory methods; the private fields are never changed afterwards.
 */
public class AppInfo {
	/**
	 * Defaults to not installed, so a bare instance never claims an installed app.
	 */
	private boolean isInstalled = false;
	
	private int versionCode;
	private String versionName;
	private String labelName;
	
	/**
	 * Creates AppInfo instance implies application is installed on device.
	 *    
	 * @param versionCode
	 * @param versionName
	 * @param labelName
	 * @return AppInfo instance
	 */
	public static AppInfo createInstalledApp(int versionCode, String versionName, String labelName) {
		AppInfo result = new AppInfo();
		result.versionCode = versionCode;
		result.versionName = versionName;
		result.labelName = labelName;
		result.isInstalled = true;
		
		return result;
	}
	
	/**
	 * Creates AppInfo instance implies application is not installed on device.
	 * 
	 * @return AppInfo instance
	 */
	public static AppInfo createNotInstalledApp(String labelName) {
		// versionCode stays 0 and versionName stays null for an app that is not installed.
		AppInfo result = new AppInfo();
        result.labelName = labelName;
		result.isInstalled = false;
		
		return result;
	}
	
	/**
	 * Flag indicates application is installed on device
	 * @return true if application is installed, otherwise false
	 */
	public boolean isInstalled() {
		return isInstalled;
	}

	@Override
	public String toString() {
		return "AppInfo [isInstalled=" + isInstalled + ", versionCode="
				+ versionCode + ", versionName=" + versionName + ", labelName="
				+ labelName + "]";
	}
}
