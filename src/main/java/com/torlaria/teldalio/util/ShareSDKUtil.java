/*
 * Builds share requests for several social platforms along two paths. Most methods fill an
 * OnekeyShare and hand it to shareToPlatform(Context, OnekeyShare, ShareListener). That method
 * initializes ShareSDK, shows the share UI, and relays the platform callbacks to a ShareListener
 * after a 2-second delay on the caller's thread. The two WeChatSDK methods instead build a
 * SendMessageToWX request and send it through IWXAPI. Bitmaps are first written to a file with
 * Utils.saveMyBitmap at quality 75, and the resulting path is shared. The shareApp methods, except
 * the Moments one, first shorten a fixed download URL through ShortUrlUtil and share only inside
 * its result callback. A null result stops there.
 */
package com.torlaria.teldalio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torlaria.android.agent.shorturl.ShortUrlInterface;
import com.torlaria.android.agent.shorturl.ShortUrlUtil;
import com.torlaria.android.agent.shorturl.UrlObject;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.common.util.StringUtils;
import com.torlaria.android.media.image.Utils;
import com.torlaria.teldalio.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class ShareSDKUtil {

    /**
     * Cache key read by inforToServer. When the cached value is empty, only a debug log line is
     * written.
     */
    public static final String KEY_INFORM_SERVER = "key_inform_server";

    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    public static final int SHARE_WE_CHAT_MAX_SIZE_BYTE = 2 * 1024 * 1024;

    private final static String TAG = "ShareSDKUtil";

    /**
     * Quality argument passed to Utils.saveMyBitmap for every bitmap this class saves.
     */
    private static final int PICTURE_QUALITY = 75;

    /**
     * The same id is passed to WXAPIFactory.createWXAPI and to registerApp in every WeChat method,
     * so both always agree.
     */
    private static final String WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 分享到朋友圈，并且存在有View的情况
     *
     * @param context
     * @param title
     * @param desc
     * @param url
     * @param view
     * @param listener
     */
    public static void shareToWechatMoments(Context context, String title, String desc, String url, Bitmap view,
                                            ShareListener listener) {
        // view goes to saveMyBitmap without a null check, unlike the other Bitmap overloads. The
        // saved path becomes the image in the generic builder, with isSlient false so the share
        // editor is shown.
        String imgPath = Utils.saveMyBitmap(context, view, PICTURE_QUALITY);
        shareToPlatform(context, title, desc, url, imgPath, WechatMoments.NAME, false, listener);
    }

    /**
     * 分享到微信好友
     *
     * @param context
     * @param desc
     * @param url
     * @param listener
     */
    public static void shareToWechat(Context context, String title, String desc, String url, Bitmap view,
                                     ShareListener listener) {
        // When there is no bitmap the path stays "" rather than null, and that empty string is
        // what setImagePath receives.
        String imgPath = "";
        if (view != null) {
            imgPath = Utils.saveMyBitmap(context, view, PICTURE_QUALITY);
        }
        shareToPlatform(context, title, desc, url, imgPath, Wechat.NAME, false, listener);
    }

    /**
     * 分享至新浪微博，没有标题和链接。
     *
     * @param context
     * @param desc
     * @param listener
     */
    public static void shareToSinaWeibo(Context context, String desc, Bitmap view, ShareListener listener) {
        // Passes empty title and url. Because the full overload appends " " + url, the posted text
        // gets a trailing space, e.g. "hello" becomes "hello ".
        shareToSinaWeibo(context, "", desc, "", view, listener);
    }

    /**
     * 分享到新浪微博，链接拼接在描述之后。
     *
     * @param context
     * @param title
     * @param desc
     * @param url
     * @param view
     * @param listener
     */
    public static void shareToSinaWeibo(Context context, String title, String desc, String url, Bitmap view,
                                        ShareListener listener) {
        String imgPath = "";
        if (view != null) {
            imgPath = Utils.saveMyBitmap(context, view, PICTURE_QUALITY);
        }

        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setText(desc + " " + url);
        oks.setUrl("");
        oks.setImagePath(imgPath);
        oks.setPlatform(SinaWeibo.NAME);
        oks.setSilent(false);
        shareToPlatform(context, oks, listener);
    }

    /**
     * 分享至QQ空间。有标题，可以指定链接来源
     *
     * @param context
     * @param title
     * @param desc
     * @param url
     * @param view
     * @param listener
     */
    public static void shareToQzone(Context context, String title, String desc, String url, Bitmap view,
                                    ShareListener listener) {
        String imgPath = "";
        if (view != null) {
            imgPath = Utils.saveMyBitmap(context, view, PICTURE_QUALITY);
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        oks.setText(desc);
        oks.setTitle(title);
        oks.setImagePath(imgPath);
        // QZone takes the link twice: as the title link here and as the site URL below.
        oks.setTitleUrl(url);
        oks.setPlatform(QZone.NAME);
        oks.setSiteUrl(url);
        shareToPlatform(context, oks, listener);
    }

    /**
     * 分享至qzone，可以指定链接来源。
     *
     * @param context
     * @param title
     * @param desc
     * @param url
     * @param imagePath 图片地址
     * @param listener
     */
    public static void shareToQzone(Context context, String title, String desc, String url, String imagePath,
                                    ShareListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        oks.setText(desc);
        oks.setTitle(title);
        // This overload treats imagePath as a remote image address, so it goes to setImageUrl
        // rather than setImagePath, and no bitmap is saved.
        oks.setImageUrl(imagePath);
        oks.setTitleUrl(url);
        oks.setPlatform(QZone.NAME);
        oks.setSiteUrl(url);
        shareToPlatform(context, oks, listener);
    }

    /**
     * 分享到qq.支持标题
     *
     * @param context
     * @param title
     * @param desc
     * @param url
     * @param view
     */
    public static void shareToQQ(Context context, String title, String desc, String url, Bitmap view,
                                 ShareListener listener) {
        String imgPath = "";
        if (view != null) {
            imgPath = Utils.saveMyBitmap(context, view, PICTURE_QUALITY);
        }

        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        oks.setText(desc);
        oks.setTitle(title);
        oks.setImagePath(imgPath);
        oks.setTitleUrl(url);
        // The title also serves as the site name shown with the QQ share.
        oks.setSite(title);
        oks.setPlatform(QQ.NAME);
        oks.setSiteUrl(url);
        shareToPlatform(context, oks, listener);
    }

    /**
     * @param context
     * @param title
     * @param desc
     * @param url
     * @param imagePath 图片地址
     * @param listener
     */
    public static void shareToQQ(Context context, String title, String desc, String url, String imagePath,
                                 ShareListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        oks.setText(desc);
        oks.setTitle(title);
        // Same as the Bitmap overload, except that the image is given by address through
        // setImageUrl.
        oks.setImageUrl(imagePath);
        oks.setTitleUrl(url);
        oks.setSite(title);
        oks.setPlatform(QQ.NAME);
        oks.setSiteUrl(url);
        shareToPlatform(context, oks, listener);
    }

    /**
     * 分享至豆瓣
     *
     * @param context
     * @param desc
     * @param view
     * @param listener
     */
    public static void shareToDouban(Context context, String desc, String title, Bitmap view,
                                     ShareListener listener) {
        String imgPath = "";
        if (view != null) {
            imgPath = Utils.saveMyBitmap(context, view, PICTURE_QUALITY);
        }

        OnekeyShare oks = new OnekeyShare();
        // Douban receives only the text and the image; no title or link is set on the OnekeyShare.
        oks.setSilent(false);
        oks.setText(desc);
        oks.setImagePath(imgPath);
        oks.setPlatform(Douban.NAME);
        shareToPlatform(context, oks, listener);
    }

    public static void shareToMessage(Context context, String url) {
        // A null phone leads to an SMS with no preset recipient.
        shareToMessage(context, null, url);
    }

    /**
     * 分享至短信
     *
     * @param context
     * @param phone
     * @param url
     */
    public static void shareToMessage(Context context, String phone, final String url) {
        final String SHARE_SCHEME = "smsto:";
        final String SMS_KEY = "sms_body";
        // A null or empty phone becomes "", so the URI is just "smsto:" and the user picks the
        // recipient in the SMS app.
        phone = TextUtils.isEmpty(phone) ? "" : phone;
        Uri smsUri = Uri.parse(SHARE_SCHEME + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
        // The body is a fixed prefix, then " — ", then the share_app_content string, a space and
        // the url.
        String content = "萝卜书摘 — " + shareAppContent(context, url);
        intent.putExtra(SMS_KEY, content);
        // The intent carries no FLAG_ACTIVITY_NEW_TASK, so starting it from a non-Activity context
        // throws. Callers should pass an Activity.
        context.startActivity(intent);
    }

    /**
     * 分享到各个第三方平台
     *
     * @param context
     * @param title   标题
     * @param desc    描述
     * @param url     链接
     * @param imgPath 显示用的图片路径
     * @param isSlient 后台执行
     * @param listener 监听器
     */
    public static void shareToPlatform(Context context, String title, String desc, String url, String imgPath,
                                       String platform, boolean isSlient, ShareListener listener) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setText(desc);
        oks.setUrl(url);
        oks.setImagePath(imgPath);
        oks.setPlatform(platform);
        oks.setSilent(isSlient);
        // Every builder-based share ends up in the overload below, which owns initialization and
        // callback handling.
        shareToPlatform(context, oks, listener);
    }

    /**
     * 分享到各个第三方平台
     *
     * @param context
     * @param oks     设置实体
     * @param listener
     */
    public static void shareToPlatform(Context context, OnekeyShare oks, final ShareListener listener) {
        // A null context returns silently, and the listener is never called.
        if (context == null) {
            return;
        }
        // The application context is used for both initialization and show, so the share UI does
        // not hold on to the caller's Activity.
        Context mctx = context.getApplicationContext();
        ShareSDK.initSDK(mctx);
        // new Handler() binds to the calling thread's Looper and throws if that thread has none.
        // All listener calls are later posted back to this thread.
        final Handler handler = new Handler();
        oks.setCallback(new PlatformActionListener() {

            public void onError(Platform arg0, int arg1, Throwable arg2) {
                arg2.printStackTrace();
                // A 2000 ms delay comes before the toast and the listener call. The same delay is
                // used for complete and cancel.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Only the error path shows a toast; complete and cancel just notify the
                        // listener.
                        ToastUtil.show(R.string.share_fail);
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                }, 2000);// 延时
            }

            public void onComplete(Platform arg0, int action, HashMap<String, Object> HashMap) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                }, 2000);// 延时
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }, 2000);// 延时
            }
        });
        oks.show(mctx);
    }

    /***
     * 分享App 到新浪微博，先把下载地址转成短链，再拼接到分享内容里。
     */
    public static void shareAppToWeibo(final Activity activity, final ShareListener listener) {
        // Fixed download page address with the package name as a query parameter. It is shortened
        // before it is shared.
        String content = "http://a.app.qq.com/o/simple.jsp" +
                "?pkgname=com.torlaria.teldalio";
        final ShortUrlUtil urlUtil = new ShortUrlUtil(content);
        FixUtil.fixShortUrlUtilBug(urlUtil);
        urlUtil.setShortUrlInterface(new ShortUrlInterface() {
            @Override
            public void handleResult(ShortUrlUtil util, UrlObject uo) {
                // If shortening yields null, nothing is shared and the listener gets onError.
                if (uo == null) {
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }
                String url_short = uo.getUrl_short();
                // Decoded anew on each share. shareToSinaWeibo then saves it to a file and shares
                // that path.
                Bitmap view = BitmapFactory.decodeResource(activity.getResources(), R.drawable.iamge_share_app);

                // Weibo gets no title or url, so the short link lives only in the text:
                // share_app_content, then " @example_reader 戳这里：", then the short URL.
                String desc = activity.getString(R.string.share_app_content) + " @example_reader 戳这里：" + url_short;
                shareToSinaWeibo(activity, desc, view, listener);
            }
        });
        // Nothing is shared and the listener hears nothing until handleResult runs.
        urlUtil.execute();
    }

    /**
     * 分享App 至微信好友
     *
     * @param activity
     * @param listener
     */
    public static void shareAppToWeChat(final Activity activity, final ShareListener listener) {
        IWXAPI iwxApi = WXAPIFactory.createWXAPI(activity, WE_CHAT_APP_ID);
        // The WeChat install check runs before any shortening. If WeChat is missing, the user gets
        // a toast and the listener gets onError, with no network call.
        if (!iwxApi.isWXAppInstalled()) {
            ToastUtil.show(R.string.wechat_no_install);
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        String content = "http://a.app.qq.com/o/simple.jsp" +
                "?pkgname=com.torlaria.teldalio";
        final ShortUrlUtil urlUtil = new ShortUrlUtil(content);
        FixUtil.fixShortUrlUtilBug(urlUtil);
        urlUtil.setShortUrlInterface(new ShortUrlInterface() {
            @Override
            public void handleResult(ShortUrlUtil util, UrlObject uo) {
                if (uo == null) {
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }
                String url_short = uo.getUrl_short();

                Resources resources = activity.getResources();
                Bitmap view = BitmapFactory.decodeResource(resources, R.drawable.ic_invite_logo);
                // Title is app_name, description is share_app_content and link is the short URL;
                // the share goes through the application context.
                shareToWechat(activity.getApplicationContext(), activity.getString(R.string.app_name),
                        activity.getString(R.string.share_app_content), url_short, view, listener);
            }
        });
        urlUtil.execute();
    }

    /**
     * 分享App 至微信朋友圈
     *
     * @param activity
     * @param listener
     */
    public static void shareAppToMoments(final Activity activity, final ShareListener listener) {
        // Same install check as the other WeChat paths, but this method shares the full download
        // URL directly, without shortening.
        IWXAPI iwxApi = WXAPIFactory.createWXAPI(activity, WE_CHAT_APP_ID);
        if (!iwxApi.isWXAppInstalled()) {
            ToastUtil.show(R.string.wechat_no_install);
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        Resources resources = activity.getResources();
        Bitmap view = BitmapFactory.decodeResource(resources, R.drawable.ic_invite_logo);
        // The argument order makes share_app_content the title and app_name the description, the
        // reverse of shareAppToWeChat.
        shareToWechatMoments(activity.getApplicationContext(), activity.getString(R.string.share_app_content),
                activity.getString(R.string.app_name), "http://a.app.qq.com/o/simple.jsp" +
                        "?pkgname=com.torlaria.teldalio", view, listener);
    }

    /**
     * 分享App 至QQ
     *
     * @param activity
     * @param listener
     */
    public static void shareAppToQQ(final Activity activity, final ShareListener listener) {
        // No install check for QQ. The link is shortened first, and a null result reports onError.
        String content = "http://a.app.qq.com/o/simple.jsp" +
                "?pkgname=com.torlaria.teldalio";
        final ShortUrlUtil urlUtil = new ShortUrlUtil(content);
        FixUtil.fixShortUrlUtilBug(urlUtil);
        urlUtil.setShortUrlInterface(new ShortUrlInterface() {
            @Override
            public void handleResult(ShortUrlUtil util, UrlObject uo) {
                if (uo == null) {
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }
                String url_short = uo.getUrl_short();

                Resources resources = activity.getResources();
                Bitmap view = BitmapFactory.decodeResource(resources, R.drawable.ic_invite_logo);
                // Uses share_title as the title, unlike the QZone variant, which uses app_name.
                shareToQQ(activity, activity.getString(R.string.share_title),
                        activity.getString(R.string.share_app_content), url_short, view, listener);
            }
        });
        urlUtil.execute();
    }

    /**
     * Same flow as shareAppToQQ, but shares to QZone through the Bitmap overload of shareToQzone,
     * with app_name as the title.
     */
    public static void shareAppToQzome(final Activity activity, final ShareListener listener) {
        String content = "http://a.app.qq.com/o/simple.jsp" +
                "?pkgname=com.torlaria.teldalio";
        final ShortUrlUtil urlUtil = new ShortUrlUtil(content);
        FixUtil.fixShortUrlUtilBug(urlUtil);
        urlUtil.setShortUrlInterface(new ShortUrlInterface() {
            @Override
            public void handleResult(ShortUrlUtil util, UrlObject uo) {
                if (uo == null) {
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }
                String url_short = uo.getUrl_short();
                Resources resources = activity.getResources();
                Bitmap view = BitmapFactory.decodeResource(resources, R.drawable.ic_invite_logo);
                ShareSDKUtil.shareToQzone(activity, activity.getString(R.string.app_name),
                        activity.getString(R.string.share_app_content), url_short, view, listener);
            }
        });
        urlUtil.execute();
    }

    /**
     * 分享App 至短信
     *
     * @param activity
     */
    public static void shareAppToMessage(final Activity activity) {
        String content = "http://a.app.qq.com/o/simple.jsp" +
                "?pkgname=com.torlaria.teldalio";
        final ShortUrlUtil urlUtil = new ShortUrlUtil(content);
        FixUtil.fixShortUrlUtilBug(urlUtil);
        urlUtil.setShortUrlInterface(new ShortUrlInterface() {
            @Override
            public void handleResult(ShortUrlUtil util, UrlObject uo) {
                // There is no listener here, so a failed shortening ends silently without any
                // feedback.
                if (uo == null) {
                    return;
                }
                String url_short = uo.getUrl_short();
                // Opens the SMS composer with no recipient and the short link in the body.
                shareToMessage(activity, url_short);
            }
        });
        urlUtil.execute();
    }

    /**
     * 获取App分享内容
     *
     * @param context
     * @param url
     */
    public static String shareAppContent(Context context, String url) {
        return context.getString(R.string.share_app_content) + " " + url;
    }

    /**
     * 用于在分享时拼接具体的内容,详情参见{@link #getShareContent(Context, String, String, boolean)}
     *
     * @param context
     * @param title
     * @param content
     * @param url
     * @param isWeChat
     * @return
     */
    private static String getShareContent(Context context, String title, String content, String url, boolean isWeChat) {
        return getShareContent(context, title, content, isWeChat) + " " + url;
    }

    /**
     * 未记录过上报地址时只打印日志
     *
     * @param activity
     * @param title
     */
    private static void inforToServer(Activity activity, String title) {
        String inform_server = CacheBean.getInstance().getString(activity, KEY_INFORM_SERVER);
        // Only logs when nothing is cached under KEY_INFORM_SERVER; a non-empty value leads to no
        // action.
        if (StringUtils.isEmpty(inform_server)) {
            Log.d(TAG, "  infor  to server");
        }
    }

    /**
     * 保存分享用的图片，供外部使用。
     *
     * @param context
     * @param view
     * @return
     */
    public static String saveShareBitmap(Context context, Bitmap view) {
        return Utils.saveMyBitmap(context, view, PICTURE_QUALITY);
    }

    /**
     * 获取一个纯色背景
     *
     * @param context
     * @return
     */
    private static View getBackground(Context context) {
        View background = new ImageView(context);
        // 0xff2b2b2b is an opaque dark gray, with alpha 0xff.
        background.setBackgroundColor(0xff2b2b2b);
        return background;
    }

    /**
     * 用微信SDK的逻辑进行图片分享
     *
     * @param context
     * @param bitmap
     * @param listener
     */
    public static void sharePictureToWeChatSDK(Context context, Bitmap bitmap, int scence, ShareListener listener) {
        // A null bitmap reports onError before the install check and without a toast.
        if (bitmap == null) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        IWXAPI iwxApi = WXAPIFactory.createWXAPI(context, WE_CHAT_APP_ID);
        if (!iwxApi.isWXAppInstalled()) {
            ToastUtil.show(R.string.wechat_no_install);
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        String path = Utils.saveMyBitmap(context, bitmap, PICTURE_QUALITY);
        WXImageObject imageObj = null;
        // If saving the file fails and leaves an empty path, the bitmap itself is embedded in the
        // image object. Otherwise WeChat gets the file path.
        if (TextUtils.isEmpty(path)) {
            imageObj = new WXImageObject(bitmap);
        } else {
            imageObj = new WXImageObject();
            imageObj.setImagePath(path);// 设置发送的图片路径
        }

        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = imageObj;
        Bitmap thumbBmp = null;
        // Taller images take the crop path, e.g. 1080x1920 calls Util.corp(bitmap, 1080, 720,
        // 0.4F). Shorter images, e.g. 1080x700, only call Util.scale(bitmap, 0.4F).
        if(bitmap.getHeight()>720){
            thumbBmp = Util.corp(bitmap, bitmap.getWidth(), 720, 0.4F);
        }else{
            thumbBmp = Util.scale(bitmap, 0.4F);
        }
        
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The thumbnail is compressed to JPEG at quality 60, and those bytes become thumbData.
        thumbBmp.compress(Bitmap.CompressFormat.JPEG, 60, output);
        wxMediaMessage.thumbData = output.toByteArray();
        try {
            output.flush();
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current millisecond count followed by a fixed suffix, which
        // keeps ids distinct between shares.
        req.transaction = System.currentTimeMillis() + "imgshareappdata";
        req.message = wxMediaMessage;
        req.scene = scence;// 发送的时 0 是至会话列表，1 是至朋友圈
        // registerApp runs right before every send. The listener is only used for the early
        // failures above; the WeChat response is not relayed through it here.
        iwxApi.registerApp(WE_CHAT_APP_ID);
        iwxApi.sendReq(req);
    }

    /**
     * 以链接和图片的方式进行分享
     *
     * @param context
     * @param title    标题
     * @param content  内容
     * @param url      链接
     * @param bitmap   图片
     * @param scence   0 会话，1 朋友圈，2 收藏
     * @param listener
     */
    public static void shareLinkToWeChatSDK(Context context, String title, String content, String url, Bitmap bitmap,
                                            int scence, ShareListener listener) {
        IWXAPI iwxApi = WXAPIFactory.createWXAPI(context, WE_CHAT_APP_ID);
        // Same install gate as sharePictureToWeChatSDK, but with no null check on bitmap.
        if (!iwxApi.isWXAppInstalled()) {
            ToastUtil.show(R.string.wechat_no_install);
            if (listener != null) {
                listener.onError();
            }
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage wxMediaMessage = new WXMediaMessage(webpage);
        // Scene 0 (chat) uses title. Every other scene shows content as the title, so for those
        // scenes the title argument has no effect.
        if (scence == 0) {
            wxMediaMessage.title = title;
        } else {
            wxMediaMessage.title = content;
        }
        wxMediaMessage.description = content;
        // The same bitmap serves as the link's thumbnail, which setThumbImage converts for the
        // message.
        wxMediaMessage.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = System.currentTimeMillis() + "linkshareappdata";
        req.message = wxMediaMessage;
        req.scene = scence;// 发送的时 0 是至会话列表，1 是至朋友圈
        iwxApi.registerApp(WE_CHAT_APP_ID);
        iwxApi.sendReq(req);
    }

    /**
     * 获取分享内容
     *
     * @param context
     * @param title                        标题
     * @param desc                         描述
     * @param isWeChat                     是否为微信分享操作
     * @return
     */
    private static String getShareContent(Context context, String title, String desc, boolean isWeChat) {
        // Only WeChat shares get the description; every other platform gets an empty string.
        if (isWeChat) {
            return desc;
        }
        return "";
    }

    /**
     * 分享结果回调监听。
     *
     */
    public static interface ShareListener {

        /**
         * 取消
         */
        void onCancel();

        /**
         * 完成
         */
        void onComplete();

        /**
         * 出错
         */
        void onError();
    }
}
