/*
 * Holds one stored tracking event: its row id, payload string, status, retry count, and the zid
 * and app token that identify its owner. The owner fields can be reassigned after construction
 * through the update methods.
 */
package net.renroria.mobile.android.ztrack.db.model;

import net.renroria.mobile.android.ztrack.db.EventStatus;

public class Record {
    public long id;
    public String data;
    public EventStatus status;
    public int retry;
    public String zid;
    public String appToken;

    public Record(long id, String data, EventStatus status, int retry, String zid, String appToken) {
        this.id = id;
        this.data = data;
        this.status = status;
        this.retry = retry;
        this.zid = zid;
        this.appToken = appToken;
    }

    /**
     * Two records share an owner only when both zid and appToken match; a null zid or appToken on
     * this record throws NullPointerException.
     */
    public boolean belongsToTheSameUserWith(Record record) {
        return this.zid.equals(record.zid) && this.appToken.equals(record.appToken);
    }

    public void updateToken(String token) {
        this.appToken = token;
    }

    public void updateZid(String zid) {
        this.zid = zid;
    }

    /**
     * Both owner fields must be non-empty; a null field throws here instead of returning false.
     */
    public boolean isValid() {
        return !this.zid.isEmpty() && !this.appToken.isEmpty();
    }

    @Override
    public String toString() {
        return "Record{" +
                "id=" + id +
                ", data='" + data + '\'' +
                ", retry=" + retry +
                ", status=" + status +
                ", zid='" + zid + '\'' +
                ", appToken='" + appToken + '\'' +
                '}';
    }
}
