/*
 * Runs HTTP POST requests on Android's AsyncTask thread pool, with an optional serial queue.
 * executeFirst and executeLast put a task into a shared static queue, and scheduleNext starts the
 * head only when no queued task is running; finished, called from onPostExecute, frees that slot
 * and starts the next one. doInBackground builds the body, records the status and returns the
 * answer text. onPostExecute then dismisses the dialog and dispatches to onSuccess or onFailed,
 * which subclasses override before the result reaches the listener.
 */
package com.dalrator.sdk.ui.module.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.engine.SpotLiveEngine;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Posts to SpotLiveEngine.serverUrl + path: a JSON body (jsonBody) or form fields (formFields),
 * with the login credential in the "credential" header when there is one. An HTTP 200 answer goes
 * to onSuccess, anything else to onFailed.
 */
public class BaseTask extends AsyncTask<String, Integer, String> {

    public interface ResponseListener {
        void onSuccess(String response);

        void onFailed(String errorInfo);
    }

    /** The one serial queue of executeFirst / executeLast. */
    private static final LinkedList<BaseTask> queue = new LinkedList<BaseTask>();
    /**
     * The queued task now executing, or null; read and written only under the queue lock, so at
     * most one queued task runs at a time, and a task started with plain execute() never becomes
     * running.
     */
    private static BaseTask running;

    protected Context context;
    protected String path;
    protected JSONObject jsonBody;
    protected Map formFields;
    protected String tag;
    private boolean showDialog = true;
    private ProgressDialog progressDialog;
    private ResponseListener responseListener;
    private int status;

    public BaseTask(Context context) {
        this.context = context;
    }

    public void hideDialog(boolean hide) {
        showDialog = !hide;
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /** Puts the task at the head of the serial queue. */
    public void executeFirst(String tag) {
        this.tag = tag;
        synchronized (queue) {
            queue.addFirst(this);
        }
        scheduleNext();
    }

    /** Puts the task at the tail of the serial queue. */
    public void executeLast(String tag) {
        this.tag = tag;
        synchronized (queue) {
            queue.addLast(this);
        }
        scheduleNext();
    }

    private static void scheduleNext() {
        BaseTask next;
        synchronized (queue) {
            if (running != null || queue.isEmpty()) {
                return;
            }
            // Taking the head and marking it running under one lock keeps two concurrent callers
            // from starting two tasks; the start itself happens outside the lock.
            next = running = queue.removeFirst();
        }
        next.executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    private void finished() {
        synchronized (queue) {
            // Tasks that did not come from the queue, such as ones run with execute(), leave the
            // queue state untouched.
            if (running != this) {
                return;
            }
            running = null;
        }
        scheduleNext();
    }

    @Override
    protected void onPreExecute() {
        if (showDialog && context instanceof android.app.Activity) {
            progressDialog = ProgressDialog.show(context, null, "加载中...", true, true);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // The path is appended to serverUrl as it is, e.g. "/order/mine" becomes serverUrl
            // followed by "/order/mine".
            HttpURLConnection connection = (HttpURLConnection) new URL(SpotLiveEngine.serverUrl + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (DalratorLoginAdapter.dalrator_credential_value != null) {
                connection.setRequestProperty("credential", DalratorLoginAdapter.dalrator_credential_value);
            }
            String body;
            // formFields takes precedence when both a map and a JSON body are set.
            if (formFields != null) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                StringBuilder form = new StringBuilder();
                // Each key and value is converted with String.valueOf, URL-encoded as UTF-8, and
                // joined with '&' in the map's iteration order, e.g. {a=1, b=x y} gives
                // "a=1&b=x+y".
                for (Iterator it = formFields.entrySet().iterator(); it.hasNext();) {
                    Map.Entry entry = (Map.Entry) it.next();
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                body = form.toString();
            } else {
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                body = jsonBody == null ? "{}" : jsonBody.toString();
            }
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            status = connection.getResponseCode();
            // Below 400 the answer comes from the input stream; error statuses read the error
            // stream, which can be null and then leaves an empty answer.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            if (in != null) {
                while ((n = in.read(buffer)) > 0) {
                    answer.write(buffer, 0, n);
                }
                in.close();
            }
            connection.disconnect();
            return answer.toString("UTF-8");
        } catch (Exception e) {
            // Any exception, timeouts and unknown hosts included, sets -1 so onPostExecute routes
            // this message to onFailed.
            status = -1;
            return "网络连接失败";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The queue slot is freed before the callbacks, so a task queued from inside onSuccess or
        // onFailed can start at once.
        finished();
        // Only exactly 200 is success; other 2xx and 3xx answers, though read from the input
        // stream, go to onFailed.
        if (status == 200) {
            onSuccess(result);
        } else {
            onFailed(result);
        }
    }

    protected void onSuccess(String result) {
        if (responseListener != null) {
            responseListener.onSuccess(result);
        }
    }

    protected void onFailed(String result) {
        if (responseListener != null) {
            responseListener.onFailed(result);
        }
    }
}
