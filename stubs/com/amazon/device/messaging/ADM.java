// Stand-in for Amazon Device Messaging: registering makes a registration id on this device.
package com.amazon.device.messaging;

import java.util.UUID;

public class ADM {

    private String registrationId;

    public boolean isSupported() {
        return true;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void startRegister() {
        registrationId = UUID.randomUUID().toString();
    }
}
