/*
 * Sends one message: it writes a varint32 length followed by the serialized message to IMClient's
 * socket, then reports through the optional Callback on whatever thread runs the task. success is
 * called only after the write and flush finish; failure is called when there is no socket or when
 * getting or writing the socket throws.
 */
package com.teldalio.easyim.runnable;

import com.torlaria.android.log.Logger;
import com.teldalio.easyim.IMClient;
import com.teldalio.easyim.Protobuf;
import com.teldalio.easyim.ProtocolHelper;
import com.teldalio.easyim.exception.CreateSSLContextException;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * 任务：向服务器发送IM消息
 */
public class SendProtocolMessageTask implements Runnable {

    private static final String TAG = SendProtocolMessageTask.class.getSimpleName();

    /**
     * Each run calls at most one of these methods.
     */
    public interface Callback {
        public void success();
        public void failure();
    }

    private Protobuf.Message message; // 要发送的消息
    private Callback callback;

    public SendProtocolMessageTask(Protobuf.Message message, Callback callback) {
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Socket socket = IMClient.getInstance().getSocket();
            if(socket != null){
                byte[] data = message.toByteArray();
                int length = ProtocolHelper.computeRawVarint32Size(data.length);
                // Sized exactly to prefix plus body, so array() holds only the frame.
                ByteBuffer requestMessage = ByteBuffer.allocate(data.length + length);
                ProtocolHelper.writeRawVarint32(requestMessage, data.length);
                requestMessage.put(data);
                socket.getOutputStream().write(requestMessage.array());
                socket.getOutputStream().flush();
                // Called after flush, so success means the bytes reached the socket stream, not
                // that the server got them.
                if(callback != null) {
                    callback.success();
                }
                Logger.d(TAG, "消息发送完成 id=%s", message.getId());
            } else if(callback != null) {
                callback.failure();
            }
        } catch (IOException | CreateSSLContextException e) {
            Logger.e(TAG, "Socket error %s", e.getMessage());
            if(callback != null) {
                callback.failure();
            }
        }
    }

}
