/*
 * Contract for sending a request along with the records it carries, and reporting the result back
 * with those same records and body.
 */
package net.renroria.mobile.android.ztrack.http;

import java.util.List;

import net.renroria.mobile.android.ztrack.db.model.Record;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public interface IHttpModule {

    void send(Request request, List<Record> records, JSONObject messageBody);

    void setListener(HttpCallback listener);

    /**
     * Either onFailure or onResponse is called for a send, each with the records given to that
     * send.
     */
    public interface HttpCallback {

        void onFailure(Exception e, List<Record> records);

        void onResponse(Response response, List<Record> records, JSONObject messageBody);
    }
}
