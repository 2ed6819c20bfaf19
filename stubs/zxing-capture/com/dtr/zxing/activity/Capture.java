/* Stands in for the QR/barcode capture library's Capture (com.dtr.zxing): what a scanning screen gives the decoder and gets back. */
package com.dtr.zxing.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.dtr.zxing.camera.CameraManager;
import com.google.zxing.Result;

public interface Capture {
    CameraManager getCameraManager();

    Handler getHandler();

    /** The part of the portrait preview frame to decode, in frame pixels; null for all of it. */
    Rect getCropRect();

    void handleDecode(Result rawResult, Bundle bundle);
}
