/*
 * Signs a player in to Google Play Games and reports the player id through a single pending
 * callback. initialize builds a sign-in client with the default games options. login stores the
 * callback and starts the sign-in activity with request code 9001. The host activity must then
 * forward its result to onActivityResult, which decodes the account, attaches the popup view and
 * asks for the current player asynchronously. initialize must run before login or
 * onActivityResult, because both use the logger and activity it sets.
 */
package net.renroria.mobile.android.gpgs.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import net.renroria.mobile.android.log.Logger;

public class GpgsLogin implements GpgsLoginInterface {

    private Logger logger;
    private View viewForGamePopups;
    private Activity activity;
    /**
     * Non-null while a login request is pending. It blocks a second login and is cleared after the
     * request is reported.
     */
    private LoginCallback activeCallback;
    private GoogleSignInClient googleSignInClient;

    /**
     * viewForGamePopups may be null; in that case setViewForGamePopups skips attaching a popup
     * view after sign-in.
     */
    public void initialize(Activity activity, View viewForGamePopups, Logger logger) {
        this.activity = activity;
        this.viewForGamePopups = viewForGamePopups;
        this.logger = logger;

        GoogleSignInOptions options = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .build();
        this.googleSignInClient = GoogleSignIn.getClient(activity, options);
    }

    /**
     * Results with any request code other than 9001 are ignored, so unrelated activity results can
     * be passed here. getResult(ApiException.class) throws on a failed sign-in. The pending
     * callback then gets SignInFailed with the message and status code joined by a dash; for
     * example, message "x" with status 7 becomes "x-7".
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intentData) {
        logger.d("onActivityResult requestCode: " + requestCode);
        logger.d("onActivityResult responseCode: " + responseCode);

        // 9001 is the sign-in request code used in login()
        if (requestCode != 9001)
            return;
        try {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intentData);
            GoogleSignInAccount account = task.getResult(ApiException.class);
            setViewForGamePopups(account);
            onConnected(account);
        } catch (ApiException apiException) {
            String message = apiException.getMessage();
            // Falls back to a fixed text when the exception carries no message.
            if (message == null || message.isEmpty()) {
                message = "Unexpected error!";
            }
            logger.e("Login failure : " + message, apiException);
            if (activeCallback != null) {
                activeCallback.onError(LoginCallback.ErrorType.SignInFailed, message + "-" + apiException.getStatusCode());
                activeCallback = null;
            }
        }
    }

    private void setViewForGamePopups(GoogleSignInAccount googleSignInAccount) {
        if (viewForGamePopups != null) {
            GamesClient gamesClient = Games.getGamesClient(activity, googleSignInAccount);
            gamesClient.setViewForPopups(viewForGamePopups);
        }
    }

    /**
     * Returns without work if no request is pending. Otherwise the callback is answered later, in
     * the listener on the current-player task, not before this method returns.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        if (activeCallback == null) {
            return;
        }
        logger.d("onConnected(): connected to Google APIs");
        logger.d("account.id : " + googleSignInAccount.getId());
        logger.d("account.displayName : " + googleSignInAccount.getDisplayName());

        PlayersClient playersClient = Games.getPlayersClient(activity, googleSignInAccount);
        playersClient
                .getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(Task<Player> task) {
                        // Checked again because this runs later, after the player task completes.
                        if (activeCallback != null) {
                            if (task.isSuccessful()) {
                                Player player = task.getResult();
                                logger.d("Google PlayerId : " + player.getPlayerId());
                                logger.d("Google DisplayName : " + player.getDisplayName());

                                activeCallback.onSuccess(player.getPlayerId());
                            } else {
                                activeCallback.onError(LoginCallback.ErrorType.SignInFailed, "Player data couldn't be retrieved");
                            }
                            // Clearing the callback after either outcome lets the next login
                            // proceed.
                            activeCallback = null;
                        }
                    }
                });
    }

    @Override
    public void login(LoginCallback callback) {
        logger.d("login");
        if (activeCallback != null) {
            callback.onError(LoginCallback.ErrorType.Other, "There is an active login request.");
            return;
        }

        this.activeCallback = callback;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(googleSignInClient.getSignInIntent(), 9001);
            }
        });
    }

}
