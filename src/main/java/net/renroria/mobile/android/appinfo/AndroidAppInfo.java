/*
 * Looks up an installed application's version code, version name and label through Android's
 * PackageManager, and returns the result wrapped in an AppInfo. init must supply the
 * PackageManager before getApplicationInfo is called.
 */
package net.renroria.mobile.android.appinfo;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

public class AndroidAppInfo implements ApplicationInfoInterface {
	private PackageManager packageManager;
    private Logger log;

    @Inject
    public AndroidAppInfo(Logger log) {
        this.log = log;
    }

	public void init(PackageManager packageManager) {
		this.packageManager = packageManager;
	}
	
	@Override
	@SuppressLint("WrongConstant")
	public AppInfo getApplicationInfo(String packageName) {
		AppInfo result;
		try {
			ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			CharSequence appName = packageManager.getApplicationLabel(ai);
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			
			result = AppInfo.createInstalledApp(packageInfo.versionCode, packageInfo.versionName, appName.toString());
		} catch (Exception e) {
            // Any exception ends up here, including a missing package or a null packageManager
            // because init was never called. The result is then a not-installed AppInfo whose
            // label is the package name itself.
            log.e("Application couldn't find on device. App package name : " + packageName);
			result = AppInfo.createNotInstalledApp(packageName);
		}

		return result;
	}
}
