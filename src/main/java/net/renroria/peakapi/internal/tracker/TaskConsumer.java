/*
 * OkHttp callback for one task's request. It first tells the listener the request is over, then
 * deletes the task on a successful reply or records the failure. A failure marks the task and logs
 * a reason built from the exception's class name, the HTTP status and the lowercased message.
 * Status 413 or 414 instead deletes the task, so it is never retried.
 */
package net.renroria.peakapi.internal.tracker;

import java.io.IOException;
import java.util.Locale;

import net.renroria.peakapi.internal.PeakLog;
import net.renroria.peakapi.internal.db.DbOpenHelper;
import net.renroria.peakapi.internal.db.Task;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class TaskConsumer implements Callback {
    private final Task task;
    private final DbOpenHelper database;
    private final TaskConsumeListener taskConsumeListener;

    public TaskConsumer(Task itemToTry, DbOpenHelper database, TaskConsumeListener taskConsumeListener) {
        this.task = itemToTry;
        this.database = database;
        this.taskConsumeListener = taskConsumeListener;
    }


    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Called first so the id leaves the in-flight list even if the database work below fails.
        taskConsumeListener.onConsumed(task);
        if (response != null && response.isSuccessful()) {
            try {
                PeakLog.d("Peak-TaskConsumer","Completed task #%d: %s",task.getId(),task.getValue());
                database.removeTask(task.getId());
            } catch (Exception e) {
                PeakLog.e("Peak-TaskConsumer","Error when trying remove due to success:",e);
            }
        } else {
            // A non-success reply is turned into an IOException whose message includes the
            // response, so handleFailure always gets a message on this path.
            handleFailure(response, new IOException("Unexpected code " + response));
        }
        if (response != null) {
            // Closed only after handleFailure has read the status code.
            response.close();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        taskConsumeListener.onConsumed(task);
        handleFailure(null, e);
    }

    private void handleFailure(final Response response, final IOException e) {
        // 0 stands for no response, as when called from onFailure.
        int statusCode = 0;
        if (response != null) {
            statusCode = response.code();
        }
        try {
            PeakLog.e("Peak-TaskConsumer", String.format("Failed task #%d: %s", task.getId(), task.getValue()), e);
            String exceptionShortName = "";
            String exceptionMessage = "";
            if (e != null && e.getMessage() != null) {
                exceptionShortName = e.getClass().getSimpleName();
                PeakLog.e("Peak-TaskConsumer", String.format("Failed task #%d details: StatusCode: '%d', Throwable: '%s: %s'", task.getId(), statusCode, e.getClass().getName(), e.getMessage()), e);

                // Reached only when the exception has a message, which holds for every non-success
                // reply coming from onResponse.
                if(statusCode == 413 || statusCode == 414) {
                    PeakLog.e("Peak-TaskConsumer", String.format("Failed task #%d is being deleted from DB due to large request URI, it won't be retried.", task.getId()));
                    database.removeTask(task.getId());
                    return;
                }
                exceptionMessage = e.getMessage().toLowerCase(Locale.ENGLISH);
            }
            // Example: a SocketTimeoutException with message 'Read Timed Out' from onFailure gives
            // 'SocketTimeoutException_HTTP0_read timed out'. A missing exception gives '_HTTP0_'.
            String failReason = exceptionShortName + "_HTTP" + statusCode + "_" + exceptionMessage;
            task.markFailed();
            database.logSendError(task.getId(), failReason);
        } catch (Exception ex) {
            PeakLog.e("Peak-TaskConsumer", "Error when trying log error to db:", ex);
        }
    }


    interface TaskConsumeListener {
        void onConsumed(Task task);
    }
}
