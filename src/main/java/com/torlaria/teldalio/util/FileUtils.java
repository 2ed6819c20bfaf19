/*
 * Static helpers for files: deleting single files, empty directories, whole trees and selected
 * download records; reading an audio file's duration; measuring a file; and formatting a byte
 * count for display. The tree deleters work depth-first, and each stops and returns false at the
 * first failed delete, leaving anything not yet reached in place. The methods keep no shared
 * state, so they can be called in any order.
 */
package com.torlaria.teldalio.util;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.torlaria.android.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.List;

public class FileUtils {
    
    
    /**
     * File.delete removes a directory only when it is empty, so a directory with contents is left
     * alone and the outcome is printed to standard output rather than thrown.
     */
    public static void doDeleteEmptyDir(String dir) {
        boolean success = (new File(dir)).delete();
        if (success) {
            System.out.println("Successfully deleted empty directory: " + dir);
        } else {
            System.out.println("Failed to delete empty directory: " + dir);
        }
    }


    /**
     * Each child is removed before its parent, because the parent's delete succeeds only once the
     * directory is empty.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    
    /**
     * 名称中包含http的就删除
     */
    public static boolean deleteDownloadRecordFile(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
            	String dirPath = children[i];
            	// The test is a plain substring match on the child's name only, and a matching
            	// child that is a directory is removed with its whole subtree.
            	if(dirPath.contains("http")) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * 文件路径不在deletePathList中的，删除该文件
     */
    public static boolean deleteDownloadRecordFile(File dir, List<String> deletePathList) {
        // Recurses through directories but never deletes a directory itself; only plain files are
        // removed, and only when their absolute path is absent from the keep list.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
            	if(!deleteDownloadRecordFile(new File(dir, children[i]), deletePathList)) {
                    return false;
                }
            }
            return true;
        }else {
        	// Paths are compared as exact strings against getAbsolutePath, so a list entry written
        	// in another form of the same path does not keep the file.
        	for(String dirPath : deletePathList) {
        		if(dir.getAbsolutePath().equals(dirPath)) {
        			return true;
        		}
        	}
        	return dir.delete();
        }
    }
    
    /**
     * 删除文件
     */
    public static void deleteFiles(String... file) {
        if (file.length <= 0) {
            return;
        }
        for (int i = 0; i < file.length; i++) {
            File f = new File(file[i]);
            if (f.exists()) {
                f.delete();
            }
        }
    }
    
    
    /**
     * 获取音频文件的时长，无法获取时返回0
     */
    public static int fileToMusic(File file) {
        // Zero length covers both an empty file and one that does not exist, so neither reaches
        // the retriever.
        if (file.length() == 0) {
            return 0;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        // If the data source cannot be set, the error is only logged, and the method still goes on
        // to extract and release.
        try {
            mmr.setDataSource(file.getAbsolutePath());
        } catch (RuntimeException e) {
           e.printStackTrace();
           Logger.e("RuntimeException : ", e.getMessage(), " Path: " + file.getAbsolutePath());
        }
        // get duration
        String duration;
        try {
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int dur = 0;
        // The duration metadata is a string of milliseconds; only an all-digit value is parsed, so
        // null or anything else yields 0.
        if (duration != null && duration.matches("\\d+")) {
            dur = Integer.parseInt(duration);
        }
        return dur;
    }


    
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if(f.exists()){
        	FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // A missing file is created empty as a side effect, and 0 is returned.
            f.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }
    
    
    /**
     * 转换文件大小。
     * */
    public static String FormetFileSize(long fileS) {
        // Each unit is 1024 times the previous one, and the value always shows two decimals; for
        // example, 1536 gives 1536 / 1024 = 1.5, formatted as 1.50KB.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if(fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

}
