package com.teldalio.easyim;

import android.content.Context;

import com.teldalio.easyim.message.IMCallback;
import com.teldalio.easyim.message.IMMessage;
import com.teldalio.easyim.message.TextContent;
import com.torlaria.teldalio.ServerTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Chat through the app's IMClient and the IM stand-in: one to one, in a group, and after a drop. */
public class IMClientTest extends ServerTestCase {

    @Test
    public void twoUsersChatBothWays() throws Exception {
        Peer me = Peer.app("im-ann");
        Peer bob = new Peer("im-bob");
        Sent sent = me.send(text("im-ann", "im-bob", "hello bob"));
        idleUntil(sent.acked(bob));
        IMMessage got = bob.mReceived.get(0);
        assertEquals("hello bob", ((TextContent) got.getContent()).getContent());
        assertEquals("im-ann", got.getFrom());
        assertEquals(IMMessage.Conversation.SINGLE, got.getConversation());
        assertEquals("Ann", got.getStringAttr("userName"));

        idleUntil(bob.send(text("im-bob", "im-ann", "hi ann")).acked(me));
        assertEquals("hi ann", ((TextContent) me.mReceived.get(0).getContent()).getContent());
        bob.logout();
    }

    @Test
    public void groupMessageReachesEveryMember() throws Exception {
        Peer me = Peer.app("im-cat");
        Peer dan = new Peer("im-dan"), eve = new Peer("im-eve");
        dan.join("group-1");
        eve.join("group-1");
        IMMessage msg = text("im-cat", "group-1", "hello all");
        msg.setConversation(IMMessage.Conversation.GROUP);
        final Sent sent = me.send(msg);
        idleUntil(sent.acked(dan));
        idleUntil(sent.acked(eve));
        assertEquals(IMMessage.Conversation.GROUP, eve.mReceived.get(0).getConversation());
        assertEquals("group-1", eve.mReceived.get(0).getTo());
        assertTrue(me.mReceived.isEmpty());
        dan.logout();
        eve.logout();
    }

    @Test
    public void reconnectsAfterTheSocketDrops() throws Exception {
        Peer me = Peer.app("im-fay");
        Peer gus = new Peer("im-gus");
        IMClient.getInstance().getSocket().close();
        idleUntil(gus.send(text("im-gus", "im-fay", "still there?")).acked(me));
        idleUntil(me.send(text("im-fay", "im-gus", "yes")).acked(gus));
        gus.logout();
    }

    @Test
    public void staysOutAfterLogout() throws Exception {
        Peer me = Peer.app("im-hal");
        Peer ivy = new Peer("im-ivy");
        me.logout();
        Thread.sleep(1000);
        idleUntil(ivy.send(text("im-ivy", "im-hal", "are you there?")).acked(null));
        assertFalse(IMClient.getInstance().isLogin());
        assertTrue(me.mReceived.isEmpty());
        ivy.logout();
    }

    private static IMMessage text(String from, String to, String text) {
        IMMessage msg = IMMessage.createText(text);
        msg.setFrom(from);
        msg.setTo(to);
        msg.putStringAttr("userName", from.substring(3, 4).toUpperCase() + from.substring(4));
        return msg;
    }

    /** A sent message: done once the sender has the receiver's ack and the receiver has it. */
    public static class Sent implements IMCallback.SendMessageCallback {
        private final String mId;
        private volatile boolean mAcked;

        Sent(IMMessage msg) {
            mId = msg.getMessageId();
        }

        @Override
        public void onSuccess(String messageId, String lastMessageId) {
            mAcked = mId.equals(messageId);
        }

        @Override
        public void onFailure(String messageId, IMCallback.ErrorCode errorCode) {
            fail("send failed: " + errorCode);
        }

        /** The sender has the ack, and the receiver, if given, the message. */
        public Condition acked(final Peer receiver) {
            return new Condition() {
                @Override
                public boolean holds() {
                    if (receiver == null)
                        return mAcked;
                    for (IMMessage m : receiver.mReceived)
                        if (m.getMessageId().equals(mId))
                            return mAcked;
                    return false;
                }
            };
        }
    }

    /**
     * A user logged in through an IMClient. Besides the app's own, each one is IMClient loaded
     * again with the tasks that reach it through getInstance(), so that it has its own socket.
     */
    public static class Peer {
        public final List<IMMessage> mReceived = new CopyOnWriteArrayList<IMMessage>();
        private final Object mClient;
        private final String mUser;

        /** The app's IMClient, logged in as user. */
        public static Peer app(String user) throws Exception {
            return new Peer(IMClient.getInstance(), user);
        }

        public Peer(String user) throws Exception {
            this(newClient(), user);
        }

        private Peer(Object client, String user) throws Exception {
            mClient = client;
            mUser = user;
            call("setReceiveListener", new IMClient.OnReceiveMessageListener() {
                @Override
                public void onReceived(List<IMMessage> messages, boolean isOffline) {
                    mReceived.addAll(messages);
                }
            });
            login();
        }

        private void login() throws Exception {
            final AtomicBoolean login = new AtomicBoolean();
            call("login", mUser, "pw-" + mUser, new IMCallback.LoginCallback() {
                @Override
                public void onSucceed() {
                    login.set(true);
                }

                @Override
                public void onFailure(Protobuf.State state) {
                    fail("login refused: " + state);
                }
            });
            idleUntil(new Condition() {
                @Override
                public boolean holds() {
                    return login.get();
                }
            });
        }

        /** Joins a group's chat, as a chat screen does; the login after it waits for the server. */
        public void join(String group) throws Exception {
            call("startChatService", mUser, group);
            login();
        }

        public Sent send(IMMessage msg) throws Exception {
            Sent sent = new Sent(msg);
            call("sendIMMessage", msg, sent);
            return sent;
        }

        public void logout() throws Exception {
            call("logout");
        }

        private Object call(String name, Object... args) throws Exception {
            for (Method m : mClient.getClass().getMethods())
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length)
                    return m.invoke(mClient, args);
            throw new NoSuchMethodException(name);
        }

        private static Object newClient() throws Exception {
            ClassLoader loader = new ClassLoader(IMClient.class.getClassLoader()) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    if (!(name.startsWith(IMClient.class.getName()) && !name.endsWith("$OnReceiveMessageListener")
                            || name.startsWith("com.teldalio.easyim.runnable.")
                            || name.startsWith("com.teldalio.easyim.receiver.")))
                        return super.loadClass(name, resolve);
                    synchronized (getClassLoadingLock(name)) {
                        Class<?> c = findLoadedClass(name);
                        if (c != null)
                            return c;
                        try {
                            InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class");
                            byte[] b = in.readAllBytes();
                            in.close();
                            return defineClass(name, b, 0, b.length);
                        } catch (Exception e) {
                            throw new ClassNotFoundException(name, e);
                        }
                    }
                }
            };
            Class<?> c = loader.loadClass(IMClient.class.getName());
            Object client = c.getMethod("getInstance").invoke(null);
            c.getMethod("init", Context.class).invoke(client, RuntimeEnvironment.getApplication());
            return client;
        }
    }
}
