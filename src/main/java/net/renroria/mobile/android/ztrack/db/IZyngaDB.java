/*
 * Operations on a stored queue of event records: add one, fetch pending ones, delete or mark them
 * for retry, and prune.
 */
package net.renroria.mobile.android.ztrack.db;

import java.util.List;

import net.renroria.mobile.android.ztrack.db.model.Record;

public interface IZyngaDB {
    void createRecord(String data, String zid, String appToken);

    List<Record> getRecords();

    void removeRecord(List<Record> records);

    void updateRecordsForRetry(List<Record> records);

    void removeOldRecords();

    void removeRecordsExceededMaxRetryCount();

    void resetRecords();
}
