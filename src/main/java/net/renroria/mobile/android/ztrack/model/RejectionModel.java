/*
 * Details for a rejected record, set through chained setters. The fields start as null, or 0 for
 * statusCode, until set.
 */
package net.renroria.mobile.android.ztrack.model;

import net.renroria.mobile.android.ztrack.db.model.Record;

public class RejectionModel {
    public String zId;
    public String appId;
    public int statusCode;
    public Record record;

    public RejectionModel record(Record record) {
        this.record = record;
        return this;
    }

    public RejectionModel zId(String zId) {
        this.zId = zId;
        return this;
    }

    public RejectionModel appId(String appId) {
        this.appId = appId;
        return this;
    }

    public RejectionModel statusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }
}
