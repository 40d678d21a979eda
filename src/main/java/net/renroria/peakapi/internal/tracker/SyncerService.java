/*
 * Sends stored tasks as HTTP GET requests to the URL each task holds, using one OkHttp client with
 * 60-second timeouts. sync runs one pass at a time: it reads tasks from the database, queues one
 * request per task and returns without waiting for replies. TaskConsumer handles each reply and
 * calls back onConsumed. The continuingTasks list holds the ids of requests still in flight, so a
 * later pass does not send the same task again.
 */
package net.renroria.peakapi.internal.tracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.internal.db.DbOpenHelper;
import net.renroria.peakapi.internal.db.Task;

import okhttp3.OkHttpClient;
import okhttp3.Request;

class SyncerService implements TaskConsumer.TaskConsumeListener {

    private final Context context;
    /**
     * Stays false if building the client fails, which turns every sync call into a no-op.
     */
    private boolean initialized = false;
    private OkHttpClient okHttpClient;
    private List<Long> continuingTasks;
    private AtomicBoolean active = new AtomicBoolean(false);

    public SyncerService(Context context) {
        PeakLog.d("Peak-SyncerService", "Sync Service is created.");
        this.context = context;
        init();
    }

    private void init() {
        try {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60000, TimeUnit.MILLISECONDS)
                    .writeTimeout(60000, TimeUnit.MILLISECONDS)
                    .readTimeout(60000, TimeUnit.MILLISECONDS)
                    .build();

            continuingTasks = Collections.synchronizedList(new ArrayList<Long>());
            initialized = true;
        } catch (Exception e) {
            initialized = false;
            PeakLog.e("Peak-SyncerService", "Cannot initialize!", e);
        }
    }

    void sync() {

        PeakLog.d("Peak-SyncerService", "In SyncerService Invoke!");
        if (!initialized) {
            PeakLog.w("Peak-SyncerService", "Not ready to serve");
            return;
        }
        // compareAndSet lets only one caller into a pass; a concurrent call logs and returns
        // instead of waiting.
        if (active.compareAndSet(false, true)) {
            PeakLog.d("Peak-SyncerService", "Syncing tasks..");
            consumeTasksFromDB();
            PeakLog.d("Peak-SyncerService", "Sync Service is completed." );
            active.set(false);
        } else {
            PeakLog.d("Peak-SyncerService", "Already started; ignoring...");
        }
    }

    private void consumeTasksFromDB() {
        try {
            final DbOpenHelper database = DbOpenHelper.getInstance(this.context);
            // Old tasks are removed first, then a batch is fetched with 500 passed as its size.
            database.removeOldTasks();
            List<Task> tasks = database.getTasks(500);
            if (tasks == null || tasks.isEmpty()) {
                PeakLog.d("Peak-SyncerService", "No tasks to complete. Done.");
                return;
            }
            PeakLog.d("Peak-SyncerService", "Tasks size:%d", tasks.size());
            while (tasks.size() > 0) {
                boolean success = false;
                Task itemToTry = tasks.remove(0);
                if (continuingTasks.contains(itemToTry.getId())){
                    // this task's request is still in flight; skip it
                    continue;
                }
                final TaskConsumer taskConsumer = new TaskConsumer(itemToTry, database, this);

                while (success == false) {
                    try {
                        PeakLog.d("Peak-SyncerService", "Sending task #%d: %s", itemToTry.getId(), itemToTry.getValue());
                        // The id is added before enqueue so that onConsumed can still remove it
                        // even if the callback fires at once.
                        continuingTasks.add(itemToTry.getId());
                        okHttpClient.newCall(new Request.Builder()
                                .url(itemToTry.getValue())
                                .get()
                                .build()).enqueue(taskConsumer);
                        if (itemToTry.isFailed()) {
                            PeakLog.d("Peak-SyncerService", "Task Failed. Ignored due to errors.");
                        }
                        success = true;
                        // A 100 ms pause between requests. An interrupt here escapes to the outer
                        // catch and ends the whole pass.
                        Thread.sleep(100);
                    } catch (RejectedExecutionException ree) {
                        // A rejected enqueue means no request was made, so the id is taken back
                        // and the same task is retried every second until it is accepted.
                        continuingTasks.remove(itemToTry.getId());
                        try {
                            PeakLog.d("Peak-SyncerService", "Sync queues are full. Waiting..");
                            Thread.sleep(1000);
                        } catch (InterruptedException ie) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            PeakLog.e("Peak-SyncerService", "Consuming tasks ended with not expected error:", e);
        }

    }

    @Override
    public void onConsumed(Task task) {
        // Called from the OkHttp callback thread, which is why the list is synchronized.
        continuingTasks.remove(task.getId());
    }
}
