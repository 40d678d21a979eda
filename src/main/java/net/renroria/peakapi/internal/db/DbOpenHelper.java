/*
 * Keeps outgoing tracking events and named string properties in a local SQLite database through
 * one helper per process. An event row is added with status CREATED by createTask. getTasks reads
 * a batch of CREATED or FAILED rows and moves them to INPROGRESS. logSendError marks a row FAILED,
 * raises its retry count and rewrites its URL, and removeTask deletes it. removeOldTasks trims the
 * table down to the rows with the highest ids. A cached row count shared by these methods lets
 * getTasks and removeOldTasks skip the database, and any method that inserts or deletes events
 * resets it to null.
 */
package net.renroria.peakapi.internal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.internal.exceptions.PeakApiException;
import net.renroria.peakapi.internal.tracker.UrlBuilder;

/**
 * One helper per process, shared through getInstance; every public method is
 * synchronized on it, so database access through those methods is serialized.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and guarded by the class-level lock of that static
     * synchronized method.
     */
    private static DbOpenHelper instance;
    /**
     * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on an existing
     * database, and onUpgrade leaves the schema unchanged.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "peakapidb";
    /**
     * Used by removeOldTasks: once the count exceeds it, only this many rows with the highest ids
     * are kept, e.g. 503 rows lose the 3 lowest ids.
     */
    private static final int MAX_ITEMS_IN_EVENTS_TABLE = 500; // Max items in DB.

    /**
     * Cached row count of the events table.
     * <p/>
     * - Null while the count is unknown; it is filled by {@link #getItemsInEventsTable(SQLiteDatabase)}.
     * <p/>
     * - Reset to null whenever events are created or removed.
     */
    private Integer itemsInTable = null;

    /**
     * Private so that instances only come from getInstance.
     */
    private DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Singleton database helper access.
     */
    public synchronized static DbOpenHelper getInstance(Context context) {
        // Only the context of the first call is used; contexts passed later are ignored.
        if (instance == null) {
            instance = new DbOpenHelper(context);
        }
        return instance;
    }

    /**
     * Creates support tables
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // value holds the event URL, retry counts failed sends, and status stores
        // EventStatus.asInt() values.
        String CREATE_EVENTS_TABLE = "CREATE TABLE events(" +
                "id INTEGER PRIMARY KEY," +
                "type TEXT," +
                "value TEXT," +
                "retry INTEGER," +
                "status INTEGER)";

        // SQLiteOpenHelper runs onCreate only when the database file does not exist yet, which
        // here happens on the first doOpen.
        db.execSQL(CREATE_EVENTS_TABLE);
        String CREATE_PROPERTIES_TABLE = "CREATE TABLE properties(" +
                "id INTEGER PRIMARY KEY," +
                "name TEXT," +
                "value TEXT)";

        db.execSQL(CREATE_PROPERTIES_TABLE);
        PeakLog.d("Peak-DbOpenHelper", "Tables for PeakApi created.");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * getWritableDatabase creates the database on first use, so onCreate may run inside this call.
     */
    private SQLiteDatabase doOpen() {
        return getWritableDatabase();
    }

    /**
     * Either argument may be null, and each close is tried separately with failures logged rather
     * than thrown, so it can run in finally blocks without hiding the original exception.
     */
    private void doClose(Cursor cursor, SQLiteDatabase database) {
        if (null != cursor) {
            try {
                cursor.close();
            } catch (Exception e) {
                PeakLog.e("Peak-DbOpenHelper", "Can not close cursor", e);
            }
        }

        if (null != database) {
            try {
                database.close();
            } catch (Exception e) {
                PeakLog.e("Peak-DbOpenHelper", "Can not close db", e);
            }
        }
    }

    /**
     * Removes task from storage
     */
    public synchronized void removeTask(final long taskStorageId) {
        // Invalidate the cached item count:
        itemsInTable = null;

        SQLiteDatabase database = null;
        try {
            PeakLog.d("Peak-DbOpenHelper", "Removing task %d", taskStorageId);

            database = doOpen();
            // An id with no row deletes 0 rows; this is only logged.
            int removedCount = database.delete("events", "id = ?",
                    new String[]{String.valueOf(taskStorageId)});

            PeakLog.d("Peak-DbOpenHelper", "Removed items: %d", removedCount);

        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller gets no signal.
            PeakLog.e("Peak-DbOpenHelper", "Can not remove task.", e);
        } finally {
            doClose(null, database);
        }
    }

    /**
     * Increases retry-counter of given event.
     */
    public synchronized void logSendError(final long taskStorageId, final String errorMessage) {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            PeakLog.d("Peak-DbOpenHelper", "Increasing retry for task %d", taskStorageId);

            database = doOpen();

            // Reads the current retry count and URL of the one event being marked.
            cursor = database.query(
                    "events",
                    new String[]{"retry", "value"},
                    "id  = ?",
                    new String[]{String.valueOf(taskStorageId)},
                    null, null, null, null);

            if (null == cursor) {
                // exit.. this should not happen at all:
                return;
            }

            // If no row matches, moveToFirst returns false and getString then throws; the catch
            // logs it and the row stays unchanged.
            cursor.moveToFirst();

            // retry is an INTEGER column but is read as text and parsed here.
            int retryCount = Integer.parseInt(cursor.getString(0));
            String urlValue = cursor.getString(1);
            // The stored URL is replaced by UrlBuilder's version carrying the error message, so
            // the next send of this event uses it.
            urlValue = UrlBuilder.addFailureReasonToUrl(urlValue, errorMessage);

            // Past four earlier retries the event is only logged; it stays in the table and, as
            // FAILED, remains eligible for getTasks.
            if (retryCount > 4) {
                PeakLog.d("Peak-DbOpenHelper", "Task %d WAS NOT deleted although it exceeded max retry count with %d retries.", taskStorageId, retryCount);
            }

            ContentValues row = new ContentValues();
            row.put("status", EventStatus.FAILED.asInt());
            row.put("value", urlValue);

            // Example: a stored retry of 2 is written back as 3, together with status FAILED.
            retryCount++;

            row.put("retry", retryCount);
            // The id is a long, so this concatenated clause is always a numeric comparison.
            String idCriteria = "id = " + taskStorageId;
            database.update("events", row, idCriteria, null);

            PeakLog.d("Peak-DbOpenHelper", "Task %d retry count increased to %d", taskStorageId, retryCount);

        } catch (Exception e) {
            PeakLog.e("Peak-DbOpenHelper", String.format("Can not increase retry of task %d. Have to ignore.", taskStorageId), e);
        } finally {
            doClose(cursor, database);
        }
    }

    /**
     * Creates a task from an url
     *
     * @return row id of the newly created task
     */
    public synchronized long createTask(final String type, final String url) throws PeakApiException {
        // Invalidate the cached item count:
        itemsInTable = null;

        SQLiteDatabase database = null;
        try {
            PeakLog.d("Peak-DbOpenHelper", "Creating task: %s", url);

            database = doOpen();

            // Create new tracking event
            ContentValues event = new ContentValues();
            event.put("type", type);
            event.put("value", url);
            event.put("status", EventStatus.CREATED.asInt());
            event.put("retry", 0);

            // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be
            // inserted, so callers may receive -1.
            return database.insert("events", null, event);

        } catch (Exception e) {
            // Unlike the other event methods, a failure here reaches the caller as
            // PeakApiException.
            throw new PeakApiException("Can not insertProperty task", e);
        } finally {
            doClose(null, database);
        }
    }

    /**
     * Returns events from DB
     *
     * @param maxItemCount : How many items to fetch from db
     * @return List<Task>
     */
    public synchronized List<Task> getTasks(final int maxItemCount) {

        // A cached count of zero means the table was empty when last counted, and no create or
        // remove has reset the cache since. The query is then skipped and null is returned instead
        // of an empty list, so callers must handle both.
        if (itemsInTable != null && itemsInTable == 0) {
            return null;
        }

        SQLiteDatabase database = null;
        List<Task> result = new LinkedList<Task>();
        Cursor cursor = null;
        try {
            PeakLog.d("Peak-DbOpenHelper",
                    "Fetching max %d items from db (status in CREATED and FAILED only).", maxItemCount);

            database = doOpen();

            // Only CREATED and FAILED rows are selected, at most maxItemCount of them through the
            // SQL LIMIT, with no ORDER BY.
            cursor = database.query(
                    "events",
                    new String[]{
                            "id",
                            "type",
                            "value",
                            "status",
                            "retry"},

                    "status IN (?, ?)",
                    new String[]{
                            String.valueOf(EventStatus.CREATED.asInt()),
                            String.valueOf(EventStatus.FAILED.asInt()),
                    },
                    null, null, null, String.valueOf(maxItemCount));

            // The ids are collected so that the status update runs only after the cursor has been
            // fully read.
            List<Long> toUpdate = new ArrayList<Long>(); // ids to update to INPROGRESS

            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String type = cursor.getString(1);
                String value = cursor.getString(2);
                EventStatus status = EventStatus.fromInt(cursor.getInt(3));
                int retry = cursor.getInt(4);
                result.add(new Task(id, type, value, status, retry));
                toUpdate.add(id);
            }

            if (!toUpdate.isEmpty()) {
                // cursor is set to null right after so the finally block does not close it a
                // second time.
                doClose(cursor, null); // closing cursor before updating.
                cursor = null;

                PeakLog.d("Peak-DbOpenHelper", "Fetched %d tasks, updating status to INPROGRESS.", toUpdate.size());

                // Marking each fetched row INPROGRESS keeps later getTasks calls from returning it
                // again until logSendError or updateEvents changes its status; the returned Task
                // objects still hold their earlier status.
                for (Long id : toUpdate) {
                    // One UPDATE is run per id, outside any transaction.
                    final String updateStmt = "UPDATE events SET status=" + EventStatus.INPROGRESS.asInt() + " WHERE id=" + id;
                    database.execSQL(updateStmt);
                }
            }

        } catch (Exception e) {
            // On failure the tasks collected so far are still returned, possibly none, and rows
            // already set to INPROGRESS stay that way.
            PeakLog.e("Peak-DbOpenHelper", "Can not retrieve tasks", e);
        } finally {
            doClose(cursor, database);
        }
        return result;
    }

    /**
     * Removes the oldest tasks from storage.
     */
    public synchronized void removeOldTasks() {
        PeakLog.d("Peak-DbOpenHelper", "Removing old tasks..");

        // A cached count below the limit means no trimming is needed, so the database is not
        // opened; a null cache always leads to a real count.
        if (itemsInTable != null && itemsInTable < MAX_ITEMS_IN_EVENTS_TABLE) {
            // Table is already in its size limits.
            return;
        }

        SQLiteDatabase database = null;

        try {
            database = doOpen();

            // fill itemsInTable first
            // ---

            int items = getItemsInEventsTable(database);
            PeakLog.d("Peak-DbOpenHelper", "Items in db: %d", items);


            // Keep only MAX_ITEMS_IN_EVENTS_TABLE items.
            // =============================

            if (items > MAX_ITEMS_IN_EVENTS_TABLE) {
                // The cached count becomes stale after the delete.
                itemsInTable = null;

                // The subquery keeps the MAX_ITEMS_IN_EVENTS_TABLE highest ids, and every other
                // row is deleted.
                int removedCount = database.delete("events",
                        "id NOT IN (SELECT id FROM events  ORDER BY id DESC LIMIT " + MAX_ITEMS_IN_EVENTS_TABLE + ")",
                        null);

                PeakLog.d("Peak-DbOpenHelper", "Items removed due to max: %d", removedCount);
            }


        } catch (Exception e) {
            PeakLog.e("Peak-DbOpenHelper", "Can not remove old tasks!", e);
        } finally {
            doClose(null, database);
        }
    }


    /**
     * Returns "count(*)" from events table.
     * <p/>
     * See #itemsInTable for possible nullity
     *
     * @return  int the table item count
     */
    private int getItemsInEventsTable(SQLiteDatabase database) {
        int items;
        // A cached count is returned as is; otherwise count(*) is run and stored in itemsInTable.
        // Query errors propagate to the caller, where removeOldTasks catches them.
        if (null != itemsInTable) {
            items = itemsInTable;
        } else {
            Cursor countCursor = null;
            try {
                countCursor = database.rawQuery("select count(*) from events", null);
                countCursor.moveToFirst();
                items = countCursor.getInt(0);
            } finally {
                if (null != countCursor) {
                    countCursor.close();
                }
            }
            itemsInTable = items;
        }
        return items;
    }

    /*
     * Properties table related
     */

    /**
     * Stores a value for a key in 'properties' table
     *
     * @param key   : key to save
     * @param value : value to save
     */
    public synchronized void insertOrUpdateProperty(String key, String value) throws PeakApiException {
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            database = doOpen();

            // The name is looked up first to choose between update and insert; the schema does not
            // make names unique.
            cursor = database.query(
                    "properties",
                    new String[]{"value"},
                    "name  = ?",
                    new String[]{String.valueOf(key)},
                    null, null, null, null);


            // An existing name leads to an update of every row with that name, and a missing name
            // leads to a new row.
            if (null != cursor && cursor.moveToNext()) {
                updateProperty(database, key, value);
            } else {
                insertProperty(database, key, value);
            }

            PeakLog.d("Peak-DbOpenHelper", "Write-> Key:%s Value:%s", key, value);

        } catch (Exception e) {
            // Any failure is wrapped in PeakApiException with the original cause.
            throw new PeakApiException("Can not store!", e);
        } finally {
            doClose(cursor, database);
        }
    }

    /**
     * Inserts a property row
     *
     * @return the id of the newly created property
     */
    private synchronized long insertProperty(SQLiteDatabase database, final String key, final String value) {
        // Uses the database opened by the caller and leaves it open, since insertOrUpdateProperty
        // closes it.
        ContentValues row = new ContentValues();
        row.put("name", key);
        row.put("value", value);

        return database.insert("properties", null, row);
    }

    /**
     * Updates the value of an existing property
     */
    private synchronized void updateProperty(SQLiteDatabase database, final String key, final String value) {
        ContentValues row = new ContentValues();
        row.put("value", value);

        // Matches by name with a bound argument, so all rows sharing the key get the new value.
        int updatedCount = database.update("properties", row, "name = ?",
                new String[]{key});

        PeakLog.d("Peak-DbOpenHelper", "Rows updated: %d", updatedCount);
    }

    /**
     * Obtains a value for a given key
     */
    public synchronized String getValueForKey(String key) {
        SQLiteDatabase database = null;
        String result;
        try {
            database = doOpen();

            // The private overload queries on the already open database, and this method alone
            // opens and closes it.
            result = getValueForKey(database, key);

            PeakLog.d("Peak-DbOpenHelper", "Read-> Key:%s Value:%s", key, result);

        } catch (Exception e) {
            // Any failure, including failing to open the database, yields null, the same result as
            // a missing key; finally still closes the database.
            return null;
        } finally {
            doClose(null, database);
        }
        return result;
    }

    /**
     * Returns the value of the first row with this name, or null; it closes only its own cursor
     * and leaves the database to the caller.
     */
    private String getValueForKey(SQLiteDatabase database, String key) {
        Cursor cursor = null;
        try {
            cursor = database.query(
                    "properties",
                    new String[]{"value"},
                    "name  = ?",
                    new String[]{String.valueOf(key)},
                    null, null, null, null);

            if (null != cursor && cursor.moveToNext()) {
                return cursor.getString(0);
            } else {
                return null;
            }
        } finally {
            doClose(cursor, null);
        }
    }


    /*
     * Extra's
     */

    /**
     * Updates tasks from given status to another status
     */
    public synchronized void updateEvents(final int currentStatus, final int toStatus) {
        // This method is synchronized like the rest, so it does not run alongside the other
        // operations.
        SQLiteDatabase database = null;
        try {
            // fromInt maps unknown numbers to CREATED, so the log may show CREATED while the
            // update itself uses the raw ints.
            PeakLog.d("Peak-DbOpenHelper", "Updating old events: %s -> %s", EventStatus.fromInt(currentStatus), EventStatus.fromInt(toStatus));

            database = doOpen();

            ContentValues row = new ContentValues();
            row.put("status", toStatus);

            // Changes every row in currentStatus at once, e.g. (1, 0) moves all INPROGRESS rows
            // back to CREATED so getTasks picks them up again; the row count is unchanged, so the
            // cache is kept.
            int updatedCount = database.update("events", row, "status=?",
                    new String[]{Integer.toString(currentStatus)});

            PeakLog.d("Peak-DbOpenHelper", "%d rows updated from %s -> to %s", updatedCount, EventStatus.fromInt(currentStatus), EventStatus.fromInt(toStatus));
        } catch (Exception e) {
            // Failures are logged and swallowed, as in removeTask.
            PeakLog.e("Peak-DbOpenHelper", "Can not UPDATE old tasks.", e);
        } finally {
            doClose(null, database);
        }
    }
}
