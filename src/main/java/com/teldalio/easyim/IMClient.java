/*
 * Keeps one TLS connection to an IM server and handles login, sending chat messages with retries
 * and delivery acknowledgements, and handling of incoming protocol messages. Outgoing protocol
 * messages run as SendProtocolMessageTask on a single-thread executor, and each send first makes
 * sure a ReceiveProtocolMessageTask is running, whose listener passes every incoming message to
 * onMessage. A chat message moves through three maps shared across threads and keyed by protobuf
 * id: its status callback, the map waiting for the server's response and the map waiting for the
 * recipient's acknowledgement. Delayed handler tasks retry or fail any entry still present when
 * its timeout fires. getSocket only opens a connection after init has stored a context, and the
 * stored credentials let resetSocket and resumeConnect log in again.
 */
package com.teldalio.easyim;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torlaria.android.log.Logger;
import com.teldalio.easyim.exception.CreateSSLContextException;
import com.teldalio.easyim.message.IMCallback;
import com.teldalio.easyim.message.IMMessage;
import com.teldalio.easyim.receiver.NetWorkStateReceiver;
import com.teldalio.easyim.receiver.ScreenStatusReceiver;
import com.teldalio.easyim.runnable.KeepAliveTask;
import com.teldalio.easyim.runnable.ReceiveProtocolMessageTask;
import com.teldalio.easyim.runnable.SendProtocolMessageTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@SuppressWarnings("ThrowFromFinallyBlock")
public class IMClient {

    /**
     * Host and port used each time getSocket opens a new socket.
     */
    private static final String IP = "im.example";
    private static final int PORT = 5000;

    public static final String
            TAG = IMClient.class.getSimpleName();
    /**
     * Timeouts are in milliseconds for Handler.postDelayed. A retry limit of 2 allows three sends
     * in total: timeouts raise retryCount from 0 to 1 and then 2 and resend each time, and at 3
     * the message fails.
     */
    private static final int
            MAX_SEND_MESSAGE_RETRY_COUNT = 2,
            /** 等待服务器回应的响应的超时时间 */
            WAITING_FOR_RESPONSE_TIME_OUT = 15 * 1000,
            /** 等待接收方回应接收响应的超时时间 */
            WAITING_FOR_NOTIFY_TIME_OUT = 30 * 1000
            ;
    /**
     * The same password opens both BKS stores and recovers the private key in the key manager
     * factory.
     */
    private static final char[] CER_PASSWORD = "CER_PASSWORD_PLACEHOLDER".toCharArray();

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile IMClient sInstance;

    private Context mContext;
    /**
     * 发送协议消息封装的任务队列
     */
    private Executor mSendExecutor = Executors.newSingleThreadExecutor();
    /**
     * 接收协议消息任务
     */
    private ReceiveProtocolMessageTask mReceiveMessageTask;
    /**
     * Created lazily by getSocket. disconnect and otherThreadDisconnect set it to null, and
     * resetSocket only closes it, so the isClosed check in getSocket is what triggers a new
     * connection.
     */
    private Socket mSocket;
    /**
     * mLogin becomes true only on a successful auth response. mStopConnect is only set by
     * stopConnect and resumeConnect and is read through isStopConnect.
     */
    private volatile boolean mLogin, mStopConnect;
    /**
     * Called on the main thread through mPostHandler, for both live and offline messages.
     */
    private OnReceiveMessageListener mChatReceiveListener;
    /**
     * 记录所有发送消息的回调
     */
    private Map<String, SendCallback> mMessageStatusMap = new ConcurrentHashMap<String, SendCallback>();

