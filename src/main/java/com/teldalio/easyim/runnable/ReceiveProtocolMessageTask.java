/*
 * Reads the IMClient socket on its own thread and splits the byte stream into frames made of a
 * varint32 length and a protobuf body. Each parsed Protobuf.Message goes to the listener on this
 * thread. Two fields carry state between reads: mNotEnoughParseData keeps a header cut off at the
 * end of a read and is put in front of the next read, and unfinishedData keeps a body whose length
 * is known but whose bytes are not all here yet. On an I/O error, both are dropped and the socket
 * is reset, unless stopReceive was called or no reset is allowed.
 */
package com.teldalio.easyim.runnable;

import com.torlaria.android.log.Logger;
import com.google.protobuf.InvalidProtocolBufferException;
import com.teldalio.easyim.IMClient;
import com.teldalio.easyim.Protobuf;
import com.teldalio.easyim.ProtocolHelper;
import com.teldalio.easyim.exception.CreateSSLContextException;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * 接收服务器发送过来的IM消息。
 * 通过Task的stopReceive停止接收。
 */
public class ReceiveProtocolMessageTask extends Thread {

    private static final String TAG = ReceiveProtocolMessageTask.class.getSimpleName();

    /**
     * 512 KiB (524288 bytes), the most one read can return.
     */
    private static final int BUFFER_SIZE = 1024 * 512;

    /**
     * Reused on every read, so readBody must use or copy every byte it keeps before the next read
     * overwrites it.
     */
    private byte[] mBuffer;
    private UnfinishedReceive unfinishedData; // 中断的网络数据
    private byte[] mNotEnoughParseData; // 没有读取完整的数据字节

    /**
     * Volatile so that stopReceive, called from another thread, ends the loop once the blocking
     * read returns or throws.
     */
    private volatile boolean mStartReceived; // 是否正在接收数据

    private OnReceiveMessageListener mReceiveListener;

    public ReceiveProtocolMessageTask() {
        super();
        setName(TAG);
        mBuffer = new byte[BUFFER_SIZE];
    }

    @Override
    public void run() {
        Logger.i(TAG, "开始接受IM消息");
        mStartReceived = true;
        while (mStartReceived) {
            try {
                Socket socket = IMClient.getInstance().getSocket();
                // Retries at once with no wait until a socket is available.
                if(socket == null){
                    continue;
                }
                // 从这里会阻塞，一直到服务器关闭或者返回数据
                InputStream inputStream = socket.getInputStream();
                if(inputStream == null){
                    continue;
                }
                // Blocks until data arrives; -1 means the peer closed the stream.
                int length = inputStream.read(mBuffer);
                if (length > 0) {
                    // read bytes from the stream
                    if(mNotEnoughParseData != null) { // 上次读取的数据没有读取完成
                        // Example: 2 saved header bytes and 100 new bytes make a 102-byte buffer,
                        // so the header is read back whole.
                        ByteBuffer buffer = ByteBuffer.allocate(mNotEnoughParseData.length + length);
                        buffer.put(mNotEnoughParseData);
                        buffer.put(mBuffer, 0, length);
                        // Rewinds to the saved bytes; the limit is already the exact total.
                        buffer.position(0);
                        mNotEnoughParseData = null;
                        readBody(buffer);
                    }else {
                        // View over only the bytes just read: position 0, limit length.
                        ByteBuffer buffer = ByteBuffer.wrap(mBuffer, 0, length);
                        readBody(buffer);
                    }
                } else if (length < 0) { // the connection was closed: reset it like an error
                    // Thrown so end of stream takes the same reset path as a socket error.
                    throw new IOException("end of stream");
                }
            } catch (IOException e) {
                Logger.e(TAG, "Socket error: %s", e.getMessage());
                // 重置socket, unless stopReceive closed it (logout)
                if(mStartReceived && IMClient.getInstance().canResetSocket()) {
                    // Partial frames from the old connection must not be joined to bytes from the
                    // new one.
                    unfinishedData = null;
                    mNotEnoughParseData = null;
                    IMClient.getInstance().resetSocket();
                }else {
                    break; // 退出接收循环
                }
            } catch (CreateSSLContextException e) {
                Logger.w(TAG, "getSocket %s"+e.getMessage());
                break; // 退出接收循环
            }
        }
        mStartReceived = false;
        Logger.i(TAG, "停止接收IM消息");
    }

