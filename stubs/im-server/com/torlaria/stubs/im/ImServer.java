// Stands in for the app's IM server (im.example:5000), which can't be had. TLS that requires a
// client certificate from the stand-in CA (keystores stubs/im-server/server.p12 and
// servertruststore.p12, read from the working directory), and Protobuf.Message frames with a
// varint32 length before each, as IMClient and ProtocolHelper use them.
package com.torlaria.stubs.im;

import com.teldalio.easyim.MessageHelper;
import com.teldalio.easyim.Protobuf;
import com.teldalio.easyim.ProtocolHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class ImServer {

    /** Hears every chat message the server accepts, with its message id filled in. */
    public interface ChatListener {
        void onChat(Protobuf.ChatMsgData msg);
    }

    private static final String DIR = "stubs/im-server/";
    private static final char[] PASSWORD = "CER_PASSWORD_PLACEHOLDER".toCharArray();
    private static final int OFFLINE_PAGE_SIZE = 20;

    private final int mPort;
    private ServerSocket mServerSocket;
    private volatile ChatListener mChatListener;
    // All state below is guarded by this server.
    private final Set<Connection> mConnections = new LinkedHashSet<>();
    private final Map<String, Connection> mOnline = new HashMap<>();
    /** Messages each user has not acknowledged yet, oldest first. */
    private final Map<String, List<Protobuf.ChatMsgData>> mInbox = new HashMap<>();
    /** Group members: those who sent CHAT_STATUS_REQ JOIN, and those the backend registered. */
    private final Map<String, Set<String>> mJoined = new HashMap<>(), mMembers = new HashMap<>();

    public ImServer() {
        this(5000);
    }

    public ImServer(int port) {
        mPort = port;
    }

    public void start() throws IOException, GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm(), "SunJSSE");
        kmf.init(load("server.p12"), PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm(), "SunJSSE");
        tmf.init(load("servertruststore.p12"));
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        final SSLSocketFactory factory = context.getSocketFactory();
        // The JVM's TLS, not Robolectric's Conscrypt. It sets up its curves once, from the first
        // provider; Conscrypt, put first by Robolectric, lacks some of them, so that runs here without it.
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Conscrypt");
        try {
            factory.createSocket().close();
        } finally {
            if (conscrypt != null)
                Security.insertProviderAt(conscrypt, 1);
        }
        mServerSocket = new ServerSocket(mPort, 50, InetAddress.getByName("im.example"));
        Thread accept = new Thread("ImServer:" + mPort) {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket raw = mServerSocket.accept();
                        SSLSocket socket = (SSLSocket) factory.createSocket(raw, null, raw.getPort(), true);
                        socket.setUseClientMode(false);
                        socket.setNeedClientAuth(true);
                        // Under Robolectric the client's TLS is Conscrypt, whose TLS 1.3 auth type
                        // "GENERIC" the JVM's SunX509 trust manager (IMClient's there) refuses.
                        socket.setEnabledProtocols(new String[] {"TLSv1.2"});
                        Connection c = new Connection(raw, socket);
                        synchronized (ImServer.this) {
                            mConnections.add(c);
                        }
                        Thread t = new Thread(c, "ImServer connection");
                        t.setDaemon(true);
                        t.start();
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        try {
            mServerSocket.close();
        } catch (IOException e) {
            // already closed
        }
        List<Connection> all;
        synchronized (this) {
            all = new ArrayList<>(mConnections);
        }
        for (Connection c : all)
            c.close();
    }

    public void setChatListener(ChatListener listener) {
        mChatListener = listener;
    }

    /** Sets the members of a community's group chat, besides those who joined it. */
    public synchronized void setGroupMembers(String groupId, Collection<String> users) {
        mMembers.put(groupId, new LinkedHashSet<>(users));
    }

    private static KeyStore load(String name) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(DIR + name);
        try {
            ks.load(in, PASSWORD);
        } finally {
            in.close();
        }
        return ks;
    }

    private synchronized void handle(Connection c, Protobuf.Message m) {
        switch (m.getOperation()) {
            case AUTH_REQ:
                login(c, m);
                break;
            case HEART_BEAT_REQ:
                c.send(reply(m, Protobuf.Operation.HEART_BEAT_RESP));
                break;
            case CHAT_MSG_REQ:
                chat(c, m);
                break;
            case CHAT_ACK_REQ:
                ack(c, m);
                break;
            case CHAT_STATUS_REQ: {
                Protobuf.ChatStatusReq req = m.getChatStatusReq();
                Set<String> joined = members(mJoined, req.getTo());
                if (req.getType() == Protobuf.ChatStatusReq.Type.JOIN)
                    joined.add(req.getFrom());
                else
                    joined.remove(req.getFrom());
                break;
            }
            case OFFLINE_CHAT_MSG_RESP:
                // The client took the page out: it leaves the inbox, and the next page goes.
                if (c.mUser != null && c.mCursor != null
                        && c.mCursor.equals(m.getOfflineChatMsgRespData().getPageCursor())) {
                    List<Protobuf.ChatMsgData> page = c.mOffline.subList(0, c.mPageSize);
                    inbox(c.mUser).removeAll(page);
                    for (Protobuf.ChatMsgData data : page)
                        delivered(data, c.mUser);
                    page.clear();
                    c.mCursor = null;
                    sendOfflinePage(c);
                }
                break;
            default:
                break;
        }
    }

    private void login(Connection c, Protobuf.Message m) {
        String user = m.getAuthReqData().getUser();
        if (user.isEmpty()) {
            c.send(reply(m, Protobuf.Operation.AUTH_RESP).setAuthRespData(
                    Protobuf.AuthRespData.newBuilder().setStatus(Protobuf.State.UNAUTH)));
            return;
        }
        if (c.mUser != null && mOnline.get(c.mUser) == c)
            mOnline.remove(c.mUser);
        Connection old = mOnline.put(user, c);
        c.mUser = user;
        c.mOffline = new ArrayList<>(inbox(user));
        c.mCursor = null;
        c.send(reply(m, Protobuf.Operation.AUTH_RESP).setAuthRespData(
                Protobuf.AuthRespData.newBuilder().setStatus(Protobuf.State.SUCCESS)));
        if (old != null && old != c) {
            old.mUser = null;
            old.send(Protobuf.Message.newBuilder().setId(MessageHelper.getId())
                    .setOperation(Protobuf.Operation.USER_STATUS_NOTIFY_REQ)
                    .setUserStatusData(Protobuf.UserStatusData.newBuilder().setStatus(Protobuf.State.MULTI_LOGIN)));
        }
        sendOfflinePage(c);
    }

    private void sendOfflinePage(Connection c) {
        if (c.mOffline.isEmpty())
            return;
        c.mPageSize = Math.min(OFFLINE_PAGE_SIZE, c.mOffline.size());
        List<Protobuf.ChatMsgData> page = c.mOffline.subList(0, c.mPageSize);
        c.mCursor = page.get(page.size() - 1).getMessageId();
        c.send(Protobuf.Message.newBuilder().setId(MessageHelper.getId())
                .setOperation(Protobuf.Operation.OFFLINE_CHAT_MSG_REQ)
                .setOfflineChatMsgReqData(Protobuf.OfflineChatMsgReqData.newBuilder()
                        .addAllDataList(page).setPageCursor(c.mCursor)));
    }

    private void chat(Connection c, Protobuf.Message m) {
        if (c.mUser == null) {
            c.send(reply(m, Protobuf.Operation.CHAT_MSG_RESP).setChatMsgRespData(
                    Protobuf.ChatMsgRespData.newBuilder().setStatus(Protobuf.State.UNAUTH)));
            return;
        }
        // The sender's message id names the message on every side.
        Protobuf.ChatMsgData data = m.getChatMsgData().toBuilder().setMessageId(m.getId()).build();
        c.send(reply(m, Protobuf.Operation.CHAT_MSG_RESP).setChatMsgRespData(
                Protobuf.ChatMsgRespData.newBuilder().setStatus(Protobuf.State.SUCCESS)));
        // Before routing, so that the listener may set the group's members.
        if (mChatListener != null)
            mChatListener.onChat(data);
        boolean group = data.getChatType() == Protobuf.ChatMsgData.ChatType.GROUP;
        Collection<String> receivers;
        if (group) {
            receivers = new LinkedHashSet<>(members(mMembers, data.getTo()));
            receivers.addAll(members(mJoined, data.getTo()));
            receivers.remove(data.getFrom());
        } else {
            receivers = Collections.singleton(data.getTo());
        }
        for (String receiver : receivers) {
            inbox(receiver).add(data);
            Connection rc = mOnline.get(receiver);
            if (rc != null)
                rc.send(Protobuf.Message.newBuilder().setId(data.getMessageId())
                        .setOperation(Protobuf.Operation.CHAT_MSG_NOTIFY).setChatMsgData(data));
        }
        // A group message, or one kept for an offline user, counts as received once stored.
        if (group || mOnline.get(data.getTo()) == null)
            c.send(ackNotify(data, data.getTo()));
    }

    private void ack(Connection c, Protobuf.Message m) {
        c.send(reply(m, Protobuf.Operation.CHAT_ACK_RESP));
        if (c.mUser == null)
            return;
        String messageId = m.getChatAckData().getMessageId();
        for (Iterator<Protobuf.ChatMsgData> it = inbox(c.mUser).iterator(); it.hasNext(); ) {
            Protobuf.ChatMsgData data = it.next();
            if (data.getMessageId().equals(messageId)) {
                it.remove();
                delivered(data, c.mUser);
                break;
            }
        }
    }

    /** Tells the sender of a one-to-one message, if online, that it reached its receiver. */
    private void delivered(Protobuf.ChatMsgData data, String receiver) {
        Connection sender = mOnline.get(data.getFrom());
        if (data.getChatType() == Protobuf.ChatMsgData.ChatType.SIGNAL && sender != null)
            sender.send(ackNotify(data, receiver));
    }

    /** Tells the sender that the message reached its receiver; it carries the sender's request id. */
    private static Protobuf.Message.Builder ackNotify(Protobuf.ChatMsgData data, String receiver) {
        return Protobuf.Message.newBuilder().setId(data.getMessageId())
                .setOperation(Protobuf.Operation.CHAT_ACK_NOTIFY)
                .setChatAckData(Protobuf.ChatAckData.newBuilder().setFrom(receiver)
                        .setTo(data.getFrom()).setMessageId(data.getMessageId()));
    }

    private static Protobuf.Message.Builder reply(Protobuf.Message m, Protobuf.Operation operation) {
        return Protobuf.Message.newBuilder().setId(m.getId()).setOperation(operation);
    }

    private List<Protobuf.ChatMsgData> inbox(String user) {
        List<Protobuf.ChatMsgData> list = mInbox.get(user);
        if (list == null)
            mInbox.put(user, list = new ArrayList<>());
        return list;
    }

    private static Set<String> members(Map<String, Set<String>> map, String groupId) {
        Set<String> set = map.get(groupId);
        if (set == null)
            map.put(groupId, set = new LinkedHashSet<>());
        return set;
    }

    private class Connection implements Runnable {
        private final Socket mRaw;
        private final SSLSocket mSocket;
        // Guarded by the server, as are the fields below.
        private String mUser;
        /** Messages kept while the user was away, still to deliver; the first mPageSize are out. */
        private List<Protobuf.ChatMsgData> mOffline = new ArrayList<>();
        private int mPageSize;
        private String mCursor;

        Connection(Socket raw, SSLSocket socket) {
            mRaw = raw;
            mSocket = socket;
        }

        @Override
        public void run() {
            try {
                InputStream in = mSocket.getInputStream();
                Protobuf.Message m;
                while ((m = Protobuf.Message.parseDelimitedFrom(in)) != null)
                    handle(this, m);
            } catch (IOException e) {
                // dropped, or a handshake without a trusted client certificate
            }
            synchronized (ImServer.this) {
                mConnections.remove(this);
                if (mUser != null && mOnline.get(mUser) == this)
                    mOnline.remove(mUser);
            }
            close();
        }

        /** One write per frame, so that the client reads whole frames. */
        void send(Protobuf.Message.Builder m) {
            byte[] body = m.setVersion(2).build().toByteArray();
            ByteBuffer frame = ByteBuffer.allocate(ProtocolHelper.computeRawVarint32Size(body.length) + body.length);
            ProtocolHelper.writeRawVarint32(frame, body.length);
            frame.put(body);
            try {
                mSocket.getOutputStream().write(frame.array());
                mSocket.getOutputStream().flush();
            } catch (IOException e) {
                close();
            }
        }

        /**
         * Drops the connection with a reset, as a lost server does: a clean end of stream would
         * leave IMClient's receive task reading -1 in a loop instead of reconnecting.
         */
        void close() {
            try {
                mRaw.setSoLinger(true, 0);
                mRaw.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
