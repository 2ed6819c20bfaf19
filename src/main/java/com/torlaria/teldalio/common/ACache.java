package com.torlaria.teldalio.common;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存: 每个key保存为目录下的一个文件。总大小或文件数超出上限时, 先删除最久未写的文件。
 */
public class ACache {

    private static final Map<String, ACache> sInstances = new HashMap<>();

    private final File mCacheDir;
    private final long mMaxSize;
    private final int mMaxCount;

    private ACache(File cacheDir, long maxSize, int maxCount) {
        mCacheDir = cacheDir;
        mMaxSize = maxSize;
        mMaxCount = maxCount;
    }

    /**
     * 同一目录返回同一实例, 因此对同一目录的读写是串行的。
     */
    public static ACache get(File cacheDir, long maxSize, int maxCount) {
        synchronized (sInstances) {
            ACache cache = sInstances.get(cacheDir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(cacheDir, maxSize, maxCount);
                sInstances.put(cacheDir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    public synchronized void put(String key, String value) {
        if (!mCacheDir.exists() && !mCacheDir.mkdirs()) {
            return;
        }
        File file = newFile(key);
        Writer out = null;
        try {
            out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            out.write(value);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            close(out);
            file.delete();
        } finally {
            close(out);
        }
        trim();
    }

    /** 没有该key时返回null */
    public synchronized String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        Reader in = null;
        try {
            in = new InputStreamReader(new FileInputStream(file), "UTF-8");
            StringBuilder builder = new StringBuilder((int) file.length());
            char[] buffer = new char[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                builder.append(buffer, 0, len);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized boolean remove(String key) {
        return newFile(key).delete();
    }

    private File newFile(String key) {
        try {
            return new File(mCacheDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void trim() {
        File[] files = mCacheDir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        if (size <= mMaxSize && files.length <= mMaxCount) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return Long.compare(lhs.lastModified(), rhs.lastModified());
            }
        });
        int count = files.length;
        for (int i = 0; i < files.length && (size > mMaxSize || count > mMaxCount); i++) {
            size -= files[i].length();
            if (files[i].delete()) {
                count--;
            }
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
