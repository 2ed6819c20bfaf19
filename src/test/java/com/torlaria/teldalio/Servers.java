package com.torlaria.teldalio;

import com.teldalio.easyim.Protobuf;
import com.torlaria.stubs.backend.BackendServer;
import com.torlaria.stubs.im.ImServer;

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

    public static BackendServer backend() {
        return sBackend;
    }
}
