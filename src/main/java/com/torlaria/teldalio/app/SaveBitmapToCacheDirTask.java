/*
 * Variant of the picture-saving task that writes into the app's external cache directory and skips
 * the media-scan broadcast, so saved images stay out of the gallery. When the cache directory is
 * unavailable, it falls back to the parent's public Pictures location.
 */
package com.torlaria.teldalio.app;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Description: 异步保存图片到缓存文件夹
 */
public class SaveBitmapToCacheDirTask extends SaveBitmapToPictureTask {

    public static final String SAVE_CACHE_NAME_PREFIX = "teldalio_save_cache_";

    public SaveBitmapToCacheDirTask(Context context, Bitmap saveBitmap, Listener listener) {
        super(context, saveBitmap, listener);
    }

    public SaveBitmapToCacheDirTask(Context context, Bitmap saveBitmap, Bitmap.CompressFormat format, Listener listener) {
        super(context, saveBitmap, format, listener);
    }

    @Override
    public File getSaveFile() {
        File saveFile = null;
        Context context = getContext();
        File galleryFile = context.getExternalCacheDir();
        if(galleryFile!=null){
            if (!galleryFile.exists()) {
                galleryFile.mkdir();
            }
            // Example: PNG at time 1700000000000 gives teldalio_save_cache_1700000000000.png.
            saveFile = new File(galleryFile, SAVE_CACHE_NAME_PREFIX + System.currentTimeMillis() + "." + format.name().toLowerCase());
        }else{
            // Without storage-write permission this returns null, which the parent reports as
            // NO_PERMISSION.
            saveFile = super.getSaveFile();
        }
        return saveFile;
    }

    @Override
    public void saveImageToSystemPicture(String path) {

    }
}
