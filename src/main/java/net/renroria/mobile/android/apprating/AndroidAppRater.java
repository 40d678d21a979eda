/*
 * Decides when to ask the user to rate the app, and records the answer in per-user preferences.
 * Two keys are used, a counter and a rated flag, each ending in the configured user id.
 * incrementCounter raises the counter until the user has rated. displayRatingDialogIfNecessary
 * shows the dialog once the counter reaches the threshold, and DialogHelper calls back into
 * rateApplication, remindUserLater or userCanceledMarketRating. setConfiguration must come before
 * any of these, or config is null. initialize must receive an Activity, which the dialog path
 * casts it to.
 */
package net.renroria.mobile.android.apprating;

import android.app.Activity;
import android.content.Context;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

public class AndroidAppRater implements AppRatingInterface {
	private PreferencesInterface preferencesInterface;
	private AppRaterConfig config;
	private Context context;
	private TaskExecutorInterface taskExecutor;
    private Logger log;
    private DialogHelper dialogHelper = new DialogHelper(this);
    private HttpRequestInterface httpInterface;
    private AndroidUtilsInterface androidUtils;

    @Inject
    public AndroidAppRater(PreferencesInterface preferencesInterface, TaskExecutorInterface taskExecutor,
                           Logger log, HttpRequestInterface httpInterface, AndroidUtilsInterface androidUtils) {
        this.preferencesInterface = preferencesInterface;
        this.taskExecutor = taskExecutor;
        this.log = log;
        this.httpInterface = httpInterface;
        this.androidUtils = androidUtils;
    }

    public Context getContext() {
        return context;
    }

    public void initialize(Context context) {
		this.context = context;
	}

	/** 
	 * {@inheritDoc}
	 */
    @Override
	public void setConfiguration(AppRaterConfig option) {
		this.config = option;
	}

	/** 
	 * {@inheritDoc}
	 */
    @Override
	public void incrementCounter() {
		incrementCounter(1);
	}
	
	public void incrementCounter(int amount) {	
		if(hasRatedBefore() == false) {
			// With a null user id, string concatenation yields the key "AppRatingCounter_null", so
			// every such user shares one counter. Once the rated flag is set, the counter is
			// frozen.
			int currentValue = preferencesInterface.getInt("AppRatingCounter_" + config.getUserId(), 0);
			currentValue += amount;
			preferencesInterface.putInt("AppRatingCounter_" + config.getUserId(), currentValue);
            log.d("Counter value is updated. New value is " + currentValue);
		}
	}
	
	/** 
	 * {@inheritDoc}
	 */
    @Override
	public void displayRatingDialogIfNecessary() {
		int currentValue = preferencesInterface.getInt("AppRatingCounter_" + config.getUserId(), 0);
		// For example, with a threshold of 5 and a stored counter of 4, one more incrementCounter
		// makes it 5 and the dialog appears. A threshold of 0 or below shows it on every call
		// until the user rates.
		if(currentValue >= config.getThreshold()) {
            log.d("Counter threshold reached. Current value = " + currentValue);
			if(hasRatedBefore() == false) {
                log.d("Displaying rating dialog.");
				// A context that is not an Activity throws ClassCastException here.
				dialogHelper.displayRatingDialog((Activity)context, config);
			} else {
                log.d("User already rated application. Not displaying rating dialog.");
			}
		} else {
            log.d("Counter threshold not reached.");
		}
	}
	
	private boolean hasRatedBefore() {
		return preferencesInterface.getBoolean("APP_RATED_" + config.getUserId(), false);
	}

	/**
	 * This is public since DialogHelper implementation requires non private methods.
	 */
	public void userCanceledMarketRating() {
		preferencesInterface.putBoolean("APP_RATED_" + config.getUserId(), true);
		preferencesInterface.putBoolean("APP_RATE_CANCELLED_" + config.getUserId(), true);
        log.d("User canceled rating.");
	}
	
	/**
	 * This is public since DialogHelper implementation requires non private methods.
	 */
	public void remindUserLater() {
		// Resetting to 0 means the user sees the dialog again only after another threshold's worth
		// of increments.
		preferencesInterface.putInt("AppRatingCounter_" + config.getUserId(), 0);
        log.d("User will be notified later.");
	}
	
	/**
	 * This is public since DialogHelper implementation requires non private methods.
	 */
	public void rateApplication() {
        log.d("User wants to rate app, opening Google Play Store..");
		androidUtils.openMarketPage();
		// The flag is set after the market page is opened, and it stops both future increments and
		// future dialogs.
		preferencesInterface.putBoolean("APP_RATED_" + config.getUserId(), true);

		// The listener runs through the task executor, not directly on the dialog's click thread.
		// The default listener in AppRaterConfig does nothing.
		taskExecutor.execute(new Runnable() {
				@Override 
	        	public void run() {
	        		config.getListener().onAppRatingSuccess();
	        	}
		});
	}

}
