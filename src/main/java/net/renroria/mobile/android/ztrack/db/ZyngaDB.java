/*
 * Stores queued events in one SQLite table, each payload Base64-encoded, and moves rows through
 * the EventStatus states. getRecords hands out CREATED or FAILED rows with fewer than three
 * retries and marks them INPROGRESS. The caller then deletes them with removeRecord or returns
 * them as FAILED with updateRecordsForRetry, and resetRecords turns leftover INPROGRESS rows into
 * FAILED. Pruning drops rows past the retry limit and all but the 500 newest rows. One shared
 * instance serializes its public methods on itself, and a cached row count lets some calls skip
 * the database.
 */
package net.renroria.mobile.android.ztrack.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.renroria.mobile.android.ztrack.db.model.Record;
import net.renroria.mobile.android.ztrack.log.ZLog;

public class ZyngaDB extends SQLiteOpenHelper implements IZyngaDB {
    /**
     * Single shared helper from getInstance, so every synchronized method below locks the same
     * object and uses the same scratch builder.
     */
    private static ZyngaDB instance;

    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "zyngatrdb";

    // Events table name
    private static final String TABLE_EVENTS = "events";

    /**
     * Rows are fetched only while retry is below 3; rows at 3 or more are deleted by
     * removeRecordsExceededMaxRetryCount.
     */
    private static final int MAX_RETRY = 3;
    private static final int MAX_ROW_COUNT = 500;

    /**
     * Last measured row count, or null when unknown. Only getItemsInEventsTable sets it, and calls
     * that insert or delete clear it; a value of 0 lets getRecords and
     * removeRecordsExceededMaxRetryCount return without opening the database.
     */
    private Integer itemCountCache = null;

    public static final String KEY_VALUE = "value";
    public static final String KEY_STATUS = "status";
    public static final String KEY_RETRY = "retry";
    public static final String KEY_ZID = "zid";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_ID = "id";

    private StringBuilder stringBuilder = new StringBuilder();

    private ZyngaDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The context from the first call builds the instance; later calls ignore theirs.
     */
    public synchronized static ZyngaDB getInstance(Context context) {
        ZLog.d("ZyngaDB getInstance started");
        if (instance == null) {
            instance = new ZyngaDB(context);
        }
        ZLog.d("DbOpenHelper getInstance completed");
        return instance;
    }

    private static void reuseStringBuilder(StringBuilder stringBuilder) {
        stringBuilder.delete(0, stringBuilder.length());
    }

