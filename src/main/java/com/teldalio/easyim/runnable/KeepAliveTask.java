/*
 * Runs a background thread that sleeps for a heartbeat interval and then writes a heartbeat frame
 * to the shared IMClient socket. Each frame sent adds one to a pending count, and only
 * cleanWaitingResponseCount sets that count back to zero. At each wake-up, one or two pending
 * heartbeats halve the interval, with a floor of 5000 ms. Three or more trigger resetSocket if
 * IMClient allows it; otherwise the thread stops. With nothing pending, the interval is 60000 ms
 * in the foreground and 290000 ms in the background. The loop also ends on interruption or when
 * getSocket throws.
 */
package com.teldalio.easyim.runnable;

import com.torlaria.android.log.Logger;
import com.teldalio.easyim.IMClient;
import com.teldalio.easyim.MessageHelper;
import com.teldalio.easyim.ProtocolHelper;
import com.teldalio.easyim.exception.CreateSSLContextException;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通过定时发送心跳，确保连接状态。
 * 每次等待一个心跳间隔后发送心跳：
 * 如果有响应的心跳，则表示连接正常，调整心跳间隔。如果连续3次没有收到心跳响应，则重新连接
 */
public class KeepAliveTask extends Thread {

    private static final String TAG = KeepAliveTask.class.getSimpleName();

    /**
     * Set to true when run starts and false on every exit from the loop; volatile so isRunning
     * sees it from other threads.
     */
    private volatile boolean mRunning;

    /**
     * 等待心跳响应的计数
     */
    private AtomicInteger mWaitingResponseCount = new AtomicInteger(0);

    /**
     * 心跳时间间隔。
     * 前台使用1分钟心跳间隔，后台使用最大290秒心跳间隔。
     */
    private volatile int mHeartBeatDelay = 60000; // 60s

    public KeepAliveTask(){
        setName(TAG);
    }

    @Override
    public void run() {
        mRunning = true;

        Logger.i(TAG, "开始心跳");
        while (!isInterrupted()) {
            try {
                Thread.sleep(mHeartBeatDelay);
            }catch (InterruptedException e) {
                Logger.i(TAG, "心跳被中断，退出循环");
                break;
            }

            // Worked trace from the foreground default: send (count 1), sleep 60000 and halve to
            // 30000, send (count 2), sleep 30000 and halve to 15000, send (count 3), sleep 15000,
            // then the next branch resets the socket.
            if(mWaitingResponseCount.get() > 0 && mWaitingResponseCount.get() < 3) { // 服务器停止响应，或者response丢失
                // 连续缩短心跳间隔，便于及时检测到服务器失去响应
                int newDelay = mHeartBeatDelay / 2;
                // Example: a delay of 8000 halves to 4000, which is not above 5000, so the delay
                // becomes 5000.
                if(newDelay > 5000) {
                    mHeartBeatDelay = newDelay;
                }else{
                    mHeartBeatDelay = 5000;
                }

            }else if(mWaitingResponseCount.get() >= 3) { // 超时，服务器连续多次没有响应，重新连接
                // reconnect does not touch the pending count; only cleanWaitingResponseCount
                // clears it.
                if(IMClient.getInstance().canResetSocket()) {
                    Logger.i(TAG, "心跳超时，服务器重新连接");
                    // 重置socket
                    reconnect();
                }else {
                    // Leaving the loop here ends the heartbeat thread for good; a new
                    // KeepAliveTask is needed to resume.
                    break;
                }
            }else {
                // Reached only when no heartbeat is pending, so the interval goes back to a fixed
                // value instead of being halved.
                if(IMClient.getInstance().isRunningForeground()) {
                    Logger.i(TAG, "改变为默认心跳间隔");
                    // 前台时采用默认心跳间隔
                    mHeartBeatDelay = 60000;
                }else {
                    Logger.i(TAG, "改变为最大心跳间隔");
                    mHeartBeatDelay = 290000;
                }
            }
            Socket socket;
            try {
                // Getting a socket may create one, so it can throw; any failure here stops the
                // thread rather than retrying.
                socket = IMClient.getInstance().getSocket();
            } catch (IOException | CreateSSLContextException e) {
                Logger.w(TAG, "获取Socket失败 %s", e.getMessage());
                break;
            }

            // 没有可用的Socket时跳过本次心跳
            if (socket == null) {
                // Skips sending, so the pending count is unchanged, and the loop sleeps again at
                // the top.
                continue;
            }
            try {
                sendHeartBeat(socket);
                // Counted only after the write and flush succeed, so a failed send is not counted
                // as awaiting a response.
                mWaitingResponseCount.getAndIncrement();
            } catch (IOException | NegativeArraySizeException e) {
                Logger.e(TAG, "服务器连接中断，心跳断开 %s ", e.getMessage());

                if(IMClient.getInstance().canResetSocket()) {
                    Logger.i(TAG, "服务器连接中断，服务器重新连接");
                    // 重置socket
                    reconnect();
                }else {
                    break;
                }
            }
        }
        // Reached by every break and by interruption, so isRunning turns false whichever way the
        // loop ends.
        mRunning = false;
        Logger.d(TAG, "停止心跳");
    }

    private void sendHeartBeat(Socket socket) throws IOException {
        Logger.i(TAG, "发送心跳");
        byte[] body = MessageHelper.makeHeartBeatReqMessage().toByteArray();
        int length = ProtocolHelper.computeRawVarint32Size(body.length);
        // Sized exactly to prefix plus body, so array() is the complete frame with no trailing
        // zero bytes.
        ByteBuffer requestMessage = ByteBuffer.allocate(body.length + length);
        ProtocolHelper.writeRawVarint32(requestMessage, body.length);
        requestMessage.put(body);
        socket.getOutputStream().write(requestMessage.array());
        socket.getOutputStream().flush();
    }

    private void reconnect() {
        IMClient.getInstance().resetSocket();
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * True as soon as one heartbeat is sent and not yet cleared, not only after three.
     */
    public boolean isHeartBeatTimeout() {
        return mWaitingResponseCount.get() > 0;
    }

    /**
     * Also restores the 60000 ms default, undoing any halving or background interval.
     */
    public void cleanWaitingResponseCount() {
        mWaitingResponseCount.set(0);
        mHeartBeatDelay = 60000;
    }
}
