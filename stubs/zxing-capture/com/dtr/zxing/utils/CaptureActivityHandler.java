/*
 * Stands in for the QR/barcode capture library's CaptureActivityHandler (com.dtr.zxing): starts the
 * preview and decodes its frames one by one on a decode thread through zxing's MultiFormatReader,
 * until one decodes; that result goes to Capture.handleDecode on the main thread.
 */
package com.dtr.zxing.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.dtr.zxing.activity.Capture;
import com.dtr.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CaptureActivityHandler extends Handler {

    /** Bits of the decode mode: one-dimensional barcodes (ISBN and other product codes), QR codes. */
    private static final int BARCODE_MODE = 0x100;
    private static final int QRCODE_MODE = 0x200;

    private static final int DECODE = 1;
    private static final int DECODED = 2;
    private static final int DECODE_FAILED = 3;

    private final Activity mActivity;
    private final Capture mCapture;
    private final CameraManager mCameraManager;
    private final MultiFormatReader mReader = new MultiFormatReader();
    private final HandlerThread mDecodeThread;
    private final Handler mDecodeHandler;
    private volatile boolean mRunning = true;

    public CaptureActivityHandler(Activity activity, Capture capture, int decodeMode) {
        super(Looper.getMainLooper());
        mActivity = activity;
        mCapture = capture;
        mCameraManager = capture.getCameraManager();
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
        }
        if ((decodeMode & QRCODE_MODE) != 0) formats.add(BarcodeFormat.QR_CODE);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        mReader.setHints(hints);

        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        mCameraManager.startPreview();
        mCameraManager.requestPreviewFrame(mDecodeHandler, DECODE);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!mRunning || mActivity.isFinishing()) return;
        if (msg.what == DECODED) {
            mRunning = false;
            mCapture.handleDecode((Result) msg.obj, new Bundle());
        } else if (msg.what == DECODE_FAILED) {
            mCameraManager.requestPreviewFrame(mDecodeHandler, DECODE);
        }
    }

    /** Stops the preview and the decode thread, and drops any result still queued. */
    public void quitSynchronously() {
        mRunning = false;
        mCameraManager.stopPreview();
        mDecodeThread.quit();
        try {
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODED);
        removeMessages(DECODE_FAILED);
    }

    /** Turns the landscape frame upright (the screen is portrait), crops it and tries to decode it. */
    private void decode(byte[] data, int width, int height) {
        byte[] upright = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                upright[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        int uprightWidth = height, uprightHeight = width;
        Rect crop = mCapture.getCropRect();
        Rect area = crop == null ? new Rect(0, 0, uprightWidth, uprightHeight) : new Rect(crop);
        if (!area.intersect(0, 0, uprightWidth, uprightHeight)) area.set(0, 0, uprightWidth, uprightHeight);
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(upright, uprightWidth, uprightHeight,
                    area.left, area.top, area.width(), area.height(), false);
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // Nothing readable in this frame.
        } finally {
            mReader.reset();
        }
        obtainMessage(result != null ? DECODED : DECODE_FAILED, result).sendToTarget();
    }
}