    // 报文数据帧格式是：varint32长度头部 + protobuf消息体
    protected void readBody(ByteBuffer buffer) {

        // Handles several frames in one chunk; ends when the chunk is used up or only a partial
        // header is left.
        while (buffer.hasRemaining()) {
            if(unfinishedData != null) {
                // 中断需要组合
                int totalLength = unfinishedData.data.position() + unfinishedData.leftoverLength;
                // The body goes on past this chunk. Example: body 1000, 300 stored, 700 owed; a
                // 400-byte chunk is all appended and 300 stay owed.
                if(unfinishedData.leftoverLength > buffer.remaining()) {
                    unfinishedData.data = ensureCapacity(unfinishedData.data, buffer.remaining(), totalLength);
                    unfinishedData.leftoverLength -= buffer.remaining();
                    unfinishedData.data.put(buffer);
                }else {
                    // Takes exactly the owed bytes, so any frames after them stay in the buffer
                    // for the next pass.
                    unfinishedData.data = ensureCapacity(unfinishedData.data, unfinishedData.leftoverLength, totalLength);
                    byte[] data = new byte[unfinishedData.leftoverLength];
                    buffer.get(data);
                    unfinishedData.data.put(data);
                    unfinishedData.data.position(0);
                    // 解析数据
                    parseProtocolMessage(unfinishedData.data.array());
                    unfinishedData = null; // 解析完成后清除数据
                }
            }else { // 没有中断，但可能粘包
                // Saved so a header that cannot be read can be rewound and kept.
                int start = buffer.position();
                int bodyLength = ProtocolHelper.readRawVarint32(buffer);
                // A result of zero or less is treated as a missing or incomplete header.
                if (bodyLength > 0) {
                    if(buffer.remaining() >= bodyLength) { // 数据完整
                        byte[] data = new byte[bodyLength];
                        buffer.get(data);
                        parseProtocolMessage(data);
                    }else { // 数据中断
                        unfinishedData = new UnfinishedReceive();
                        // Example: body 1000 with 400 bytes left here: 600 owed, and 400 bytes are
                        // stored in a buffer sized to those 400.
                        unfinishedData.leftoverLength = bodyLength - buffer.remaining();
                        // 按实际收到的数据分配空间，后续数据到达时再扩容
                        unfinishedData.data = ByteBuffer.allocate(buffer.remaining());
                        unfinishedData.data.put(buffer.slice());
                        // put(slice()) does not move this buffer, so its position is set to the
                        // end by hand.
                        buffer.position(buffer.limit());
                    }
                }else { // 包头字节太少，长度不正常
                    buffer.position(start);
                    // A varint32 header takes at most 5 bytes; fewer remaining may be a header cut
                    // off by the read, so they are kept. With 5 or more, the rest of this chunk is
                    // dropped.
                    if(buffer.remaining() < 5) { // 最长的头部字节，小于5个字节，有可能指定的字节还没有接受完成
                        mNotEnoughParseData = new byte[buffer.remaining()];
                        buffer.get(mNotEnoughParseData); // 拷贝还剩的数据，继续接受
                    }
                    break;
                }
            }
        }
    }

    /**
     * Example: capacity 400 full, 200 needed, cap 1100: required 600, doubled 800, so the new
     * capacity is 800. The long product keeps the doubling from overflowing.
     */
    private static ByteBuffer ensureCapacity(ByteBuffer data, int needed, int maxCapacity) {
        if (data.remaining() >= needed) {
            return data;
        }
        int required = data.position() + needed;
        long doubled = (long) data.capacity() * 2;
        int newCapacity = (int) Math.max(required, Math.min(maxCapacity, doubled));
        ByteBuffer grown = ByteBuffer.allocate(newCapacity);
        // Flip so only the bytes written so far are copied; the new buffer is left positioned
        // after them.
        data.flip();
        grown.put(data);
        return grown;
    }

    /**
     * A frame that fails to parse is logged and dropped, and later frames in the buffer are still
     * processed.
     */
    private void parseProtocolMessage(byte[] buffer) {
        Protobuf.Message message;
        try {
            message = Protobuf.Message.parseFrom(buffer);
            if(mReceiveListener != null) {
                mReceiveListener.onReceived(message);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            // 忽略这个异常，下一个循环会重新从Socket中读取新的数据
            Logger.e(TAG, "protocol error: " + e.getMessage());
        }
    }

    /**
     * Does not interrupt a blocked read; the loop sees the flag only after read returns or throws.
     */
    public void stopReceive() {
        mStartReceived = false;
    }

    public boolean isStartReceived() {
        return mStartReceived;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        mReceiveListener = listener;
    }

    /**
     * 接收消息接口
     */
    public interface OnReceiveMessageListener {
        public void onReceived(Protobuf.Message message);
    }

    /**
     * 被中断的接收的数据，等待后续数据拼接完整
     */
    private static class UnfinishedReceive {
        /**
         * Body bytes received so far; its position marks where the next bytes go.
         */
        private ByteBuffer data;
        /**
         * Bytes of the body still to be received.
         */
        private int leftoverLength;
    }
}
