/*
 * Prepares images for upload and display. The upload path reads only a file's bounds, shrinks the
 * longer side to a resolution limit when needed, JPEG-compresses the bitmap and writes it to a new
 * temp file under the external cache, returning its path; failures on that path surface as
 * FileNotFoundException. Other helpers size an ImageView from a bitmap and save a bitmap to the
 * app's pictures directory, and AreaAveragingScale resamples a bitmap by area-weighted averaging.
 */
package com.torlaria.teldalio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torlaria.android.media.JPEGTool;
import com.torlaria.android.media.ParseBitmapException;
import com.torlaria.teldalio.app.MyAppContext;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageUtil {

    /**
     * A per-process counter added to temp file names, so two calls get different names even when
     * the time part repeats.
     */
    private static final AtomicInteger sTempImageSeq = new AtomicInteger();

    /**
     * 设置单个图片的大小
     */
    public static void setImageViewScale(Context context, ImageView imgView, Bitmap bitmap){
        if(context == null || bitmap == null || imgView == null){
            return;
        }
        // The view gets one third of the bitmap's pixel size, rounded, and that number is treated
        // as dp: a 300x150 bitmap gives 100x50 dp, which DisplayUtil.dip2px then converts to
        // pixels.
        final float scale = 3.0F;
        int newWidth = (int) ((float)bitmap.getWidth() / scale + 0.5f);
        int newHeight = (int) ((float)bitmap.getHeight() / scale + 0.5f);

        ViewGroup.LayoutParams imgParams = imgView.getLayoutParams();

        imgParams.height = DisplayUtil.dip2px(context, newHeight);
        imgParams.width = DisplayUtil.dip2px(context, newWidth);
        imgView.setLayoutParams(imgParams);
    }



    public static String scaleImage(String path, int cutBytes) throws FileNotFoundException {
        return scaleImage(path, cutBytes, Util.getSyncParameter().getImgResolution());
    }


    /**
     *
     * @param path
     * @param cutBytes      最终上传的图片的大小不能超过cutBytes
     * @param maxResolution 宽或高不能超过该值
     * @throws FileNotFoundException
     */
    public static String scaleImage(String path, int cutBytes, int maxResolution)
            throws FileNotFoundException {
        // The longer side is scaled to the limit and the other side proportionally. For example 4000x3000
        // with max 1280 becomes 1280x960, and 1000x2000 becomes 640x1280. An undecodable file ends
        // in FileNotFoundException, since decodeFile then returns null.
        BitmapFactory.Options dimensionsOpt = ImageUtil.getImageSize(path);
        // 先按照宽、高等比压缩到最大值
        if (dimensionsOpt.outWidth > maxResolution && dimensionsOpt.outWidth >= dimensionsOpt.outHeight) {
            // This branch is taken only when the width exceeds the limit and is not smaller than
            // the height; the new height keeps the aspect ratio, truncated by the int cast.
            return scaleImageSize(
                    path,
                    maxResolution,
                    (int) ((float) maxResolution / (float) dimensionsOpt.outWidth * dimensionsOpt.outHeight),
                    cutBytes);
        } else if (dimensionsOpt.outHeight > maxResolution) {
            return scaleImageSize(
                    path,
                    (int) ((float) maxResolution / (float) dimensionsOpt.outHeight * dimensionsOpt.outWidth),
                    maxResolution, cutBytes);
        } else {
            // Neither side exceeds the limit, so the file is decoded at full size and only quality
            // compression is applied; 1280x900 with a limit of 1280 lands here.
            return scaleImageQuality(BitmapFactory.decodeFile(path), cutBytes);
        }

    }

    /**
     * With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates no
     * pixels, so even a large image is cheap to measure.
     */
    public static BitmapFactory.Options getImageSize(String orgPath)  {
        BitmapFactory.Options dimensionsOpt = null;
        dimensionsOpt = new BitmapFactory.Options();
        dimensionsOpt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(orgPath, dimensionsOpt);
        return dimensionsOpt;
    }


    /**
     * Decodes the whole image at full size first, then resizes it with Util.scale to the exact
     * target width and height.
     */
    public static String scaleImageSize(String path, int width, int height,int cutBytes)throws FileNotFoundException{
        Bitmap bitmap = BitmapFactory.decodeFile(path,new BitmapFactory.Options());
        //缩放图片尺寸
        bitmap = Util.scale(bitmap, width, height);
        return scaleImageQuality(bitmap,cutBytes);
    }


    /**
     * 通过设置bitmap的图片质量来对图片画质进行压缩
     * @param bitmap    传入的图片信息
     * @param cutBytes  文件需要缩小或者求达到的某值
     */
    public static String scaleImageQuality(Bitmap bitmap, int cutBytes) throws FileNotFoundException {
        // One exception object is created up front and thrown for each failure: a null bitmap, an
        // output file that cannot be opened, or an IOException after it has been reported.
        FileNotFoundException fileNotFoundException = new FileNotFoundException();
        if (bitmap == null) {
            throw fileNotFoundException;
        }
        File outPic = ImageUtil.getImagePath();
        int imgScale = Util.getSyncParameter().getImgScale();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        FileOutputStream fileOutputStream = null;
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
            // The quality-80 pass runs only when a positive limit is set, the quality-85 output
            // exceeds it, and the synced imgScale is below 85. With a 200000-byte limit, a
            // 300000-byte first pass and imgScale 70, the image is redone at 80, and that result
            // is written whatever its size.
            if (cutBytes > 0
                    && byteArrayOutputStream.toByteArray().length > cutBytes && 85 > imgScale) {
              byteArrayOutputStream.reset();
              bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            }
            fileOutputStream = new FileOutputStream(outPic);
            byteArrayOutputStream.writeTo(fileOutputStream);
            return outPic.getPath();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            throw fileNotFoundException;
        } catch (IOException e) {
            e.printStackTrace();
            // Other IO errors are reported to analytics and fall through to the throw after the
            // finally block.
            MobclickAgent.reportError(MyAppContext.get(), "scaleImagePixel error " + e.getMessage());
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                    fileOutputStream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException, since the try block otherwise either returns or
        // throws.
        throw fileNotFoundException;
    }


    
    public static File getImagePath() {
        // The time part is the calling thread's CPU time in milliseconds, not wall-clock time, so
        // the counter is what keeps names distinct.
        final String temp = "tmp_pic_" + SystemClock.currentThreadTimeMillis() + "_" + sTempImageSeq.incrementAndGet() + ".jpg";
        File fileDir = ImageUtil.getCacheImageDir();
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        return new File(fileDir, temp);
    }

    public static File getCacheImageDir() {
        return new File(MyAppContext.get().getExternalCacheDir(), "communityImage");
    }
    

    /**
     * 长按保存图片
     */
    public static String saveMyBitmap(final  Bitmap mBitmap) throws IOException, ParseBitmapException{  
    	File dir = MyAppContext.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// getExternalFilesDir can return null when shared storage is unavailable; that case
		// becomes an IOException before anything is written.
		if(dir == null){
			throw new IOException("out path null");
		}
		if(!dir.exists()){
			dir.mkdir();
		}
    	File f = new File(dir , System.currentTimeMillis() + ".jpg");  

    	// JPEGTool writes the file at quality 90, and its ParseBitmapException propagates to the
    	// caller.
    	JPEGTool.compress(mBitmap, 90, f.getAbsolutePath());

		return f.getAbsolutePath();
    }


	/**
	 * Lengths are measured in shared units so both grids divide evenly: along x, each source pixel
	 * spans destWidth units and each destination pixel spans srcWidth units, and the heights work
	 * the same way along y. Every destination pixel therefore gathers srcWidth*srcHeight units of
	 * weight.
	 */
	public static class AreaAveragingScale {  
        /**
         * Per-column running sums of weighted channels for the destination row being built, sized
         * by srcWidth.
         */
        float[] alphas;
        float[] blues;
        private int destHeight;
        private int destWidth;
        float[] greens;
        float[] reds;  
        private int srcWidth;
        private int srcHeight;
        
        /**
         * Holds the source pixels as packed ARGB, row-major with stride srcWidth; setPixelColor
         * also writes results back into it.
         */
        protected int[] colorArray;
        
        public AreaAveragingScale( Bitmap bitmap) {
            this.srcWidth=bitmap.getWidth();
            this.srcHeight=bitmap.getHeight();
            this.colorArray=new int[srcWidth*srcHeight];
            bitmap.getPixels(colorArray, 0, srcWidth, 0, 0, srcWidth, srcHeight);
            for (int row = 0; row < srcHeight; row++) {  
                for (int col = 0; col < srcWidth; col++) {
                    int index=row*srcWidth+col;
                    int a=(colorArray[index]>>24)&0xFF;
                    int r=(colorArray[index]>>16)&0xFF;
                    int g=(colorArray[index]>>8)&0xFF;
                    int b=colorArray[index]&0xFF;
                    colorArray[index]=(a<<24)|(r<<16)|(g<<8)|b;
                }
            }
        }
        
        /**
         * Sets the destination size and allocates fresh accumulators before the single pass over
         * the whole source.
         */
        public Bitmap getScaledBitmap(int destWidth,int destHeight){
            this.destWidth=destWidth;
            this.destHeight=destHeight;
            reds=new float[srcWidth];
            greens=new float[srcWidth];
            blues=new float[srcWidth];
            alphas=new float[srcWidth];
            Bitmap bitmap= Bitmap.createBitmap(this.destWidth, this.destHeight, Bitmap.Config.ARGB_8888);
            accumPixels(0,0,srcWidth,srcHeight,bitmap);
            return bitmap;
        }
        
        // 按面积加权累加源像素，每凑满一行就写入目标图
        private void accumPixels(int newX, int newY, int width, int height,Bitmap bitmap) {    
            // destYRemain holds the units still unused in the current source row (destHeight per
            // row), and srcYRemain holds those still to fill in the current destination row
            // (srcHeight per row).
            int destYRemain = this.destHeight;
            int sourceY = newY;
            int srcYRemain = 0;
            int destY = 0;
            while (sourceY < newY + height) {
                if (srcYRemain == 0) {
                    //clear temporal cache and weight  
                    for (int i = 0; i < destWidth; i++) {  
                        reds[i] = greens[i] = blues[i] = alphas[i] = 0f;    
                    }  
                    srcYRemain = srcHeight;
                }
                int yWeight;
                if (destYRemain < srcYRemain) {
                    yWeight = destYRemain;
                } else {
                    yWeight = srcYRemain;
                }
                // destXRemain is the room left in the current destination column (srcWidth units),
                // and srcXRemain is what remains of the current source pixel (destWidth units).
                int destXRemain = this.srcWidth;
                float pixelAlpha = 0f;
                float pixelRed = 0f;
                float pixelGreen = 0f;
                float pixelBlue = 0f;
                int sourceX = 0;
                int srcXRemain = 0;
                int destX = 0;
                while (sourceX < width) {
                    if (srcXRemain == 0) {
                        srcXRemain = destWidth;
                        pixelAlpha = getAComponent(sourceX, sourceY);
                        pixelRed = getRComponent(sourceX, sourceY);
                        pixelGreen = getGComponent(sourceX, sourceY);
                        pixelBlue = getBComponent(sourceX, sourceY);
                        // 预乘透明度
                        if (pixelAlpha != 255f) {
                            // Colors are premultiplied by alpha so transparent pixels pull the
                            // average less; calcRow divides this back out.
                            float alphaFactor = pixelAlpha / 255f;
                            pixelRed *= alphaFactor;
                            pixelGreen *= alphaFactor;
                            pixelBlue *= alphaFactor;
                        }
                    }
                    int xWeight;
                    if (srcXRemain < destXRemain) {
                        xWeight = srcXRemain;
                    } else {
                        xWeight = destXRemain;
                    }
                    // The weight is the overlap on both axes; with 4 source columns into 2, each
                    // source pixel overlaps its destination column by 2 units, and two of them
                    // fill its 4.
                    float pixelWeight = (float) xWeight * yWeight;
                    this.alphas[destX] += pixelWeight * pixelAlpha;
                    this.reds[destX] += pixelWeight * pixelRed;
                    this.greens[destX] += pixelWeight * pixelGreen;
                    this.blues[destX] += pixelWeight * pixelBlue;
                    srcXRemain -= xWeight;
                    if (srcXRemain == 0) {
                        sourceX++;
                    }
                    destXRemain -= xWeight;
                    if (destXRemain == 0) {
                        destX++;
                        destXRemain = this.srcWidth;
                    }
                }
                srcYRemain -= yWeight;
                if (srcYRemain == 0) {
                    // When one source row filled the whole destination row (yWeight equals
                    // srcHeight, which happens when enlarging), the same sums are written again
                    // for each further row it covers, so height 1 enlarged to 3 emits three rows.
                    do {
                        calcRow(destY, bitmap);
                        destY++;
                        destYRemain -= yWeight;
                    } while (destYRemain >= yWeight && yWeight == srcHeight);
                } else {
                    destYRemain -= yWeight;
                }
                if (destYRemain == 0) {
                    destYRemain = this.destHeight;
                    sourceY++;
                }
            }
        }

        // 将累加结果换算成颜色值写入一行像素
        private void calcRow(int y, Bitmap bitmap) {
            float area = (float) srcWidth * srcHeight;
            for (int x = 0; x < srcWidth; x++) {
                // The average alpha picks the divisor: between 1 and 254, the color sums are
                // divided by the summed alpha weight over 255, which undoes the premultiply and
                // gives an alpha-weighted mean; at 0 or 255, the plain area is used.
                int wAlpha = Math.round(alphas[x] / area);
                float divisor;
                if (wAlpha <= 0) {
                    divisor = area;
                    wAlpha = 0;
                } else if (wAlpha >= 255) {
                    divisor = area;
                    wAlpha = 255;
                } else {
                    divisor = alphas[x] / 255f;
                }
                int wRed = Math.round(reds[x] / divisor);
                int wGreen = Math.round(greens[x] / divisor);
                int wBlue = Math.round(blues[x] / divisor);
                setPixelColor(bitmap, x, y, wRed<0?0:(wRed>255?255:wRed), wGreen<0?0:(wGreen>255?255:wGreen), wBlue<0?0:(wBlue>255?255:wBlue), wAlpha);
            }
        }
        
        /**
         * Stores the packed value at row y of colorArray and copies it to the bitmap only inside
         * the destination bounds, since calcRow walks srcWidth columns.
         */
        private void setPixelColor(Bitmap bitmap, int x, int y, int r,int g,int b,int a){
            colorArray[y*srcWidth+x]=(a<<24)+(r<<16)+(g<<8)+b;
            if(x<destWidth&&y<destHeight)
                bitmap.setPixel(x,y, colorArray[y*srcWidth+x]);
        }
        
        private int getAComponent(int x,int y){
            // The unsigned shift keeps the top byte positive, so an alpha of 0x80 reads as 128
            // rather than a negative number.
            return (colorArray[y*srcWidth+x]&0xFF000000)>>>24;
        }
        
        private int getRComponent(int x,int y){
            return (colorArray[y*srcWidth+x]&0x00FF0000)>>>16;
        }
        
        private int getGComponent(int x,int y){
            return (colorArray[y*srcWidth+x]&0x0000FF00)>>>8;
        }
        
        private int getBComponent(int x,int y){
            return (colorArray[y*srcWidth+x]&0x000000FF);
        }
    }
}
