// Stand-in for Amazon Device Messaging: the service that gets the intents the receiver passes on.
// A REGISTRATION intent carries "registration_id", "error" or "unregistered"; a RECEIVE intent is
// a message.
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

public abstract class ADMMessageHandlerBase extends IntentService {

    private static final String REGISTRATION_ACTION = "com.amazon.device.messaging.intent.REGISTRATION";
    private static final String RECEIVE_ACTION = "com.amazon.device.messaging.intent.RECEIVE";

    protected ADMMessageHandlerBase(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (RECEIVE_ACTION.equals(intent.getAction())) {
            onMessage(intent);
        } else if (REGISTRATION_ACTION.equals(intent.getAction())) {
            if (intent.hasExtra("error")) {
                onRegistrationError(intent.getStringExtra("error"));
            } else if (intent.hasExtra("unregistered")) {
                onUnregistered(intent.getStringExtra("unregistered"));
            } else {
                onRegistered(intent.getStringExtra("registration_id"));
            }
        }
    }

    protected abstract void onMessage(Intent intent);

    protected abstract void onRegistrationError(String error);

    protected abstract void onRegistered(String registrationId);

    protected abstract void onUnregistered(String registrationId);
}
