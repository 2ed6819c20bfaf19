/*
 * Background task that writes a bitmap to a file and reports the outcome as a Result code on the
 * main thread. doInBackground checks the bitmap and storage state, asks getSaveFile for a target,
 * and encodes with JPEGTool for JPEG or Bitmap.compress for other formats. onPostExecute then
 * requests a media scan and calls onSuccess, or passes the failure code to onError. Subclasses
 * choose where the file goes and whether it is scanned by overriding getSaveFile and
 * saveImageToSystemPicture.
 */
package com.torlaria.teldalio.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.torlaria.android.log.Logger;
import com.torlaria.android.media.JPEGTool;
import com.torlaria.android.media.ParseBitmapException;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.util.PermissionUtil;
import com.torlaria.teldalio.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description: 异步保存图片到手机相册
 */
public class SaveBitmapToPictureTask extends AsyncTask<String, Integer, SaveBitmapToPictureTask.Result> {

    public static final String SAVE_PICTURE_NAME_PREFIX = "teldalio_";

    private Context context;
    private Bitmap saveBitmap;
    private Listener listener;
    /**
     * Sets the file extension and chooses between the JPEGTool path and the Bitmap.compress path.
     */
    protected Bitmap.CompressFormat format;
    public SaveBitmapToPictureTask(Context context, Bitmap saveBitmap) {
        this(context, saveBitmap, Bitmap.CompressFormat.JPEG, null);
    }

    public SaveBitmapToPictureTask(Context context, Bitmap saveBitmap, Listener listener) {
        this(context, saveBitmap, Bitmap.CompressFormat.JPEG, listener);
    }

    public SaveBitmapToPictureTask(Context context, Bitmap saveBitmap, Bitmap.CompressFormat format, Listener listener) {
        this.context = context;
        this.saveBitmap = saveBitmap;
        this.listener=listener;
        this.format = format;
        // onStart fires when the task is constructed, on the constructing thread, before execution
        // begins.
        if(listener!=null){
            listener.onStart();
        }
    }

    protected Context getContext() {
        return context;
    }

    @Override
    protected Result doInBackground(String... params) {
        // A null bitmap yields OTHER with an empty path, which onPostExecute treats as a failure.
        if(saveBitmap==null){
            return new Result("", Result.OTHER);
        }
        String sdPath = Environment.getExternalStorageState();
        if (sdPath.equals(Environment.MEDIA_MOUNTED)) {
            File saveFile = getSaveFile();
            // A null target is reported as NO_PERMISSION, matching getSaveFile returning null when
            // write permission is missing.
            if(saveFile==null){
                return new Result("", Result.NO_PERMISSION);
            }
            // JPEG always goes through JPEGTool at quality 100 and returns here. An IOException is
            // reported as NO_MOUNTED and a parse failure as OTHER.
            if(format == Bitmap.CompressFormat.JPEG){
                try {
                    JPEGTool.compress(saveBitmap, 100,saveFile.getAbsolutePath());
                    return new Result(saveFile.getAbsolutePath(), Result.SUCCESS);
                } catch (ParseBitmapException e) {
                    e.printStackTrace();
                    return new Result("", Result.OTHER);
                }catch (IOException e) {
                    e.printStackTrace();
                    return new Result("", Result.NO_MOUNTED);
                }
            }
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(saveFile);
                // A false return from compress becomes OTHER, and failing to open the file becomes
                // INSUFFICIENT. The finally block closes the stream on every path.
                if (!saveBitmap.compress(format, 100, stream)) {
                    return new Result("", Result.OTHER);
                }
                return new Result(saveFile.getAbsolutePath(), Result.SUCCESS);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Logger.e("SaveBitmapTask", "FileNotFoundException "+e.getMessage());
                return new Result("", Result.INSUFFICIENT);
            }finally {
                if(stream!=null){
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            return new Result("", Result.NO_MOUNTED);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        // Success needs both the SUCCESS code and a non-empty path; any other combination reaches
        // onError with the code.
        if(result.stateCode == Result.SUCCESS && !TextUtils.isEmpty(result.path)){
            saveImageToSystemPicture(result.path);
            if(listener!=null){
                listener.onSuccess(result.path);
            }
        }else{
            saveBitmapError(result.stateCode);
        }
        super.onPostExecute(result);
    }

    private void saveBitmapError(int stateCode){
        if(listener!=null){
            listener.onError(stateCode);
        }
    }

    public void saveImageToSystemPicture(String path){
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

    public File getSaveFile() {
        File saveFile = null;
        Context context = getContext();
        // The public Pictures dir is used only with WRITE_EXTERNAL_STORAGE granted, otherwise
        // null. The name uses the format's lower-cased enum name: JPEG at 1700000000000 gives
        // teldalio_1700000000000.jpeg.
        if(PermissionUtil.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            File galleryFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!galleryFile.exists()) {
                galleryFile.mkdir();
            }
            saveFile = new File(galleryFile, SAVE_PICTURE_NAME_PREFIX + System.currentTimeMillis() + "." + format.name().toLowerCase());
        }
        return saveFile;
    }

    /** 开始执行异步任务 */
    public void start(){
        // Runs on MyAppContext.EXECUTOR_SERVICE instead of AsyncTask's default serial executor,
        // with no parameters because doInBackground ignores them.
        executeOnExecutor(MyAppContext.EXECUTOR_SERVICE);
    }


    public interface Listener{

        void onStart();

        void onError(int stateCode);

        void onSuccess(String path);
    }

    /**
     * Listener that only shows toasts: one message per known failure code, a success message, and
     * nothing on start.
     */
    public static class SimpleListener implements Listener{

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int stateCode) {
            if (stateCode == Result.OTHER) {
                ToastUtil.show(R.string.card_save_failure);
            }else if (stateCode == Result.NO_MOUNTED) {
                ToastUtil.show(R.string.card_save_failure_mounted);
            }else if (stateCode == Result.INSUFFICIENT) {
                ToastUtil.show(R.string.card_save_failure_insufficient);
            }else if(stateCode == Result.NO_PERMISSION){
                ToastUtil.show(R.string.card_save_failure_permission);
            }
        }

        @Override
        public void onSuccess(String path) {
            ToastUtil.show(R.string.card_save_success);
        }
    }

    /**
     * Outcome of a save: the absolute path, empty on failure, and one of five state codes.
     */
    public static class Result{
        public static final int SUCCESS = 1;
        public static final int OTHER = 0;
        public static final int NO_MOUNTED = 2;
        public static final int INSUFFICIENT = 3;
        public static final int NO_PERMISSION = 4;
        public final String path;
        public final int stateCode;

        public Result(String path, int stateCode) {
            this.path = path;
            this.stateCode = stateCode;
        }
    }

}
