package com.torlaria.teldalio;

import com.teldalio.easyim.Protobuf;
import com.torlaria.stubs.backend.BackendServer;
import com.torlaria.stubs.im.ImServer;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The stand-in backend and IM servers for one test class or one start: a chat message that the IM
 * server accepts is kept in the backend's chat records, and a group's members come from the
 * backend's community.
 */
public class Servers {

    private static BackendServer sBackend;
    private static ImServer sIm;

    public static synchronized void start() throws Exception {
        if (sBackend != null) {
            return;
        }
        sBackend = new BackendServer();
        sBackend.start();
        sIm = new ImServer();
        sIm.setChatListener(new ImServer.ChatListener() {
            @Override
            public void onChat(Protobuf.ChatMsgData m) {
                if (m.getChatType() == Protobuf.ChatMsgData.ChatType.GROUP) {
                    sIm.setGroupMembers(m.getTo(), sBackend.communityMembers(m.getTo()));
                }
                sBackend.recordChat(m.getFrom(), m.getTo(), m.getChatType().name(), m.getContent(),
                        m.getTime(), m.getMessageId());
            }
        });
        sIm.start();
    }

    public static synchronized void stop() {
        if (sBackend != null) {
            sIm.stop();
            sBackend.stop();
            sBackend = null;
            sIm = null;
        }
    }

    /**
     * Carrots into a user's wallet, as a paid recharge would put them. The billing stand-ins never
     * pay, so this lies in the tests alone.
     */
    public static void recharge(String userId, int carrots) throws Exception {
        Object store = field(sBackend, "mStore");
        synchronized (store) {
            Object user = ((Map<?, ?>) field(store, "users")).get(userId);
            Field amount = user.getClass().getDeclaredField("amount");
            amount.setAccessible(true);
            amount.setInt(user, amount.getInt(user) + carrots);
        }
    }

    /** Takes the editors' long articles down, as if none had been written: in the tests alone. */
    public static void withdrawArticles() throws Exception {
        Object store = field(sBackend, "mStore");
        synchronized (store) {
            ((Map<?, ?>) field(store, "articles")).clear();
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static BackendServer backend() {
        return sBackend;
    }
}
