/*
 * Account details for a user on a social network type, built by passing the type to the
 * constructor and chaining setters. String fields start as "" so unset values read as empty, not
 * null. EMPTY_AUTH_MODEL is one shared Guest instance with public mutable fields; calling setters
 * on it changes the value for every user of the constant, so build a new instance instead.
 */
package net.renroria.mobile.android.ztrack.model;

import net.renroria.mobile.android.ztrack.event.IZtrackEvent;

public class ZTrackAuthModel {
    public String userId = "";
    public String zyngaId = "";
    public String appId = "";
    public String appToken = "";
    public String userName = "";
    public String firstName = "";
    public String lastName = "";
    public String emailAddress = "";

    public IZtrackEvent.SocialNetworkType type;

    public static final ZTrackAuthModel EMPTY_AUTH_MODEL = new ZTrackAuthModel(IZtrackEvent.SocialNetworkType.Guest);

    public ZTrackAuthModel(IZtrackEvent.SocialNetworkType type) {
        this.type = type;
    }

    public ZTrackAuthModel userId(String userId) {
        this.userId = userId;
        return this;
    }

    public ZTrackAuthModel zyngaId(String zyngaId) {
        this.zyngaId = zyngaId;
        return this;
    }

    public ZTrackAuthModel appId(String appId) {
        this.appId = appId;
        return this;
    }

    public ZTrackAuthModel appToken(String appToken) {
        this.appToken = appToken;
        return this;
    }

    public ZTrackAuthModel userName(String userName) {
        this.userName = userName;
        return this;
    }

    public ZTrackAuthModel firstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public ZTrackAuthModel lastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public ZTrackAuthModel emailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
        return this;
    }

}