    /**
     * Heartbeat task, started only after the first successful login. After a stop the reference
     * stays, and isKeepAlive relies on isRunning.
     */
    private KeepAliveTask mKeepAliveTask;
    /**
     * Callback of the latest login call. loginAgain replaces it with a callback that only logs.
     */
    private IMCallback.LoginCallback mLoginCallback;
    /**
     * A null value means the receiver is not registered. init sets it and release clears it.
     */
    private ScreenStatusReceiver mScreenStatusReceiver;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    /** 保存用户账号和密码，之后重新连接的时候自动用这两个重新登录 */
    private String mUser, mPassword;

    /**
     * Both maps are filled only after a successful socket write, and they are cleared by server
     * replies or by the timeout tasks, whichever comes first.
     */
    private Map<String, Protobuf.Message>
            /** 等待服务器回应的消息 */
            mWaitingForResponseMap = new ConcurrentHashMap<String, Protobuf.Message>(),
            /** 等待接收方回应的消息 */
            mWaitingForNotifyMap = new ConcurrentHashMap<String, Protobuf.Message>()
            ;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * timeout tasks run there and that thread must have a Looper. mPostHandler always targets the
     * main thread.
     */
    private Handler
            mSendHandler = new Handler(),
            mPostHandler = new Handler(Looper.getMainLooper())
            ;

    /**
     * Number of resets since the last auth response. An auth response clears it, whether it
     * reports success or failure.
     */
    private AtomicInteger mResetSocketCount = new AtomicInteger(0);

    /**
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * racing threads from each creating one.
     */
    public static IMClient getInstance() {
        if (sInstance == null)
            synchronized (IMClient.class) {
                if (sInstance == null)
                    sInstance = new IMClient();
            }
        return sInstance;
    }

    private IMClient() {}

    /**
     * Returns the existing socket while it is open. When there is no context yet it returns the
     * current value, which may be null. createSocket(host, port) connects before it returns, so
     * this call blocks on the network.
     */
    public synchronized Socket getSocket() throws IOException, CreateSSLContextException {
        if ((mSocket == null || mSocket.isClosed()) && mContext != null) {
            Logger.i(TAG, "初始化Socket链接");
            mSocket = createSSLContext().getSocketFactory().createSocket(IP, PORT);
        }
        return mSocket;
    }