    /**
     * The id list is built first and its trailing comma dropped, then the builder is cleared and
     * the statement wrapped around it. Ids 4 and 9 give DELETE FROM events WHERE id IN (4,9).
     */
    public static String createDeleteQuery(StringBuilder stringBuilder, List<Record> records) {
        reuseStringBuilder(stringBuilder);
        stringBuilder.append("(");
        for (Record record : records) {
            stringBuilder.append(record.id).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append(")");
        String deleteIds = stringBuilder.toString();

        reuseStringBuilder(stringBuilder);
        stringBuilder.append("DELETE FROM ");
        stringBuilder.append(TABLE_EVENTS);
        stringBuilder.append(" WHERE ");
        stringBuilder.append(KEY_ID);
        stringBuilder.append(" IN ");
        stringBuilder.append(deleteIds);
        return stringBuilder.toString();
    }

    /**
     * Same two-pass build, setting status to 1 (INPROGRESS): ids 4 and 9 give UPDATE events SET
     * status=1 WHERE id IN (4,9). Its one caller passes only non-empty lists.
     */
    public static String createUpdateQueryForInProgress(StringBuilder stringBuilder, List<Long> taskIds) {
        reuseStringBuilder(stringBuilder);
        stringBuilder.append("(");
        for (Long taskId : taskIds) {
            stringBuilder.append(taskId).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append(")");
        String updateIds = stringBuilder.toString();

        reuseStringBuilder(stringBuilder);
        stringBuilder.append("UPDATE ");
        stringBuilder.append(TABLE_EVENTS);
        stringBuilder.append(" SET ");
        stringBuilder.append(KEY_STATUS);
        stringBuilder.append("=");
        stringBuilder.append(EventStatus.INPROGRESS.asInt());
        stringBuilder.append(" WHERE ");
        stringBuilder.append(KEY_ID);
        stringBuilder.append(" IN ");
        stringBuilder.append(updateIds);
        return stringBuilder.toString();
    }

    /**
     * Deletes the given rows in one statement and clears the cached count first; errors are logged
     * and swallowed, so the caller is not told if nothing was deleted.
     */
    @Override
    public synchronized void removeRecord(List<Record> records) {
        ZLog.d("ZyngaDB removeTask started");
        itemCountCache = null;
        SQLiteDatabase database = null;
        try {
            ZLog.d("ZyngaDB removing tasks");
            database = openDB();
            String deleteStmt = createDeleteQuery(stringBuilder, records);
            ZLog.d("delete statement : " + deleteStmt);
            database.execSQL(deleteStmt);
        } catch (Exception e) {
            ZLog.e("ZyngaDB removing issue", e);
        } finally {
            closeDB(database);
        }
        ZLog.d("ZyngaDB removeTask completed");
    }

    /**
     * Rewrites each record's row from the Record: status FAILED, payload re-encoded, retry plus
     * one, zid and token copied. A record fetched with retry 2 is saved with 3, so it is not
     * fetched again and the next max-retry prune deletes it. An exception stops the loop, leaving
     * later records unchanged; the row count is unchanged, so the cache is kept.
     */
    @Override
    public synchronized void updateRecordsForRetry(List<Record> records) {
        ZLog.d("ZyngaDB updateRecordsForRetry started");
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            ZLog.d("Increasing retry for task");
            database = openDB();
            for (int i = 0; i < records.size(); i++) {
                Record record = records.get(i);
                // Closes the previous pass's cursor; on the first pass it is null and closeCursor
                // swallows the exception.
                closeCursor(cursor);
                cursor = database.query(TABLE_EVENTS,
                        new String[]{KEY_RETRY, KEY_VALUE},
                        KEY_ID + "  = ?",
                        new String[]{String.valueOf(record.id)},
                        null,
                        null,
                        null,
                        null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    ContentValues values = new ContentValues();
                    values.put(KEY_STATUS, EventStatus.FAILED.asInt());
                    values.put(KEY_VALUE, Base64.encodeToString((record.data).getBytes(), Base64.NO_WRAP));
                    values.put(KEY_RETRY, record.retry + 1);
                    values.put(KEY_ZID, record.zid);
                    values.put(KEY_TOKEN, record.appToken);

                    database.update(TABLE_EVENTS, values, KEY_ID + " = " + record.id, null);
                    ZLog.d("Task retry count increased to "+ (record.retry + 1) +" - for : " + record.id);
                }
            }
        } catch (Exception e) {
            ZLog.e("Can not increase retry of task. Have to ignore.", e);
        } finally {
            closeCursor(cursor);
            closeDB(database);
        }
        ZLog.d("ZyngaDB updateRecordsForRetry completed!");
    }

    /**
     * Inserts a CREATED row with retry 0; NO_WRAP keeps line breaks out of the stored Base64 text.
     * The cached count is cleared because a row is added, and unlike the other writers, errors are
     * rethrown after logging.
     */
    @Override
    public synchronized void createRecord(String data, String zid, String appToken) {
        ZLog.d("ZyngaDB createTask started");
        itemCountCache = null;
        SQLiteDatabase database = null;
        // Encoding runs before the try, so data must be non-null; getBytes uses the default
        // charset, matching the new String decode in getRecords.
        String rawStrValue = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
        try {
            ZLog.d("Creating task: " + rawStrValue);
            ZLog.d("with zid: " + zid);
            ZLog.d("with appToken: " + appToken);

            database = openDB();
            ContentValues values = new ContentValues();
            values.put(ZyngaDB.KEY_VALUE, rawStrValue);
            values.put(ZyngaDB.KEY_STATUS, EventStatus.CREATED.asInt());
            values.put(ZyngaDB.KEY_RETRY, 0);
            values.put(ZyngaDB.KEY_ZID, zid);
            values.put(ZyngaDB.KEY_TOKEN, appToken);

            // No id is given, so SQLite assigns one, normally above the largest existing id;
            // removeOldRecords treats higher ids as newer.
            database.insert(ZyngaDB.TABLE_EVENTS, null, values);

        } catch (Exception e) {
            ZLog.e("DB write error", e);
            throw e;
        } finally {
            closeDB(database);
        }
        ZLog.d("ZyngaDB createTask completed");
    }

    /**
     * Claims pending records by setting them INPROGRESS, so a later call skips them until
     * resetRecords or updateRecordsForRetry makes them FAILED. A cached count of 0 returns an
     * empty list at once; a failing query returns what was read so far.
     */
    @Override
    public synchronized List<Record> getRecords() {
        ZLog.d("ZyngaDB getTasks started");
        if (itemCountCache != null && itemCountCache == 0) {
            return Collections.emptyList();
        } else {
            SQLiteDatabase database = null;
            List<Record> records = new LinkedList<Record>();
            Cursor cursor = null;
            try {
                ZLog.d("Fetching items from db (status in CREATED and FAILED only).");
                database = openDB();
                // Column order here fixes the cursor indexes 0 to 5 read below; no ordering is
                // requested.
                cursor = database.query(TABLE_EVENTS,
                        new String[]{ZyngaDB.KEY_ID,
                                ZyngaDB.KEY_VALUE,
                                ZyngaDB.KEY_STATUS,
                                ZyngaDB.KEY_RETRY,
                                ZyngaDB.KEY_ZID,
                                ZyngaDB.KEY_TOKEN},
                        KEY_STATUS + " IN (?, ?) AND " + KEY_RETRY + " < " + ZyngaDB.MAX_RETRY,
                        new String[]{String.valueOf(EventStatus.CREATED.asInt()),
                                String.valueOf(EventStatus.FAILED.asInt())},
                        null,
                        null,
                        null);

                List<Long> taskIds = new ArrayList<>();
                List<Record> toBeRemovedRecords = new ArrayList<>();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    // A row whose payload fails to decode is not returned; a placeholder carrying
                    // only its id is queued for deletion.
                    try {
                        String eventValue = new String(Base64.decode(cursor.getString(1), Base64.NO_WRAP));
                        EventStatus status = EventStatus.fromInt(cursor.getInt(2));
                        int retry = cursor.getInt(3);
                        String zId = cursor.getString(4);
                        String appToken = cursor.getString(5);
                        // zid and token are NULL in rows kept from before onUpgrade added those
                        // columns, so they become empty strings.
                        Record record = new Record(id, eventValue, status, retry, nullSafeString(zId), nullSafeString(appToken));
                        records.add(record);
                        ZLog.d("Record : " + record);
                        taskIds.add(id);
                    } catch (Exception e) {
                        toBeRemovedRecords.add(new Record(id, "{}", EventStatus.COMPLETED, 0, "", ""));
                        ZLog.d("****** to be removed record : " + toBeRemovedRecords.get(toBeRemovedRecords.size() - 1));
                    }
                }

                // Uses this method's open database, so it comes before the nested removeRecord,
                // which opens and closes the database itself.
                updateRecordsAsInProgress(database, cursor, taskIds);

                if (!toBeRemovedRecords.isEmpty()) {
                    // Nested call on the same lock; synchronized locks are reentrant, so it does
                    // not block.
                    removeRecord(toBeRemovedRecords);
                }
            } catch (Exception e) {
                ZLog.e("Can not retrieve records", e);
            } finally {
                closeCursor(cursor);
                closeDB(database);
            }
            ZLog.d("ZyngaDB getTasks completed");
            return records;
        }
    }

