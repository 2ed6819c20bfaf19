package com.android.volley.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.UploadFileDelivery;
import com.torlaria.android.framework.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The app's one request queue, and uploads of files to QiNiu.
 */
public class Volley {

    /** QiNiu's form upload: a multipart POST of the token, the key and the file. */
    private static final String QINIU_UPLOAD_URL = "http://upload.example/";
    private static final int UPLOAD_TIMEOUT_MS = 30000;

    private static RequestQueue sRequestQueue;
    private static Handler sMainHandler;
    private static UploadFileDelivery sUploadDelivery;
    private static final UploadFileHttpStack<UploadFileToQiNiuRequest> sQiNiuStack = new QiNiuUploadStack();

    public static void init(Context context) {
        sRequestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        sRequestQueue.start();
        sMainHandler = new Handler(Looper.getMainLooper());
        sUploadDelivery = new UploadFileDelivery(sMainHandler);
    }

    /**
     * A new tag, for the requests of one screen, which cancelAll drops together.
     */
    public static Object getTag() {
        return new Object();
    }

    public static void addToTagQueue(Object tag, Request<?> request) {
        request.setTag(tag);
        add(request);
    }

    /**
     * A MessageRequest's listener hears start() on the main thread before the request goes out;
     * its answer is posted to the main thread after that.
     */
    public static void add(final Request<?> request) {
        if (request instanceof MessageRequest && !request.isCanceled()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ((MessageRequest) request).deliverStart();
            } else {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((MessageRequest) request).deliverStart();
                    }
                });
            }
        }
        sRequestQueue.add(request);
    }

    public static void cancelAll(Object tag) {
        sRequestQueue.cancelAll(tag);
    }

    public static void uploadFileToQiNiuRequest(final UploadFileToQiNiuRequest request) {
        AppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                sQiNiuStack.upload(request, sUploadDelivery);
            }
        });
    }

    /**
     * Sends the file with progress in percent of its bytes; success gets the answer's JSON, e.g. {"key": …}.
     * A local failure is reported with status -1.
     */
    private static class QiNiuUploadStack implements UploadFileHttpStack<UploadFileToQiNiuRequest> {

        @Override
        public void upload(UploadFileToQiNiuRequest request, UploadFileDelivery delivery) {
            UploadFileRequest.Listener listener = request.getListener();
            delivery.start(listener);
            HttpURLConnection conn = null;
            try {
                if (request.getLocalPath() == null)
                    throw new IOException("no file to upload");
                File file = new File(request.getLocalPath());
                String boundary = "----" + System.currentTimeMillis();
                StringBuilder head = new StringBuilder();
                for (Map.Entry<String, String> param : request.getFileParams().entrySet()) {
                    head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                            .append(param.getKey()).append("\"\r\n\r\n").append(param.getValue()).append("\r\n");
                }
                head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
                        .append(file.getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                byte[] headBytes = head.toString().getBytes("UTF-8");
                byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
                long fileLength = file.length();

                InputStream in = new FileInputStream(file);
                try {
                    conn = (HttpURLConnection) new URL(QINIU_UPLOAD_URL).openConnection();
                    conn.setConnectTimeout(UPLOAD_TIMEOUT_MS);
                    conn.setReadTimeout(UPLOAD_TIMEOUT_MS);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    conn.setFixedLengthStreamingMode(headBytes.length + fileLength + tailBytes.length);
                    OutputStream out = conn.getOutputStream();
                    out.write(headBytes);
                    byte[] buf = new byte[8192];
                    long sent = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        sent += n;
                        int percent = (int) (sent * 100 / fileLength);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            delivery.progress(listener, percent);
                        }
                    }
                    out.write(tailBytes);
                    out.close();
                } finally {
                    in.close();
                }

                int status = conn.getResponseCode();
                InputStream body = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                String content = body == null ? "" : read(body);
                if (status == HttpURLConnection.HTTP_OK) {
                    delivery.success(listener, JSON.parseObject(content));
                } else {
                    delivery.error(listener, status, content);
                }
            } catch (IOException | JSONException e) {
                delivery.error(listener, -1, e.getMessage());
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
        }

        private static String read(InputStream in) throws IOException {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8");
            } finally {
                in.close();
            }
        }
    }
}