    /**
     * 用assets中的client.bks（客户端公私钥）和clienttruststore.bks（信任的证书）创建双向认证的SSL上下文
     */
    private SSLContext createSSLContext() throws CreateSSLContextException {
        // Every checked failure from loading the stores or initialising the factories is wrapped
        // in CreateSSLContextException.
        try {
            //sockect的上下文
            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());//密钥管理工厂
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());//一个公钥的验证工厂
            KeyStore ks = KeyStore.getInstance("bks"); //对本地公私钥的保存
            KeyStore ts = KeyStore.getInstance("bks"); //本地授信公钥的认证仓库
            InputStream ksIn = mContext.getAssets().open("client.bks");
            // The finally block closes the asset stream even when load throws, for example on a
            // wrong password.
            try {
                ks.load(ksIn, CER_PASSWORD); //加载本地密钥仓库并解锁
            } finally {
                ksIn.close();
            }
            InputStream tsIn = mContext.getAssets().open("clienttruststore.bks");
            try {
                ts.load(tsIn, CER_PASSWORD);
            } finally {
                tsIn.close();
            }
            kmf.init(ks, CER_PASSWORD); //初始化密钥管理工厂
            tmf.init(ts); //初始化公钥验证工厂
            // Passing null for SecureRandom lets the provider use its default source.
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null); //用密钥管理器和信任管理器初始化上下文
            return sslContext;
        } catch (CertificateException | NoSuchAlgorithmException | UnrecoverableKeyException
                | KeyManagementException | KeyStoreException | IOException e) {
            // 把异常转换成自定义异常抛给上层
            throw new CreateSSLContextException(e);
        }

    }

    /**
     * The receive and heartbeat tasks are stopped before the socket is closed. If close throws,
     * mSocket keeps the closed socket, and getSocket will still replace it because isClosed is
     * true.
     */
    public synchronized void disconnect() {
        Logger.d(TAG, "在当前线程关闭连接");
        stopReceive();
        stopKeepAlive();
        if (mSocket != null) {
            try {
                mSocket.close();
                mSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mLogin = false;
    }

    /**
     * The socket is captured and closed on the send executor, so sends already queued run before
     * the close and the caller does not block on it. The field is cleared at once, so the next
     * getSocket builds a new socket.
     */
    public void otherThreadDisconnect() {
        Logger.d(TAG, "在其他线程关闭连接");
        stopReceive();
        stopKeepAlive();
        final Socket waitCloseSocket = mSocket;
        mSendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if(waitCloseSocket != null){
                        waitCloseSocket.close();
                        Logger.i(TAG, "关闭连接");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        mSocket = null;
    }

    public synchronized boolean isConnected(){
        return mSocket != null && mSocket.isConnected();
    }

    /**
     * This returns true while the count is 0, 1 or 2. After three resets with no auth response in
     * between, it returns false.
     */
    public boolean canResetSocket(){
        return mResetSocketCount.get() <= 2;
    }

    private void cleanResetSocketCount(){
        mResetSocketCount.set(0);
    }

    /**
     * The socket is closed but the reference is kept. loginAgain then queues a login send, which
     * goes through getSocket and reconnects. With no stored credentials the reset only closes the
     * socket and counts.
     */
    public synchronized void resetSocket(){
        if(mSocket != null){
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mResetSocketCount.getAndIncrement();
        mLogin = false;
        loginAgain();
    }

    /**
     * 开启发送心跳包任务
     */
    private void startKeepAlive(){
        // The guard prevents a second heartbeat task while one is running.
        if(isKeepAlive()) return;
        mKeepAliveTask = new KeepAliveTask();
        mKeepAliveTask.start();
    }

    /**
     * 停止发送心跳包任务
     */
    private void stopKeepAlive(){
        if(isKeepAlive()){
            // Interrupting is the only stop signal sent to the task.
            mKeepAliveTask.interrupt();
        }
    }

    /**
     * 心跳包处理任务是否处于运行状态
     * @return
     */
    private boolean isKeepAlive(){
        return mKeepAliveTask != null && mKeepAliveTask.isRunning();
    }

    /**
     * Returns false when no heartbeat task has ever been created.
     */
    public boolean isKeepAliveHearBeatTimeout(){
        return mKeepAliveTask != null && mKeepAliveTask.isHeartBeatTimeout();
    }

    /**
     * 初始化IMClient
     *
     * @param context
     */
    public void init(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // context.
        mContext = context.getApplicationContext();
        //注册接收屏幕状态的接收器
        if (mScreenStatusReceiver == null) {
            // One receiver instance is registered for three separate filters, including a custom
            // stop action. The null check makes repeated init calls register nothing new.
            mScreenStatusReceiver = new ScreenStatusReceiver();
            // 屏幕灭屏广播
            mContext.registerReceiver(mScreenStatusReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            // 屏幕亮屏广播
            mContext.registerReceiver(mScreenStatusReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            mContext.registerReceiver(mScreenStatusReceiver, new IntentFilter("ActionStopConnect"));
        }

        //注册接收网络状态变化的接收器
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
            // Connectivity changes go to a separate receiver.
            mContext.registerReceiver(mNetWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * 释放im占用的资源
     */
    public void release() {
        // Each receiver is unregistered only if it was registered. mContext is kept, so init can
        // register the receivers again.
        if (mScreenStatusReceiver != null) {
            mContext.unregisterReceiver(mScreenStatusReceiver);
            mScreenStatusReceiver = null;
        }

        if (mNetWorkStateReceiver != null) {
            mContext.unregisterReceiver(mNetWorkStateReceiver);
            mNetWorkStateReceiver = null;
        }
    }

    /**
     * User登入
     *
     * @param user
     * @param password
     * @param loginCallback
     */
    public void login(final String user, final String password, final IMCallback.LoginCallback loginCallback) {
        // An existing login only produces a log line. The login message is still sent, and the
        // stored credentials and callback are replaced. The result arrives later through the
        // AUTH_RESP case of onMessage.
        if (mLogin)
            Logger.i(TAG, "已经登陆过了");

        mUser = user;
        mPassword = password;
        mLoginCallback = loginCallback;
        sendProtocolMessage(MessageHelper.makeLoginMessage(user, password));
    }

    /**
     * 是否已经登陆
     *
     * @return
     */
    public boolean isLogin() {
        return mLogin;
    }

    /**
     * 再次登陆，内部使用
     */
    public void loginAgain() {
        // Does nothing unless both user and password have been stored by an earlier login. The
        // logging callback replaces the caller's original one, so that callback is not invoked for
        // a re-login.
        if(!TextUtils.isEmpty(mUser) && !TextUtils.isEmpty(mPassword)){
            login(mUser, mPassword, new IMCallback.LoginCallback() {
                @Override
                public void onSucceed() {
                    Logger.i(TAG, "重新登陆成功");
                }

                @Override
                public void onFailure(Protobuf.State state) {
                    Logger.w(TAG, "重新登陆失败 %d", state.getNumber());
                }
            });
        }
    }

    /**
     * 发送IM消息
     *
     * @param msg
     * @param sendMessageCallback
     */
    public void sendIMMessage(IMMessage msg, IMCallback.SendMessageCallback sendMessageCallback) {
        // With no network, the failure is reported right away on the caller's thread, not through
        // mPostHandler, and nothing is queued.
        if (!isNetworkConnected()) {
            if(sendMessageCallback != null){
                sendMessageCallback.onFailure(msg.getMessageId(), IMCallback.ErrorCode.NETWORK);
            }
            return;
        }

        // The status callback is registered under the protobuf id before the send is queued, so a
        // fast response or a send failure can already find it.
        Protobuf.Message chatMsg = IMMessage.convertToProtobufMessage(msg);
        //先添加到消息状态回调中
        addSendIMMessageCallback(chatMsg.getId(), new SendIMMessageCallback(msg.getMessageId(), mPostHandler, sendMessageCallback));
        sendCanRetryProtobufMessage(chatMsg, 0);
    }

    /**
     * 网络是否可用
     * @return
     */
    public boolean isNetworkConnected(){
        // Returns false when init has not run or there is no active network.
        if (mContext != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }

        return false;
    }

    /**
     * 加入人工服务
     *
     * @param token
     * @param serviceId
     */
    public void startChatService(String token, String serviceId) {
        // Join and quit requests are sent once, with no callback and no retry.
        sendProtocolMessage(MessageHelper.makeCustomerServiceMessage(Protobuf.ChatStatusReq.Type.JOIN, token, serviceId));
    }

    /**
     * 退出人工服务
     *
     * @param user
     * @param serviceId
     */
    public void stopChatService(String user, String serviceId) {
        sendProtocolMessage(MessageHelper.makeCustomerServiceMessage(Protobuf.ChatStatusReq.Type.QUIT, user, serviceId));
    }

    /**
     * 发送协议消息
     * @param message
     */
    private void sendProtocolMessage(Protobuf.Message message){
        // Sends with no callback, so the message never enters the waiting maps.
        sendProtocolMessage(message, null);
    }

    /**
     * 发送协议消息
     * @param message
     * @param callback
     */
    private void sendProtocolMessage(final Protobuf.Message message, final SendProtocolMessageTask.Callback callback){
        // 开始接受数据
        if (!isStartReceived()) {
            // Receiving is started before the send is queued, so the reply can be read. The
            // single-thread executor keeps sends in call order.
            startReceive();
        }
        mSendExecutor.execute(new SendProtocolMessageTask(message, callback));
    }

    /**
     * 发送可以重试的消息
     * @param message
     */
    private void sendCanRetryProtobufMessage(final Protobuf.Message message, final int retryCount){
        // Only a server-response timeout leads to a resend. A failed write reports UNKNOWN once
        // and drops the status callback.
        sendProtocolMessage(message, new SendProtocolMessageTask.Callback() {

            @Override
            public void success() {
                // The message enters the response map only after the write succeeds, and it keeps
                // the attempt number for the timeout task.
                addToWaitingForResponse(message, retryCount);
            }

            @Override
            public void failure() {
                SendCallback sendCallback = mMessageStatusMap.remove(message.getId());
                if (sendCallback != null) {
                    // 如果是发送IM聊天消息时网络出现了异常
                    sendCallback.onFailure(message, IMCallback.ErrorCode.UNKNOWN);
                }
            }
        });
    }

    /**
     * mLogin is cleared here as well as in the caller's thread, because otherThreadDisconnect does
     * not touch it.
     */
    public void logout() {
        Logger.i(TAG, "退出私信登录");
        otherThreadDisconnect();
        mLogin = false;
    }

    /**
     * The flag is set after the disconnect has been scheduled, not after the socket has actually
     * closed.
     */
    public void stopConnect(){
        otherThreadDisconnect();
        mStopConnect = true;
    }

    /**
     * The login is queued before the flag is cleared.
     */
    public void resumeConnect(){
        loginAgain();
        mStopConnect = false;
    }

    public boolean isStopConnect(){
        return mStopConnect;
    }

    /**
     * 开始接收数据
     */
    private void startReceive() {
        // Only one receive task runs at a time. The listener hands every parsed message to
        // onMessage.
        if (isStartReceived()) return;

        mReceiveMessageTask = new ReceiveProtocolMessageTask();
        mReceiveMessageTask.setOnReceiveMessageListener(new ReceiveProtocolMessageTask.OnReceiveMessageListener() {
            @Override
            public void onReceived(Protobuf.Message message) {
                onMessage(message);
            }
        });
        mReceiveMessageTask.start();
    }

    /**
     * 停止接收消息
     */
    private void stopReceive(){
        // Does nothing when no receive task is running.
        if (isStartReceived())
            mReceiveMessageTask.stopReceive();
    }

    /**
     * 是否开启了接收消息
     * @return
     */
    private boolean isStartReceived(){
        return mReceiveMessageTask != null && mReceiveMessageTask.isStartReceived();
    }

    /**
     * 接收数据后回调，根据协议类型做不同处理。
     *
     * @param message
     */
    private void onMessage(final Protobuf.Message message) {
        // Operations without a case here are ignored.
        switch (message.getOperation()) {
            case AUTH_RESP:
                // On success, an existing heartbeat task only has its pending-response count
                // cleared, and otherwise heartbeats start now. The login callback is called on the
                // current thread, not posted.
                if (message.getAuthRespData().getStatus() == Protobuf.State.SUCCESS) {
                    Logger.i(IMClient.TAG, "---------------IM登录成功----------------------------");
                    mLogin = true;
                    if(isKeepAlive()){
                        mKeepAliveTask.cleanWaitingResponseCount();
                    }else{
                        // 只有在登录成功后，再开启心跳包发送
                        startKeepAlive();
                    }
                    if(mLoginCallback != null)
                        mLoginCallback.onSucceed();
                } else {
                    Logger.i(IMClient.TAG, "---------------IM登录失败----------------------------");
                    if(mLoginCallback != null)
                        mLoginCallback.onFailure(message.getAuthRespData().getStatus());
                }
                // Any auth response, success or failure, clears the reset count, so canResetSocket
                // allows three more resets.
                cleanResetSocketCount();
                break;
            case HEART_BEAT_RESP:
                Logger.d(IMClient.TAG, "operation: " + message.getOperation() + message.getId());
                // A heartbeat reply clears the count of heartbeats still waiting for a response.
                if(mKeepAliveTask != null)
                    mKeepAliveTask.cleanWaitingResponseCount();
                break;
            case CHAT_MSG_RESP: {
                // The entry is removed first, so the pending WaitResponseTimeoutTask finds nothing
                // and neither resends nor fails the message. On success the status callback stays
                // registered until the recipient's CHAT_ACK_NOTIFY arrives or the notify timeout
                // fires.
                Protobuf.Message waitMessage = removeFromWaitingForResponse(message.getId());
                if (message.getChatMsgRespData().getStatus() == Protobuf.State.SUCCESS) {
                    SendCallback callback = mMessageStatusMap.get(message.getId());
                    if (callback != null)
                        callback.update(message);
                    if(waitMessage != null)
                        addToWaitingForNotify(waitMessage);
                    Logger.i(IMClient.TAG, "---------------私信发送成功---------------------------");
                } else {
                    Logger.w(IMClient.TAG, "---------------私信发送失败---------------------------");
                    // UNAUTH starts a re-login with the stored credentials. The message itself
                    // still fails below.
                    if (message.getChatMsgRespData().getStatus() == Protobuf.State.UNAUTH){
                        Logger.d(TAG, "私信发送失败返回未验证，重新登陆验证");
                        loginAgain();
                    }
                    // The callback is removed either way, but failure is reported only when the
                    // message was still waiting. A response that arrives after the timeout task
                    // has already taken the entry reports nothing here.
                    SendCallback callback = mMessageStatusMap.remove(message.getId());
                    if (callback != null && waitMessage != null)
                        callback.onFailure(waitMessage, message.getChatMsgRespData().getStatus() == Protobuf.State.SHIELD ?  IMCallback.ErrorCode.SHIELD : IMCallback.ErrorCode.UNKNOWN);
                }
                break;
            }
            case CHAT_ACK_NOTIFY: {
                // The recipient's acknowledgement completes the send. Removing the notify entry
                // makes the pending WaitNotifyTimeoutTask do nothing.
                SendCallback callback = mMessageStatusMap.remove(message.getId());
                if (callback != null)
                    callback.onSucceed(message);
                removeFromWaitingForNotify(message.getId());
                Logger.i(IMClient.TAG, "---------------对方已收到我发的私信----------------------------%s", message.getId());
                break;
            }
            case CHAT_MSG_NOTIFY:
                // 回复已收到对方的消息
                sendCanRetryProtobufMessage(MessageHelper.makeNotifyMessage(message.getId(), message.getChatMsgData().getMessageId(), message.getChatMsgData().getTo(), message.getChatMsgData().getFrom()), 0);
                postReceiveMessage(message);
                break;

            case CHAT_ACK_RESP:
                Logger.i(IMClient.TAG, "---------------后台确认我接收到对方发的消息---------------------------");
                // Only clears the wait for this receipt, so its timeout task stops retrying.
                removeFromWaitingForResponse(message.getId());
                break;
            case USER_STATUS_NOTIFY_REQ: {
                // A multi-login or admin-stop status logs this client out. Other status values are
                // ignored.
                if (message.getUserStatusData().getStatus() == Protobuf.State.MULTI_LOGIN ||
                        message.getUserStatusData().getStatus() == Protobuf.State.ADMIN_STOP) {
                    logout();
                }
                break;
            }
            case OFFLINE_CHAT_MSG_REQ: {
                // Each offline message is marked read, and the batch is delivered once with
                // isOffline true. An empty list is still delivered and acknowledged with the page
                // cursor.
                List<Protobuf.ChatMsgData> dataList = message.getOfflineChatMsgReqData().getDataListList();
                final List<IMMessage> messages = new ArrayList<>();
                for(Protobuf.ChatMsgData data : dataList){
                    IMMessage im = IMMessage.convertFromProtobufMessage(data);
                    im.setRead(true);
                    messages.add(im);
                }
                mPostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatReceiveListener != null)
                            mChatReceiveListener.onReceived(messages, true);
                    }
                });
                // The acknowledgement carries the page cursor from the request.
                sendProtocolMessage(MessageHelper.makeOfflineMsgRespMessage(message.getId(), message.getOfflineChatMsgReqData().getPageCursor()));
                break;
            }
        }
    }

    /**
     * 把收到的消息在主线程回调给接收监听
     * @param message
     */
    private void postReceiveMessage(final Protobuf.Message message){
        // Conversion happens inside the posted runnable on the main thread. If no listener is set
        // when it runs, the message is dropped.
        mPostHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mChatReceiveListener != null) {
                    List<IMMessage> list = new ArrayList<>(1);
                    list.add(IMMessage.convertFromProtobufMessage(message.getChatMsgData()));
                    mChatReceiveListener.onReceived(list, false);
                }
            }
        });
    }

    /**
     * 加入等待服务器回应的map
     * @param message
     * @param retryCount
     */
    private void addToWaitingForResponse(Protobuf.Message message, int retryCount){
        // The timeout task carries retryCount, so a resend continues counting from this attempt.
        mWaitingForResponseMap.put(message.getId(), message);
        mSendHandler.postDelayed(new WaitResponseTimeoutTask(message.getId(), retryCount), WAITING_FOR_RESPONSE_TIME_OUT);
    }

    /**
     * 加入等待接收方回应的map
     * @param message
     */
    private void addToWaitingForNotify(Protobuf.Message message){
        mWaitingForNotifyMap.put(message.getId(), message);
        // The recipient gets 30 seconds to acknowledge, and this wait has no retry.
        mSendHandler.postDelayed(new WaitNotifyTimeoutTask(message.getId()), WAITING_FOR_NOTIFY_TIME_OUT);
    }

    /**
     * 从等待服务器回应map中移除已处理的消息
     * @param msgId
     * @return
     */
    private Protobuf.Message removeFromWaitingForResponse(String msgId){
        // Returns null when the entry is already gone, which callers use to tell whether this
        // reply or the timeout task claimed it.
        return mWaitingForResponseMap.remove(msgId);
    }

    /**
     * 从等待接收方回应的map中移除已处理的消息
     * @param msgId
     * @return
     */
    private Protobuf.Message removeFromWaitingForNotify(String msgId){
        // Returns null when the acknowledgement arrives after the notify timeout has already
        // failed the message.
        return mWaitingForNotifyMap.remove(msgId);
    }

    /**
     * 设置消息接收回调函数
     *
     * @param listener
     */
    public void setReceiveListener(OnReceiveMessageListener listener) {
        mChatReceiveListener = listener;
    }

    /**
     * 删除消息接收回调
     */
    public void removeReceiveListener(){
        mChatReceiveListener = null;
    }

    /**
     * A second callback under the same id replaces the first.
     */
    public void addSendIMMessageCallback(String messageId, SendCallback callback){
        mMessageStatusMap.put(messageId, callback);
    }

    /**
     * Counts as foreground when no context is stored, and as background when the process list is
     * null. Otherwise the process whose name equals the package name must report
     * IMPORTANCE_FOREGROUND.
     */
    public boolean isRunningForeground () {
        if(mContext == null)
            return true;

        ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if(processInfos == null) return false;
        for(ActivityManager.RunningAppProcessInfo info : processInfos){
            if(info.processName.equals(mContext.getPackageName()) &&
                    info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                return true;
            }
        }
        return false;
    }

    /**
     * 消息状态回调
     */
    interface SendCallback {

        public void onSending(Protobuf.Message message);

        /**
         * onSucceed follows the recipient's acknowledgement. onFailure follows a failed write, a
         * server rejection or either timeout, and each path removes the callback first, so each
         * message gets at most one final outcome.
         */
        public void onSucceed(Protobuf.Message message);

        public void onFailure(Protobuf.Message message, IMCallback.ErrorCode errorCode);

        public void update(Protobuf.Message message);

    }

    interface ReceiveCallback{
        public void onReceive(Protobuf.Message message);
    }

    /**
     * isOffline is true only for batches from OFFLINE_CHAT_MSG_REQ.
     */
    public interface OnReceiveMessageListener {

        public void onReceived(List<IMMessage> messages, boolean isOffline);

    }

    /**
     * 发送IM消息的回调
     */
    static class SendIMMessageCallback implements IMClient.SendCallback {

        /**
         * The caller's IMMessage id, which is reported back instead of the protobuf id used as the
         * map key.
         */
        private String messageId;
        private Handler postHandler;
        private IMCallback.SendMessageCallback callback;

        SendIMMessageCallback(String msgId, Handler postHandler, IMCallback.SendMessageCallback callback) {
            this.messageId = msgId;
            this.postHandler = postHandler;
            this.callback = callback;
        }

        @Override
        public void onSending(Protobuf.Message message) {

        }

        /**
         * The result is posted through postHandler. The second id comes from the acknowledgement's
         * chat-ack data.
         */
        @Override
        public void onSucceed(final Protobuf.Message message) {
            if(callback != null){
                postHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(messageId, message.getChatAckData().getMessageId());
                    }
                });
            }
        }

        /**
         * The protobuf message is not used here. Only the caller's id and the error code are
         * posted.
         */
        @Override
        public void onFailure(Protobuf.Message message, final IMCallback.ErrorCode errorCode) {
            if(callback != null){
                postHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(messageId, errorCode);
                    }
                });
            }
        }


        @Override
        public void update(Protobuf.Message message) {
        }

    }

    /**
     * Message 默认的msgId为message.id
     */
    private class WaitResponseTimeoutTask implements Runnable{
        /**
         * Inner class so it can reach the client's maps and resend through
         * sendCanRetryProtobufMessage.
         */
        private String messageId;
        private int retryCount;

        WaitResponseTimeoutTask(String messageId, int retryCount){
            this.messageId = messageId;
            this.retryCount = retryCount;
        }

        @Override
        public void run() {
            // Removing the entry decides whether the reply or the timeout handles the message: a
            // null result means the reply already arrived. For example, with retryCount 2, the
            // count becomes 3, which is more than the limit of 2, so the sender gets NETWORK.
            Protobuf.Message message = mWaitingForResponseMap.remove(messageId);
            if(message == null) return;

            Logger.d(TAG, "消息等待服务器回应超时 id=%s", message.getId());
            retryCount += 1;
            if (MAX_SEND_MESSAGE_RETRY_COUNT >= retryCount) {
                sendCanRetryProtobufMessage(message, retryCount);
            } else {
                // 告诉发送方发送失败
                SendCallback callback = mMessageStatusMap.remove(messageId);
                if (callback != null)
                    callback.onFailure(message, IMCallback.ErrorCode.NETWORK);
            }
        }
    }

    /**
     * Message 默认的msgId为message.id
     */
    private class WaitNotifyTimeoutTask implements Runnable{
        /**
         * Runs once after the notify timeout and never resends.
         */
        private String messageId;

        WaitNotifyTimeoutTask(String messageId){
            this.messageId = messageId;
        }

        @Override
        public void run() {
            // A null result means CHAT_ACK_NOTIFY already arrived and completed the message.
            Protobuf.Message message = mWaitingForNotifyMap.remove(messageId);
            if(message == null) return;

            Logger.d(TAG, "私信消息等待接收方回应超时 id=%s", message.getId());
            // 告诉发送方发送失败
            SendCallback callback = mMessageStatusMap.remove(messageId);
            if (callback != null)
                callback.onFailure(message, IMCallback.ErrorCode.NETWORK);
        }
    }

}
