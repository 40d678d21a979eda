/*
 * Turns stored tracking records into JSON POST requests to a logMulti endpoint, then deletes or
 * requeues those records in the record database depending on how the request turns out. send fills
 * in missing user ids and tokens from the auth model, splits records into one group per user, and
 * hands each group to the HTTP module. The HTTP module reports back through onResponse or
 * onFailure, which receive the same record list and message body. The database must be set with
 * setZyngaDB before send or any callback runs, since every outcome path calls it. When an error
 * callback is present, rejected events and HTTP errors are reported to it.
 */
package net.renroria.mobile.android.ztrack.sender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.renroria.mobile.android.ztrack.IZyngaAnalytics;
import net.renroria.mobile.android.ztrack.db.IZyngaDB;
import net.renroria.mobile.android.ztrack.db.model.Record;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.http.IHttpModule;
import net.renroria.mobile.android.ztrack.log.ZLog;
import net.renroria.mobile.android.ztrack.model.HttpErrorModel;
import net.renroria.mobile.android.ztrack.model.RejectionModel;
import net.renroria.mobile.android.ztrack.model.ZTrackAuthModel;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSender implements IHttpModule.HttpCallback, IEventSender {

    private IHttpModule httpModule;
    private IDeviceData deviceData;
    private IZyngaDB zyngaDB;
    private IZyngaAnalytics.ErrorCallback eventErrorCallback;

    /**
     * Registers itself as the HTTP module's listener, so results for the requests it sends come
     * back to onResponse and onFailure.
     */
    public EventSender(IHttpModule httpModule, IDeviceData deviceData) {
        this.httpModule = httpModule;
        this.deviceData = deviceData;
        this.httpModule.setListener(this);
    }

    @Override
    public void send(List<Record> records, ZTrackAuthModel authModel) {
        try {
            updateRecordsWithEmptyCredentials(records, authModel);
            HashMap<String, List<Record>> recordGroups = generateRecordGroups(records);
            for (String key : recordGroups.keySet()) {
                sendRecords(recordGroups.get(key), authModel);
            }
        } catch (Exception e) {
            ZLog.e("Some error occured during tests!", e);
            zyngaDB.removeRecord(records);
        }
    }

    /**
     * Records whose data is not valid JSON are left out of the data array and reported with status
     * -1. They stay in records, which travels with the request, so the response handler later
     * removes or requeues them along with the rest of the group.
     */
    private void sendRecords(List<Record> records, ZTrackAuthModel authModel) throws JSONException {
        JSONObject messageBody = new JSONObject();
        JSONArray dataArray = new JSONArray();
        for (int i = 0; i < records.size(); i++) {
            try {
                dataArray.put(new JSONObject(records.get(i).data));
            } catch (Exception ex) {
                ZLog.d("Corrupted json string : " + records.get(i).data);
                if (eventErrorCallback != null) {
                    eventErrorCallback.onEventRejected(new RejectionModel().record(records.get(i))
                            .appId(authModel.appId)
                            .statusCode(-1)
                            .zId(authModel.zyngaId));
                }
            }
        }
        messageBody.put("data", dataArray);
        messageBody.put("clientId", this.deviceData.getClientTypeId());

        // Groups from generateRecordGroups are never empty, so get(0) has an element. This first
        // record decides both the zid and the token for the whole request; the auth model is used
        // only when that record fails isValid.
        Record record = records.get(0);

        if (record.isValid()) {
            messageBody.put("zid", record.zid);
        } else {
            messageBody.put("zid", authModel.zyngaId);
        }
        ZLog.d("Prepared logMulti message : " + messageBody.toString());
        ZLog.d("authModel.appId : " + authModel.appId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), messageBody.toString());
        String appToken = authModel.appToken;

        if (record.isValid()) {
            appToken = record.appToken;
        }
        ZLog.d("appToken present : " + (appToken != null));

        // handleResponse later reads the app-id header back from the request, and puts the
        // Authorization header, with its "token " prefix, into error reports.
        Request request = new Request.Builder()
                .url("https://api.tracking.example/track/logMulti")
                .post(body)
                .addHeader("app-id", authModel.appId)
                .addHeader("Authorization", String.format("token %s", appToken))
                .build();

        ZLog.d("events sending!");
        // The records and the message body are passed along so the callback can remove or retry
        // exactly this group and report the zid it was sent under.
        httpModule.send(request, records, messageBody);
    }

    @Override
    public void setZyngaDB(IZyngaDB zyngaDB) {
        this.zyngaDB = zyngaDB;
    }

    /**
     * On success, records are removed first and the body is then read as a bracketed,
     * comma-separated list of booleans, one per event in the payload. Example: records A (valid
     * JSON), B (corrupt), C (valid) and body "[true, false]" give sentRecords [A, C], so the
     * "false" at index 1 reports C as rejected.
     */
    private void handleResponse(Response response, List<Record> records, JSONObject messageBody) {
        try {
            if (response.isSuccessful()) {
                zyngaDB.removeRecord(records);

                String result = response.body().string();
                ZLog.d("logMulti response : " + result);
                if (eventErrorCallback != null) {
                    // The response is a bracketed list of per-event booleans
                    result = result.substring(1, result.length() - 1);
                    ZLog.d("logMulti response cropped : " + result);
                    String[] resultArray = result.split(",");
                    List<Record> sentRecords = getSentRecords(records);

                    for (int i = 0; i < resultArray.length; i++) {
                        if (resultArray[i].trim().equals("false")) {
                            String zid = "";
                            String appId = "";
                            if (messageBody.has("zid")) {
                                zid = messageBody.getString("zid");
                            }
                            if (response.request() != null && response.request().headers() != null) {
                                appId = response.request().header("app-id");
                            }
                            eventErrorCallback.onEventRejected(new RejectionModel().record(sentRecords.get(i))
                                    .zId(zid)
                                    .appId(appId)
                                    .statusCode(response.code()));
                        }
                    }
                }
            } else {
                ZLog.d("response is not succesful code : " + response.code());
                ZLog.d("response is not succesful message : " + response.message());
                ZLog.d("response is not succesful body : " + response.body().toString());
                // Only codes strictly between 400 and 500 drop the records. For example, 404 drops
                // them, while 400 and any 5xx code requeue them.
                if (response.code() > 400 && response.code() < 500) {
                    zyngaDB.removeRecord(records);
                } else {
                    zyngaDB.updateRecordsForRetry(records);
                }
                if (eventErrorCallback != null) {
                    // Each part of the error model is filled only when its source is present, so
                    // missing headers or a missing request leave those fields unset.
                    Headers responseHeaders = response.headers();
                    Request request = response.request();
                    HttpErrorModel httpErrorModel = new HttpErrorModel();

                    if (responseHeaders != null) {
                        httpErrorModel.errorCategory(responseHeaders.get("Error-Category"));
                        httpErrorModel.errorMessage(responseHeaders.get("Error-Message"));
                    }

                    if (request != null) {
                        Headers requestHeaders = request.headers();
                        if (requestHeaders != null) {
                            httpErrorModel.appId(requestHeaders.get("app-id"));
                            httpErrorModel.appToken(requestHeaders.get("Authorization"));
                        }
                    }

                    if (messageBody.has("zid")) {
                        httpErrorModel.zId(messageBody.getString("zid"));
                    }
                    httpErrorModel.messageBody(messageBody.toString());
                    httpErrorModel.statusCode(response.code());
                    eventErrorCallback.onHttpError(httpErrorModel);
                }
            }
        } catch (Exception ex) {
            ZLog.e("Something happened during response parsing!", ex);
            zyngaDB.removeRecord(records);
        } finally {
            // Runs on every path, so the response body is closed whether the response succeeded,
            // failed or threw.
            closeOkHttpResponse(response);
        }
    }

    // Records whose data parses as JSON, in the order they were put in the payload
    private static List<Record> getSentRecords(List<Record> records) {
        // Uses the same JSONObject parse as sendRecords, so indices here line up with the entries
        // of the data array and of the server's result list.
        List<Record> sentRecords = new ArrayList<>();
        for (Record record : records) {
            try {
                new JSONObject(record.data);
                sentRecords.add(record);
            } catch (Exception ex) {
                // left out of the payload in sendRecords
            }
        }
        return sentRecords;
    }

    /**
     * A null response or body is skipped, and errors while closing are logged, so the finally
     * block in handleResponse never throws.
     */
    private void closeOkHttpResponse(Response response) {
        if (response != null) {
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    body.close();
                }
            } catch (Exception ex) {
                ZLog.e("Failed to close http response body", ex);
            }
        }
    }

    @Override
    public void onResponse(Response response, List<Record> records, JSONObject messageBody) {
        handleResponse(response, records, messageBody);
    }

    @Override
    public void onFailure(Exception e, List<Record> records) {
        ZLog.e("onFailure - Something bad happened!", e);
        zyngaDB.updateRecordsForRetry(records);
    }

    // Splits consecutive runs of records by user and merges runs of the same zid
    public static HashMap<String, List<Record>> generateRecordGroups(List<Record> records) {
        // Example with zids A, A, B, A: the runs are [r0,r1], [B: r2], [r3]. The last run merges
        // into A's list, giving {A:[r0,r1,r3], B:[r2]}, and r0 and r1 take r3's token. Because the
        // result is a HashMap, the groups are sent in no fixed order.
        HashMap<String, List<Record>> recordGroup = new HashMap<>();
        Record previousRecord = null;
        int lastGroupStartIndex = 0;
        for (int i = 0; i < records.size(); i++) {
            // A run ends whenever the current record is not the same user as the one before it.
            // Records from lastGroupStartIndex up to i-1 are then flushed under the previous
            // record's zid.
            if (previousRecord != null && !records.get(i).belongsToTheSameUserWith(previousRecord)) {
                String relatedZid = previousRecord.zid;
                List<Record> newRecordList = new ArrayList<>();
                for (int j = lastGroupStartIndex; j < i; j++) {
                    newRecordList.add(records.get(j));
                }
                putRecordsToMap(recordGroup, newRecordList, relatedZid);
                lastGroupStartIndex = i;
            }
            previousRecord = records.get(i);
        }

        // Flushes the final run, keyed by the zid of its last record. An empty input skips this
        // and returns an empty map.
        if (lastGroupStartIndex < records.size()) {
            List<Record> newRecordList = new ArrayList<>();
            String relatedZid = records.get(lastGroupStartIndex).zid;
            for (int i = lastGroupStartIndex; i < records.size(); i++) {
                newRecordList.add(records.get(i));
                relatedZid = records.get(i).zid;
            }
            putRecordsToMap(recordGroup, newRecordList, relatedZid);
        }

        return recordGroup;
    }

    /**
     * A zid seen again gets one list. The earlier records first take the newest run's token, and
     * the new run is then appended.
     */
    private static void putRecordsToMap(HashMap<String, List<Record>> recordGroup, List<Record> newRecordList, String relatedZid) {
        if (recordGroup.containsKey(relatedZid)) {
            List<Record> savedRecords = updateTokens(recordGroup.get(relatedZid), newRecordList);
            savedRecords.addAll(newRecordList);
        } else {
            recordGroup.put(relatedZid, newRecordList);
        }
    }

    private static List<Record> updateTokens(List<Record> savedRecords, List<Record> newRecordList) {
        // The last record of the newer run supplies the token. Runs are never empty, so the index
        // is at least zero.
        String updatedToken = newRecordList.get(newRecordList.size() - 1).appToken;
        for (int i = 0; i < savedRecords.size(); i++) {
            savedRecords.get(i).updateToken(updatedToken);
        }
        return savedRecords;
    }

    /**
     * Changes records in place. Any record that fails isValid gets both the auth model's zid and
     * its token.
     */
    public static void updateRecordsWithEmptyCredentials(List<Record> records, ZTrackAuthModel authModel) {
        for (Record record : records) {
            if (!record.isValid()) {
                record.updateZid(authModel.zyngaId);
                record.updateToken(authModel.appToken);
            }
        }
    }
}
