/*
 * Singleton HTTP client. request builds an optional Basic header from the stored member on the
 * calling thread and then runs the call on a cached thread pool. open builds the URL from
 * Constants.getApiUrl plus the api path and puts params into the query string for GET and DELETE,
 * while request writes them as a JSON body for POST and PUT. parse reads the response or error
 * stream into a JSONObject, and the outcome is posted back to the main looper, where the status
 * alone chooses onSuccess or onFailure.
 */
package com.renritix.post.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.renritix.post.controllers.Constants;
import com.renritix.post.models.Member;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：GET、DELETE的参数放在查询串中，POST、PUT以JSON正文发送；
 * 请求在后台线程执行，回调在主线程执行。
 * 成功（2xx）：onSuccess(状态码, JSONObject或null)；失败：onFailure(状态码, 错误JSONObject或null)。
 */
public class ICHttpManager {

    public enum HttpMethod {
        HTTP_METHOD_GET, HTTP_METHOD_POST, HTTP_METHOD_PUT, HTTP_METHOD_DELETE
    }

    public enum AUTH {
        BASIC_AUTH, USER_AUTH
    }

    public interface HttpServiceRequestCallBack {
        void onSuccess(Object statusCode, Object content);

        void onFailure(Object statusCode, Object content);
    }

    private static ICHttpManager instance;
    /**
     * The cached pool starts a new thread whenever none is idle, so concurrent requests are not
     * queued behind one another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ICHttpManager getInstance() {
        if (instance == null) {
            instance = new ICHttpManager();
        }
        return instance;
    }

    /**
     * Member is read here, before the background task runs, so the credentials are the ones stored
     * at call time.
     */
    public void request(Context ctx, final String api, final HttpMethod method, AUTH auth, final JSONObject params,
                        final HttpServiceRequestCallBack callBack) {
        String authorization = null;
        // BASIC_AUTH adds no header. Only USER_AUTH sends Member's username:password in Base64,
        // for example "a" and "b" give "Basic YTpi", and NO_WRAP keeps the value on one line.
        if (auth == AUTH.USER_AUTH) {
            Member member = Member.getInstance(ctx);
            String credentials = member.username + ":" + member.password;
            authorization = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        }
        final String authHeader = authorization;
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // status stays 0 when an IOException, including a timeout, is thrown before a code
                // is read, and that case ends in onFailure(0, null).
                int status = 0;
                JSONObject content = null;
                try {
                    HttpURLConnection connection = open(api, method, params);
                    if (authHeader != null) {
                        connection.setRequestProperty("Authorization", authHeader);
                    }
                    if (method == HttpMethod.HTTP_METHOD_POST || method == HttpMethod.HTTP_METHOD_PUT) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            // A null params object still sends the body "{}".
                            out.write((params == null ? "{}" : params.toString()).getBytes("UTF-8"));
                        }
                    }
                    status = connection.getResponseCode();
                    // Codes below 400 read the normal stream, while 4xx and 5xx read the error
                    // stream; that stream may be null, in which case parse returns null.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    content = parse(in);
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final int httpStatus = status;
                final JSONObject result = content;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null callback, the result is dropped.
                        if (callBack == null) {
                            return;
                        }
                        // Only 200 to 299 count as success; 3xx, 4xx, 5xx and 0 all go to
                        // onFailure.
                        if (httpStatus >= 200 && httpStatus < 300) {
                            callBack.onSuccess(httpStatus, result);
                        } else {
                            callBack.onFailure(httpStatus, result);
                        }
                    }
                });
            }
        });
    }

    private static HttpURLConnection open(String api, HttpMethod method, JSONObject params) throws IOException {
        String url = Constants.getApiUrl() + api;
        String verb;
        switch (method) {
            case HTTP_METHOD_POST:
                verb = "POST";
                break;
            case HTTP_METHOD_PUT:
                verb = "PUT";
                break;
            case HTTP_METHOD_DELETE:
                verb = "DELETE";
                break;
            default:
                verb = "GET";
        }
        // Example: a GET with {"page":1,"q":"a b"} appends ?page=1&q=a+b in the JSONObject's key
        // order, and a JSON null value is sent as the text null.
        if ((method == HttpMethod.HTTP_METHOD_GET || method == HttpMethod.HTTP_METHOD_DELETE) && params != null
                && params.length() > 0) {
            StringBuilder query = new StringBuilder();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                query.append(query.length() == 0 ? "?" : "&")
                        .append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.opt(key)), "UTF-8"));
            }
            url += query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(verb);
        // 15 seconds to connect and 30 seconds to read; either timeout surfaces as an IOException
        // in request.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Accept", "application/json");
        return connection;
    }

    private static JSONObject parse(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads the whole body in 4 KB chunks.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        String text = out.toString("UTF-8").trim();
        // A blank body, non-JSON text and a top-level JSON array all give null.
        if (text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
