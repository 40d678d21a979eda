/*
 * Sends requests asynchronously through one OkHttp client and forwards each outcome to a single
 * registered callback. The batch of records and the message body ride along in the anonymous
 * Callback, so the listener can tell which records a result belongs to. setListener must run
 * before send, since both outcomes call the listener directly.
 */
package net.renroria.mobile.android.ztrack.http;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.ztrack.db.model.Record;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpModule implements IHttpModule {

    private OkHttpClient httpClient;
    private IHttpModule.HttpCallback listener;

    public HttpModule() {
        // Connect, write and read each give up after 30 seconds, which ends in onFailure.
        httpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    }

    @Override
    public void send(Request request, final List<Record> records, final JSONObject messageBody) {
        // enqueue returns at once; OkHttp runs the callback later on its own dispatcher thread,
        // not the caller's.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e, records);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is passed on unclosed, so reading and closing its body falls to the
                // listener.
                listener.onResponse(response, records, messageBody);
            }
        });
    }

    @Override
    public void setListener(HttpCallback listener) {
        this.listener = listener;
    }
}