    /**
     * Closes the read cursor before the UPDATE; with no ids nothing runs, so the IN list is never
     * empty.
     */
    private void updateRecordsAsInProgress(SQLiteDatabase database, Cursor cursor, List<Long> taskIds) {
        if (!taskIds.isEmpty()) {
            closeCursor(cursor);
            ZLog.d("Fetched tasks, updating status to INPROGRESS.");
            String updateStmt = createUpdateQueryForInProgress(stringBuilder, taskIds);
            ZLog.d("update statement : " + updateStmt);
            database.execSQL(updateStmt);
        } else {
            ZLog.d("taskIds empty!");
        }
    }

    /**
     * Skipped when the cached count is known and at most 500. For ids 1 to 520 the subquery keeps
     * 21 to 520, so ids 1 to 20 are deleted. A count of 500 or less stays cached, and the next
     * call returns early.
     */
    @Override
    public synchronized void removeOldRecords() {
        ZLog.d("ZyngaDB removeOldRecords started");
        if (itemCountCache != null && itemCountCache <= MAX_ROW_COUNT) {
            ZLog.d("No need to removeOldRecords");
        } else {
            int itemsDeleted;
            SQLiteDatabase database = null;
            try {
                database = openDB();
                int items = getItemsInEventsTable(database);
                ZLog.d("Items in db: " + items);
                if (items > MAX_ROW_COUNT) {
                    itemCountCache = null;
                    itemsDeleted = database.delete(TABLE_EVENTS,
                            KEY_ID + " NOT IN (SELECT " + KEY_ID + " FROM " + TABLE_EVENTS + "  ORDER BY " + KEY_ID + " DESC" + " LIMIT " + MAX_ROW_COUNT + ")",
                            null);
                    ZLog.d("Items removed due to max: " + itemsDeleted);
                }
            } catch (Exception e) {
                ZLog.e("Can not remove old tasks!", e);
            } finally {
                closeDB(database);
            }
            ZLog.d("ZyngaDB removeOldRecords ended");
        }
    }

