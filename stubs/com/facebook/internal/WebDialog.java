// Stand-in for the Facebook SDK: an app-request dialog that completes when shown. It sends a request
// to the ids in "to"; with no ids it ends as closed by the user, and with no login it fails.
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

import java.util.UUID;

public class WebDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final Bundle parameters;
    private final OnCompleteListener listener;

    WebDialog(Context context, Bundle parameters, OnCompleteListener listener) {
        super(context);
        this.parameters = parameters;
        this.listener = listener;
    }

    @Override
    public void show() {
        if (AccessToken.getCurrentAccessToken() == null) {
            listener.onComplete(null, new FacebookException("Not logged in"));
            return;
        }
        Bundle values = new Bundle();
        String to = parameters.getString("to");
        if (to != null) {
            values.putString("request", UUID.randomUUID().toString());
            String[] ids = to.split(",");
            for (int i = 0; i < ids.length; i++) {
                values.putString("to[" + i + "]", ids[i]);
            }
        }
        listener.onComplete(values, null);
    }

    public static class Builder {
        private final Context context;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public Builder(Context context, String action, Bundle parameters) {
            this.context = context;
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, parameters, listener);
        }
    }
}
