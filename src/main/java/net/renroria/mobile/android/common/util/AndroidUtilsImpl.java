package net.renroria.mobile.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

public class AndroidUtilsImpl implements AndroidUtilsInterface {

    private Context context;
    private Logger logger;
    private ApplicationBuildInterface buildInterface;

    public AndroidUtilsImpl(Logger logger, ApplicationBuildInterface buildInterface) {
        this.logger = logger;
        this.buildInterface = buildInterface;
    }

    /**
     * openMarketPage() reads the package name from this context without a null check, so set it
     * first. openBrowserWithUrl instead logs and returns when it is null.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void openBrowserWithUrl(String url) {
        if (!isContextNull()) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public void openMarketPage() {
        openMarketPage(context.getPackageName());
    }

    public void openMarketPage(String appPackageName) {
        Uri marketUri;

        if (buildInterface.isAmazon()) {
            marketUri = Uri.parse("amzn://apps/android?p=" + appPackageName);
        } else {
            marketUri = Uri.parse("market://details?id=" + appPackageName);
        }

        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // Android requires this flag to start an activity from a context that is not an Activity.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(marketIntent);
        } catch (Exception e) {
            logger.e("Failed to start market activity.", e);
        }
    }

    private boolean isContextNull() {
        if (context == null) {
            logger.e(getClass().getSimpleName() + " : Context is NULL!");
            return true;
        }

        return false;
    }


}