    /**
     * Skipped when the cached count is 0; the cache is cleared only if rows were actually deleted.
     */
    @Override
    public synchronized void removeRecordsExceededMaxRetryCount() {
        ZLog.d("ZyngaDB removeRecordsExceededMaxRetryCount started");
        if (itemCountCache != null && itemCountCache == 0) {
            ZLog.d("No need to removeRecordsExceededMaxRetryCount");
        } else {
            int itemsDeleted;
            SQLiteDatabase database = null;
            try {
                database = openDB();
                itemsDeleted = database.delete(TABLE_EVENTS,
                        KEY_RETRY + " >= " + MAX_RETRY
                        ,null);
                if (itemsDeleted > 0) {
                    itemCountCache = null;
                }
                ZLog.d("Items removed due to max retry exceeded: " + itemsDeleted);
            } catch (Exception e) {
                ZLog.e("Can not remove old tasks!", e);
            } finally {
                closeDB(database);
            }
            ZLog.d("ZyngaDB removeOldRecords ended");
        }
    }

    /**
     * Returns the cached count, or runs count(*) on the open database and caches it; the cursor is
     * closed even if reading fails.
     */
    private int getItemsInEventsTable(SQLiteDatabase database) {
        int count;
        if (itemCountCache != null) {
            count = itemCountCache;
        } else {
            Cursor countCursor = null;
            try {
                countCursor = database.rawQuery("select count(*) from " + TABLE_EVENTS, null);
                countCursor.moveToFirst();
                count = countCursor.getInt(0);
            } finally {
                if (countCursor != null){
                    countCursor.close();
                }
            }
            itemCountCache = count;
        }
        return count;
    }

    /**
     * Retry counts stay as they were, so rows claimed but never completed or retried become
     * fetchable again; the row count is unchanged, so the cache is kept.
     */
    @Override
    public synchronized void resetRecords() {
        SQLiteDatabase database = null;
        try {
            ZLog.d("Updating old events: from IN_PROGRESS to FAILED");
            database = openDB();
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_STATUS, EventStatus.FAILED.asInt());
            int rows = database.update(TABLE_EVENTS, contentValues, KEY_STATUS+"=?", new String[] { Integer.toString(EventStatus.INPROGRESS.asInt()) });
            ZLog.d("update row count : " + rows);
        } catch (Exception e) {
            ZLog.e("Can not UPDATE old tasks.", e);
        } finally {
            closeDB(database);
        }
    }

    private SQLiteDatabase openDB() {
        return getWritableDatabase();
    }

    /**
     * Closing a null cursor throws and is ignored, so finally blocks can pass cursors never
     * opened; closeDB does the same for databases.
     */
    private void closeCursor(Cursor cursor) {
        try {
            cursor.close();
        } catch (Exception e) {
        }
    }

    private void closeDB(SQLiteDatabase db) {
        try {
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * id is INTEGER PRIMARY KEY, so SQLite fills it in on insert.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        ZLog.d("DB onCreate : " + DATABASE_VERSION);
        String CREATE_EVENTS_TABLE =
            "CREATE TABLE " + TABLE_EVENTS + "(" +
                    KEY_ID + " INTEGER PRIMARY KEY," +
                    KEY_VALUE + " TEXT," +
                    KEY_RETRY + " INTEGER," +
                    KEY_STATUS + " INTEGER," +
                    KEY_ZID + " TEXT," +
                    KEY_TOKEN + " TEXT" +
            ")";

        db.execSQL(CREATE_EVENTS_TABLE);
    }

    /**
     * Version 1 tables lack zid and token; they are added as TEXT, leaving existing rows NULL
     * there.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ZLog.d("DB onUpgrade, oldVersion : " + oldVersion);
        ZLog.d("DB onUpgrade, newVersion : " + newVersion);
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE " + TABLE_EVENTS + " ADD COLUMN " + KEY_ZID + " TEXT;");
            db.execSQL("ALTER TABLE " + TABLE_EVENTS + " ADD COLUMN " + KEY_TOKEN + " TEXT;");
        }
    }

    private static String nullSafeString(String toCheck) {
        String result = "";
        if (toCheck != null) {
            result = toCheck;
        }
        return result;
    }
}
