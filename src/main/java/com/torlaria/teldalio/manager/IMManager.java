package com.torlaria.teldalio.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.toolbox.MessageRequest;
import com.android.volley.toolbox.RequestFactory;
import com.android.volley.toolbox.Volley;
import com.torlaria.android.bean.CacheBean;
import com.torlaria.android.bean.ProcessResult;
import com.torlaria.android.bus.Bus;
import com.torlaria.android.common.util.AndroidUtils;
import com.torlaria.android.log.Logger;
import com.torlaria.teldalio.R;
import com.torlaria.teldalio.activity.ChatActivity;
import com.torlaria.teldalio.activity.CustomerServiceActivity;
import com.torlaria.teldalio.activity.GroupChatActivity;
import com.torlaria.teldalio.activity.MainActivity;
import com.torlaria.teldalio.app.CacheHelper;
import com.torlaria.teldalio.app.DbHelper;
import com.torlaria.teldalio.app.GeTuiHelper;
import com.torlaria.teldalio.app.MyAppContext;
import com.torlaria.teldalio.bus.event.BusUpdateChatEvent;
import com.torlaria.teldalio.model.Chat;
import com.torlaria.teldalio.model.CommunityItem;
import com.torlaria.teldalio.model.ExcerptMessage;
import com.torlaria.teldalio.model.PayLoad;
import com.torlaria.teldalio.model.PushSwitch;
import com.torlaria.teldalio.model.User;
import com.torlaria.teldalio.model.cache.CacheGroupPushStatusList;
import com.torlaria.teldalio.model.message.CommunityGroupChatPushMessage;
import com.torlaria.teldalio.model.message.SetPushMessage;
import com.torlaria.teldalio.util.NotificationUtil;
import com.torlaria.teldalio.util.Util;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.teldalio.easyim.IMClient;
import com.teldalio.easyim.Protobuf;
import com.teldalio.easyim.message.IMCallback;
import com.teldalio.easyim.message.IMMessage;
import com.meizu.cloud.pushsdk.PushManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener{

    public static final String TAG = "IMManager";

    private static volatile IMManager sManager;

    /**
     * Listeners here see each incoming batch before the manager saves or notifies it.
     */
    private List<IMMessageReceiveListener> mChatActivityListeners = new ArrayList<>();

    public static final String ATTRIBUTE_BOOKLINK = "bookLink";
    public static final String ATTRIBUTE_BOOKNAME = "bookName";
    public static final String ATTRIBUTE_COVERURL = "coverUrl";
    public static final String ATTRIBUTE_AUTHOR = "author";
    public static final String ATTRIBUTE_SUMMARY = "summary";
    public static final String ATTRIBUTE_USER_ICON = "userIcon";
    public static final String ATTRIBUTE_USER_NAME = "userName";
    public static final String ATTRIBUTE_USER_TYPE = "userType";
    public static final String ATTRIBUTE_DURATION = "duration";
    public static final String ATTRIBUTE_GENDER = "gender";
    public static final String ATTRIBUTE_BOOK_ID = "bookId";
    public static final String ATTRIBUTE_COMMUNITY_ID = "communityId";
    public static final String ATTRIBUTE_COMMUNITY_NAME = "communityName";
    public static final String ATTRIBUTE_COMMUNITY_COVER = "communityCover";
    public static final String ATTRIBUTE_VERSION = "Version";
    public static final String ATTRIBUTE_TYPE = "type";
    public static final String VERSION_CODE = "VersionCode";

    public static final String DEFAULT_TAG = "1";
    public static final int NOTIFICATION_ID = 1;

    private HuaweiApiClient mHWClient;

    //Huawei相关变量定义
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;

    private IMManager(){
    }
    /**
     * Double-checked locking. sManager is volatile so another thread never sees a half-built
     * instance.
     */
    public static IMManager getImpl(){
        if(sManager == null){
            synchronized(IMManager.class){
                if(sManager == null){
                    sManager = new IMManager();
                }
            }
        }
        return sManager;
    }

    public void addReceiveListener(IMMessageReceiveListener listener){
        mChatActivityListeners.add(listener);
    }

    public void removeReceiveListener(IMMessageReceiveListener listener){
        mChatActivityListeners.remove(listener);
    }

    public void login(String id, String pass){
        // With an empty password the failure is only reported to Bugly. Neither login nor the
        // receive listener is set up.
        if(TextUtils.isEmpty(pass)){
            CrashReport.postCatchedException(new NullPointerException("password is null: "+id));
            return;
        }
        IMClient.getInstance().login(id, pass, new IMCallback.LoginCallback() {
            @Override
            public void onSucceed() {}

            @Override
            public void onFailure(Protobuf.State state) {
                Logger.w(TAG, "login error: %d", state.ordinal());
            }
        });
        // The receive listener is set right after login is requested, whatever the login outcome.
        IMClient.getInstance().setReceiveListener(mOnReceiveMessageListener);
    }

    public boolean isLogin(){
        return IMClient.getInstance().isLogin();
    }

    private IMClient.OnReceiveMessageListener mOnReceiveMessageListener = new IMClient.OnReceiveMessageListener() {
        @Override
        public void onReceived(List<IMMessage> messageList, boolean isOffline) {
            // Listeners all get the same list object. A listener may remove the messages it
            // handles. Once the list is empty, later listeners and the manager's own saving and
            // notifying are skipped.
            for (IMMessageReceiveListener listener : mChatActivityListeners) {
                listener.onReceived(messageList);
                // 监听者已消费全部消息
                if(messageList.isEmpty())
                    return;
            }

            // The size is checked after the listeners have run, so it counts only the messages
            // nobody consumed. A list that arrives empty with no listeners goes to
            // processMessageList.
            if(messageList.size() == 1){
                processMessage(messageList.get(0), isOffline);
            }else
                processMessageList(messageList, isOffline);
        }
    };

    private void processMessage(IMMessage message, boolean isOffline){
        String customerServiceId = Util.getSyncParameter().getCustomerServiceId();
        // Customer-service messages are matched by sender before direction or conversation is
        // checked. They are saved without an unread increment, excerpt or bus event.
        if(message.getFrom().equals(customerServiceId)) {
            Chat chat = Chat.makeReceiverChat(MyAppContext.get(), message);
            DbHelper.saveChat(chat);
            // 如果开启
            if (Util.getPushStatusSwitch().getChatSwitch() == PushSwitch.ON && !isOffline)
                 notifyCustomerServiceChat("chat", chat, MyAppContext.get());

        } else if(message.getDirect() == IMMessage.Direction.RECEIVE &&
                (message.getConversation() == IMMessage.Conversation.SINGLE || message.getConversation() == IMMessage.Conversation.GROUP)){
            DbHelper.saveChat(Chat.makeReceiverChat(MyAppContext.get(), message), new DbHelper.ChatSaveCallback<Chat>(){
                @Override
                public void onSave(Chat chat) {
                    // TYPE_GROUP_CHAT marks a group chat. The group id or the user id then serves as
                    // the unread-count key and the notification tag.
                    String id = chat.getType() == Chat.TYPE_GROUP_CHAT? chat.getGroupId() : chat.getUserId();
                    MessageUnreadManager.getInstance().chatIncrement(id);
                    CacheGroupPushStatusList cacheGroupPushStatusList =  CacheHelper.getGroupPushStatusList();
                    ExcerptMessage excerptMessage = ExcerptMessage.makeReceiverChatExcerptMessage(chat);
                    DbHelper.replaceExcerptMessage(excerptMessage);
                    // Notifications need the chat switch at 0 and an online delivery. Offline
                    // messages are only stored and counted.
                    if (Util.getPushStatusSwitch().getChatSwitch() == PushSwitch.ON && !isOffline) {
                        //群组
                        if(chat.getType() == Chat.TYPE_GROUP_CHAT) {
                            // A group with no cached push status, or status OPEN, is notified. Any
                            // other value keeps that group silent while it is still stored and
                            // counted.
                            Integer pushStatus = cacheGroupPushStatusList.getPushList().get(id);
                            if (pushStatus == null || pushStatus == CommunityGroupChatPushMessage.OPEN)
                                notifyGroupChat(id, chat, MyAppContext.get());
                            // 个人
                        }else {
                            notifyNormalChat(id, chat, MyAppContext.get());
                        }
                    }
                    // The single-message path posts a one-element excerpt list, matching the batch
                    // path's event shape.
                    List<ExcerptMessage> list = new ArrayList<ExcerptMessage>();
                    list.add(excerptMessage);
                    refreshExcerptMessageList(list);
                }

                @Override
                public void onUpdate(Chat chat) {

                }
            });

        }
    }

    private void processMessageList(List<IMMessage> messageList, boolean isOffline){
        String customerServiceId = Util.getSyncParameter().getCustomerServiceId();
        // 单个会话
        List<Chat> userChatList = new ArrayList<Chat>(messageList.size());

        for(IMMessage message : messageList){
            if(message.getFrom().equals(customerServiceId)){
                final Chat chat = Chat.makeReceiverChat(MyAppContext.get(), message);
                DbHelper.saveChat(chat);
                if (Util.getPushStatusSwitch().getChatSwitch() == PushSwitch.ON && !isOffline)
                    notifyCustomerServiceChat("chat", chat, MyAppContext.get());

            }else if(message.getDirect() == IMMessage.Direction.RECEIVE &&
                    (message.getConversation() == IMMessage.Conversation.SINGLE || message.getConversation() == IMMessage.Conversation.GROUP)){
                userChatList.add(Chat.makeReceiverChat(MyAppContext.get(), message));
            }
        }

        processUserMessageList(userChatList, isOffline);
    }

    // 聊天消息列表，每个会话只通知最后一条消息
    private void processUserMessageList(List<Chat> chatList, boolean isOffline){
        DbHelper.saveChatList(chatList, new DbHelper.ChatSaveCallback<List<Chat>>(){

            @Override
            public void onSave(List<Chat> chatList) {
                // Keyed by conversation id, so a later chat overwrites an earlier one and only the
                // last chat per conversation gets an excerpt and a notification. Unread counts
                // still rise once per chat. For example, three chats from user A and one from
                // group G give A +3 and G +1, and two notifications.
                Map<String, Chat> saveChatMap = new HashMap<String, Chat>(chatList.size());
                for(Chat chat : chatList){
                    String id = chat.getType() == Chat.TYPE_GROUP_CHAT? chat.getGroupId() : chat.getUserId();
                    MessageUnreadManager.getInstance().chatIncrement(id);
                    saveChatMap.put(id, chat);
                }
                CacheGroupPushStatusList cacheGroupPushStatusList =  CacheHelper.getGroupPushStatusList();
                List<ExcerptMessage> list = new ArrayList<ExcerptMessage>();
                // HashMap values come back in no set order, so the excerpt list posted to the bus
                // is not in arrival order.
                for(Chat chat : saveChatMap.values()){
                    ExcerptMessage excerptMessage = ExcerptMessage.makeReceiverChatExcerptMessage(chat);
                    DbHelper.replaceExcerptMessage(excerptMessage);
                    list.add(excerptMessage);
                    if (Util.getPushStatusSwitch().getChatSwitch() == PushSwitch.ON && !isOffline) {
                        String id = chat.getType() == Chat.TYPE_GROUP_CHAT? chat.getGroupId() : chat.getUserId();
                        //群组
                        if(chat.getType() == Chat.TYPE_GROUP_CHAT){
                            Integer pushStatus = cacheGroupPushStatusList.getPushList().get(id);
                            if(pushStatus == null || pushStatus == CommunityGroupChatPushMessage.OPEN)
                                notifyGroupChat(id, chat, MyAppContext.get());
                        }else {
                            notifyNormalChat(id, chat , MyAppContext.get());
                        }
                    }
                }
                refreshExcerptMessageList(list);
            }

            @Override
            public void onUpdate(List<Chat> chatList) {
            }
        });

    }

    // 个人聊天
    private void notifyNormalChat(String id, Chat chat, final Context context){
        String text, title;
        if(!TextUtils.isEmpty(chat.getBookId())){
            text = "《"+ chat.getBookName() + context.getString(R.string.excerpts_share_dialog_conten_right)+chat.getBookAuthor();
            title = chat.getUserName()+"："+text;

        } else if(!TextUtils.isEmpty(chat.getVoicePath())){
            text = context.getString(R.string.chat_voice_text);
            title = chat.getUserName() + context.getString(R.string.chat_voice_push_title);

        } else if(!TextUtils.isEmpty(chat.getImagePath())){
            if(TextUtils.isEmpty(chat.getExcerptType())){
                text = chat.getUserName() + context.getString(R.string.chat_image_push_title) ;
                title = text;
            }else if("excerpt".equals(chat.getExcerptType())){
                text = chat.getUserName() + "："+context.getString(R.string.chat_send_excerpt_prompt);
                title = text;
            }else{
                text = chat.getUserName() + "："+context.getString(R.string.chat_send_origin_prompt);
                title = text;
            }
        } else {
            text = chat.getTextContent();
            // A plain text chat with null content posts no notification, though it has already
            // been saved and counted.
            if(text == null)
                return;
            // Bracketed tokens of two or three characters, such as "[微笑]", become "[表情]" in the
            // notification. "[abcd]" stays as it is.
            text = text.replaceAll("\\[.{2,3}\\]", "[表情]");
            title = chat.getUserName()+"："+text;
        }

        final User user = new User();
        user.setId(chat.getUserId());
        user.setUserName(chat.getUserName());
        user.setUserIcon(chat.getUserIcon());

        // The request code comes from the user id, so each conversation keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of that conversation's intent.
        // Intents that differ only in extras would share one PendingIntent if they shared a
        // request code.
        NotificationCompat.Builder builder = NotificationUtil.makeChatBuilder(context, text, title, "200", PendingIntent.getActivity(
                context,
                chatNotificationRequestCode(user),
                getStartActivityIntent(context, user, null),
                PendingIntent.FLAG_UPDATE_CURRENT));
        final NotificationCompat.Builder finalBuilder = builder;
        // The notification is posted from each end state: failed, complete or cancelled. It
        // therefore appears even when the icon cannot load, and gets the large icon only on
        // success.
        Util.displayNonViewImage(user.getUserIcon(), Util.getLoadUserIconOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {}
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                setNotification(context, finalBuilder.build(), id);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                finalBuilder.setLargeIcon(loadedImage);
                setNotification(context, finalBuilder.build(), id);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                setNotification(context, finalBuilder.build(), id);
            }
        });
    }

    // 群聊
    private void notifyGroupChat(String id, Chat chat, final Context context){
        String text, title;
        if(!TextUtils.isEmpty(chat.getBookId())) {
            text = "《"+ chat.getBookName() + context.getString(R.string.excerpts_share_dialog_conten_right)+chat.getBookAuthor();

        } else if(!TextUtils.isEmpty(chat.getVoicePath())){
            text = context.getString(R.string.chat_voice_text);

        } else if(!TextUtils.isEmpty(chat.getImagePath())){
            if(TextUtils.isEmpty(chat.getExcerptType())){
                text = context.getString(R.string.chat_image_text) ;
            }else if("excerpt".equals(chat.getExcerptType())){
                text = context.getString(R.string.chat_send_excerpt_prompt);
            }else{
                text = context.getString(R.string.chat_send_origin_prompt);
            }
        } else {
            text = chat.getTextContent();
            if(text == null)
                return;
            text = text.replaceAll("\\[.{2,3}\\]", "[表情]");
        }
        // The group title reads sender, community name, then the message text, joined by the two
        // string resources.
        title = chat.getUserName() + context.getString(R.string.message_group_chat_between1) +
                chat.getCommunityName() +context.getString(R.string.message_group_chat_between)+text;

        final CommunityItem communityItem = new CommunityItem();
        communityItem.setId(chat.getCommunityId());
        communityItem.setName(chat.getCommunityName());
        communityItem.setCoverUrl(chat.getCommunityCover());

        NotificationCompat.Builder builder = NotificationUtil.makeChatBuilder(context, text, title,  "201",PendingIntent.getActivity(
                context,
                groupNotificationRequestCode(communityItem),
                getStartActivityIntent(context, communityItem, chat.getGroupId()),
                PendingIntent.FLAG_UPDATE_CURRENT));

        final NotificationCompat.Builder finalBuilder = builder;
        Util.displayNonViewImage(communityItem.getCoverUrl(), Util.getImageLoaderNoAnimOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                setNotification(context, finalBuilder.build(), id);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                finalBuilder.setLargeIcon(loadedImage);
                setNotification(context, finalBuilder.build(), id);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                setNotification(context, finalBuilder.build(), id);
            }
        });
    }

    // 客服
    private void notifyCustomerServiceChat(String id, Chat chat, final  Context context){
        NotificationCompat.Builder builder;
        String text,title;
        if (!TextUtils.isEmpty(chat.getVoicePath())) {
            text = context.getString(R.string.chat_voice_text);
            title = context.getString(R.string.customer_service_name) + context.getString(R.string.chat_voice_push_title);

        } else if (!TextUtils.isEmpty(chat.getImagePath())) {
            text = context.getString(R.string.chat_image_text);
            title = context.getString(R.string.customer_service_name) + context.getString(R.string.chat_image_push_title);
        } else {
            text = chat.getTextContent();
            // Unlike the user and group paths, an empty string also skips the notification here.
            if (TextUtils.isEmpty(text))
                return;
            text = text.replaceAll("\\[.{2,3}\\]", "[表情]");
            title = context.getString(R.string.customer_service_name) + context.getString(R.string.message_chat_between) + text;
        }

        // Request code 0 and the fixed tag "chat" give customer service a single notification
        // slot.
        builder = NotificationUtil.makeChatBuilder(context, text, title, "200", PendingIntent.getActivity(context, 0,
                getStartActivityIntent(context, null, null),
                PendingIntent.FLAG_UPDATE_CURRENT));

        setNotification(context, builder.build(), id);
    }

    /**
     * Every chat notification uses the same NOTIFICATION_ID, so the tag alone tells them apart. A
     * new message in a conversation replaces that conversation's notification instead of stacking.
     * An empty tag becomes DEFAULT_TAG.
     */
    private void setNotification(Context context, Notification notification, String tag){
        if(TextUtils.isEmpty(tag))
            tag = DEFAULT_TAG;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(nm != null){
            nm.notify(tag, NOTIFICATION_ID, notification);
        }else
            Logger.w(TAG, "setNotification NotificationManager is null");
    }

    /**
     * With no id it falls back to the User object's own hashCode.
     */
    private int chatNotificationRequestCode(User user){
        if(TextUtils.isEmpty(user.getId())){
            return user.hashCode();
        }else{
            return user.getId().hashCode();
        }
    }

    private int groupNotificationRequestCode(CommunityItem communityItem){
        if (TextUtils.isEmpty(communityItem.getId())){
            return communityItem.hashCode();
        }else {
            return communityItem.getId().hashCode();
        }
    }
    /**
     *  通知栏 跳转启动
     *  判断 APP 是否在运行
     *  未运行 跳转到 主页面
     *  运行中 跳转到 某个界面
     * */
    private Intent getStartActivityIntent(Context context, Object object,  String groupId){
        /*
        * PayLoad中添加参数，然后通过当前应用程序的状态来判断，打开的页面 */
        PayLoad payLoad = new PayLoad();
        // A null target means customer service. Otherwise an empty groupId means a single chat,
        // and a non-empty one means a group chat.
        if(object == null){
            payLoad.setType(PayLoad.TYPE.CustomerService.type);
        } else{
            if(TextUtils.isEmpty(groupId))
                payLoad.setType(PayLoad.TYPE.Chat.type);
             else
                payLoad.setType(PayLoad.TYPE.GroupChat.type);
        }
        Intent intent;
        // If the app is not running, the tap opens MainActivity in a new task, carrying the
        // target for it to route (a payload would send it the push's way, which needs the ids).
        // A running app gets the target activity directly.
        if(!AndroidUtils.isAppRunnable(context)) {
            intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("IntentNotification", true);
            // For customer service the object is null, so a null IntentUser is stored.
            if(TextUtils.isEmpty(groupId))
                intent.putExtra("IntentUser", (User)object);
            else {
                intent.putExtra("IntentCommunity", (CommunityItem) object);
                intent.putExtra("IntentGroupId", groupId);
            }
        }else {
            intent = getRuntimeIntent(context, payLoad, object, groupId);
        }
        return intent;
    }

    private Intent getRuntimeIntent(Context ctx, PayLoad payLoad, Object object, String groupId){
        // The payload type is resolved back to its enum to pick the activity class.
        PayLoad.TYPE type = PayLoad.TYPE.getType(payLoad.getType());
        return getActivityIntent(ctx, type.clazz, object, groupId);
    }

    private Intent getActivityIntent(Context ctx, Class<?> clazz, Object object, String groupId){
        if(clazz.equals(ChatActivity.class)){
            Intent intent = new Intent(ctx, ChatActivity.class);
            intent.putExtra("IntentUser", (User)object);
            intent.putExtra("IntentNotification", true);
            return intent;
        }else if(clazz.equals(GroupChatActivity.class)){
            Intent intent = new Intent(ctx, GroupChatActivity.class);
            intent.putExtra("IntentCommunity", (CommunityItem) object);
            intent.putExtra("IntentGroupId", groupId);
            return intent;
        }else if(clazz.equals(CustomerServiceActivity.class)){
            // The customer-service screen always gets a User built from the synced
            // customer-service id. The caller's object is not used.
            User user = new User();
            user.setId(Util.getSyncParameter().getCustomerServiceId());
            user.setUserName(MyAppContext.get().getString(R.string.customer_service_name));
            user.setUserType(10);
            Intent intent = new Intent(ctx, CustomerServiceActivity.class);
            intent.putExtra("IntentUser", user);
            return intent;
        }else
            return new Intent(ctx, clazz);
    }

    private void refreshExcerptMessageList(List<ExcerptMessage> messageList){
        Bus.getInstance().post(new BusUpdateChatEvent(messageList));
    }

    /**
     * Implementations may remove the messages they handle from the list so that the manager skips
     * them.
     */
    public interface IMMessageReceiveListener {
        void onReceived(List<IMMessage> messageList);
    }

    /**
     * Resolves through the application context, so it does not depend on any activity.
     */
    @NonNull
    public final String getString(@StringRes int id) {
        return MyAppContext.get().getResources().getString(id);
    }

    /**
     * Exactly one push channel is chosen, in the order MIUI, HMS, Flyme, then GeTui. GeTui is
     * closed whenever a vendor channel is used.
     */
    public void setPushServer(){
        if (Util.isMiUI()) {        // 小米推送注册
            MiPushClient.registerPush(MyAppContext.get(), "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
            GeTuiHelper.closePush();
        } else if (Util.isCanRegisterHms()) {    //华为推送注册
            // 创建HuaweiApiClient实例
            mHWClient = new HuaweiApiClient.Builder(MyAppContext.get())
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mHWClient.connect();
            GeTuiHelper.closePush();
        } else if (Util.isFlyme()) {                  //魅族推送注册
            PushManager.register(MyAppContext.get(), "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
            GeTuiHelper.closePush();

        } else {
            GeTuiHelper.openPush();       // 其他机型使用个推
        }
        // Only the MIUI branch of uploadPushToken does anything.
        uploadPushToken();
    }

    // 小米需要上传 token
    private void uploadPushToken(){
        if (Util.isMiUI()) {
            String token = MiPushClient.getRegId(MyAppContext.get());
            // 如果返回的token 不一样进行上传
            Context context = MyAppContext.get();
            String xiaomiToken = CacheBean.getInstance().getString(context,"XiaoMiPushClientId","");
            // The token is uploaded only when it is non-empty and differs from the cached one. The
            // cache is written before the request is sent.
            if (!TextUtils.isEmpty(token) && !xiaomiToken.equals(token)){
                CacheBean.getInstance().putString(context,"XiaoMiPushClientId",token);
                boolean flag = GeTuiHelper.isOpenPush();
                sendPushSwitcher(flag, token,"xiaomi");
            }
        }
    }

    public static void sendPushSwitcher(boolean flag,String token,String type){
        // 当用户登录成功的时候进行上传
        if (Util.isLogin()) {
            // An open push switch is sent as ON and a closed one as OFF.
            SetPushMessage message = new SetPushMessage(token, type, flag ? SetPushMessage.ON : SetPushMessage.OFF, SetPushMessage.NONE);
            Volley.add(RequestFactory.create(message, new MessageRequest.Listener<ProcessResult>() {
                @Override
                public void success(ProcessResult msg) {
                    Logger.i("sendPushSwitcher","Token 上传成功");
                }
            }));
        }
    }

    private void getTokenAsyn(){
        // When the client is not connected, this reconnects and returns. onConnected calls it
        // again once the connection succeeds.
        if(!mHWClient.isConnected()){
            Logger.i(TAG, "获取token失败，原因：HuaweiApiClient未连接");
            mHWClient.connect();
            return;
        }
        Logger.i(TAG, "异步接口获取push token");
        // The callback only logs the result status.
        HuaweiPush.HuaweiPushApi.getToken(mHWClient).setResultCallback(new ResultCallback<TokenResult>(){
            @Override
            public void onResult(TokenResult res) {
                Logger.i(TAG, res.getStatus().toString());
            }
        });
    }

    @Override
    public void onConnected() {
        Logger.i(TAG, "HuaweiApiClient 连接成功");                // 连接成功，获取push token
        getTokenAsyn();
    }

    @Override
    public void onConnectionSuspended(int errorCode) {
        Logger.i(TAG, "HuaweiApiClient 连接断开");                // HuaweiApiClient异常断开连接，调用“connect”方法进行恢复。
        // A suspended connection is reconnected at once. A failed one is only logged.
        mHWClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.i(TAG, "HuaweiApiClient连接失败，错误码："+connectionResult.getErrorCode());
    }

}
