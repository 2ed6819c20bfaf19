package com.torlaria.teldalio.manager;

import android.content.Context;
import android.text.TextUtils;

import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.app.MyAppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音文件管理: 把聊天语音和摘录录音下载到缓存目录, 以地址的MD5为文件名。本地路径直接使用。
 */
public class ChatVoiceFileManager {

    private static final String TAG = "ChatVoiceFileManager";

    private static volatile ChatVoiceFileManager sInstance;

    /** 正在下载的地址及等待结果的监听, 同一地址只下载一次 */
    private final Map<String, List<DownloadListener>> mDownloading = new HashMap<>();

    public static ChatVoiceFileManager getInstance() {
        if (sInstance == null) {
            synchronized (ChatVoiceFileManager.class) {
                if (sInstance == null) {
                    sInstance = new ChatVoiceFileManager();
                }
            }
        }
        return sInstance;
    }

    private ChatVoiceFileManager() {
    }

    /**
     * 已下载或本地文件返回该文件, 否则返回null
     */
    public File getFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = isRemote(path) ? new File(getVoiceDir(context), md5(path)) : new File(path);
        return file.exists() ? file : null;
    }

    /**
     * 下载语音, 已有本地文件时直接回调complete。须在主线程调用, 回调也在主线程。
     * @param type 0聊天语音, 1摘录录音; 两者存于同一缓存目录
     */
    public void download(final Context context, final String path, int type, final DownloadListener listener) {
        if (getFile(context, path) != null) {
            listener.complete();
            return;
        }
        if (!isRemote(path)) {
            listener.fail();
            return;
        }
        listener.start();
        List<DownloadListener> waiting = mDownloading.get(path);
        if (waiting != null) {
            waiting.add(listener);
            return;
        }
        waiting = new ArrayList<>();
        waiting.add(listener);
        mDownloading.put(path, waiting);
        final File target = new File(getVoiceDir(context), md5(path));
        MyAppContext.EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                final boolean success = save(path, target);
                MyAppContext.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        for (DownloadListener waiter : mDownloading.remove(path)) {
                            if (success) {
                                waiter.complete();
                            } else {
                                waiter.fail();
                            }
                        }
                    }
                });
            }
        });
    }

    private boolean save(String path, File target) {
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            out = null;
            return temp.renameTo(target);
        } catch (IOException e) {
            Logger.e(TAG, "download " + path, e);
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            if (connection != null) connection.disconnect();
            if (temp.exists()) temp.delete();
        }
    }

    private static boolean isRemote(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }

    private static File getVoiceDir(Context context) {
        File root = context.getExternalCacheDir();
        File dir = new File(root != null ? root : context.getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface DownloadListener {
        void start();

        void complete();

        void fail();
    }
}
