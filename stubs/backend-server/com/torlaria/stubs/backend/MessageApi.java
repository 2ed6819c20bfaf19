// Stands in for the app's backend: the messages tab (notices, comments, their read state), the
// chat records passed on by the IM server, push settings and statistics (message/*, push/*,
// statistic/*).
package com.torlaria.stubs.backend;

import com.alibaba.fastjson.JSONObject;
import com.torlaria.stubs.backend.BackendServer.Req;
import com.torlaria.stubs.backend.Store.Comm;
import com.torlaria.stubs.backend.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torlaria.stubs.backend.Store.fail;
import static com.torlaria.stubs.backend.Store.ok;

final class MessageApi {

    private static final List<Integer> COMMENTS = Arrays.asList(2, 3, 16, 17, 21);

    static JSONObject handle(String key, Req r) {
        Store s = r.s;
        switch (key) {
        case "app.example/appserver/message/comment":
            return list(r, 1);
        case "app.example/appserver/message/notify":
            return list(r, 2);
        case "app.example/appserver/message/show":
            return list(r, 0);
        case "app.example/appserver/message/info": {
            User u = r.me();
            for (JSONObject m : s.msgs)
                if (m.getString("id").equals(r.str("messageId")) && u.id.equals(m.getString("belongTo")))
                    return ok("message", view(s, m, u));
            return fail(249, "消息不存在");
        }
        case "app.example/appserver/message/num": {
            User u = r.me();
            return ok("unReadNum", unread(s, u, 1) + unread(s, u, 2));
        }
        case "app.example/appserver/message/sectionNum": {
            User u = r.me();
            return ok("commentNum", unread(s, u, 1), "notifyNum", unread(s, u, 2));
        }
        case "api.example/appserver/message/edit":
        case "api.example/appserver/message/modify": {
            // 1 read, 2 delete, 3 all of its type read, 4 all read, 5/6 notices/comments read, 8/9 cleared
            User u = r.me();
            int op = r.num("operateType"), type = -1;
            for (JSONObject m : s.msgs)
                if (m.getString("id").equals(r.str("msgId")))
                    type = m.getIntValue("msgtype");
            for (JSONObject m : s.msgs) {
                if (!u.id.equals(m.getString("belongTo")))
                    continue;
                boolean one = m.getString("id").equals(r.str("msgId"));
                int section = COMMENTS.contains(m.getIntValue("msgtype")) ? 1 : 2;
                if (op == 1 && one || op == 4 || op == 5 && section == 2 || op == 6 && section == 1
                        || op == 3 && (type < 0 || m.getIntValue("msgtype") == type))
                    m.put("status", Math.max(1, m.getIntValue("status")));
                if (op == 2 && one || op == 8 && section == 2 || op == 9 && section == 1)
                    m.put("status", 2);
            }
            return ok();
        }
        case "app.example/server/message/downloadChatMsg": {
            User u = r.me();
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject c : s.chats) {
                Comm group = s.communities.get(c.getString("groupId"));
                if (u.id.equals(c.getString("fromUserId")) || u.id.equals(c.getString("targetId"))
                        || group != null && group.members.containsKey(u.id))
                    mine.add(c);
            }
            JSONObject o = ok();
            o.put("rongChatMessageList", Store.page(mine, r.str("pagecursor"), o, "pagecursor"));
            return o;
        }
        case "api.reader.example/appserver/message/classify":
        case "api.reader.example/appserver/message/clipboard":
        case "api.reader.example/appserver/message/networkTest":
        case "app.example/server/statistic/error":
        case "api.reader.example/appserver/statistic/count":
            s.logs.add(key + " " + r.p);
            return ok();
        case "api.reader.example/appserver/push/create": {
            User u = r.user;
            int type = r.num("type");
            if (u != null) {
                if (r.str("deviceToken") != null)
                    u.deviceToken = r.str("deviceToken");
                if (type > 0 && type < u.push.length)
                    u.push[type] = r.num("status");
            }
            return ok();
        }
        default:
            return null;
        }
    }

    /** section 1 comments, 2 notices, 0 both; newest first, deleted ones left out. */
    private static JSONObject list(Req r, int section) {
        Store s = r.s;
        User u = r.me();
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject m : s.msgs)
            if (u.id.equals(m.getString("belongTo")) && m.getIntValue("status") != 2
                    && (section == 0 || (section == 1) == COMMENTS.contains(m.getIntValue("msgtype"))))
                list.add(0, view(s, m, u));
        JSONObject o = ok();
        o.put("messageList", Store.page(list, r.str("pagecursor"), o, "pagecursor"));
        return o;
    }

    private static int unread(Store s, User u, int section) {
        int n = 0;
        for (JSONObject m : s.msgs)
            if (u.id.equals(m.getString("belongTo")) && m.getIntValue("status") == 0
                    && (section == 1) == COMMENTS.contains(m.getIntValue("msgtype")))
                n++;
        return n;
    }

    /** The stored notice with the sender's relation to the reader as it is now. */
    private static JSONObject view(Store s, JSONObject m, User reader) {
        JSONObject v = new JSONObject(true);
        v.putAll(m);
        User from = s.users.get(m.getString("userId"));
        if (from != null) {
            v.put("relation", String.valueOf(s.relation(reader, from)));
            v.put("userName", from.userName);
            v.put("userIcon", from.userIcon);
        }
        return v;
    }

    /** Keeps a chat message from the IM server in the shape of the chat records (RCChatMessage). */
    static void recordChat(Store s, String from, String to, String chatType, String content, long time, String messageId) {
        boolean group = chatType != null && chatType.toUpperCase().contains("GROUP");
        User sender = s.users.get(from);
        JSONObject extra = new JSONObject(true);
        if (sender != null) {
            extra.put("userName", sender.userName);
            extra.put("userIcon", sender.userIcon);
            extra.put("gender", sender.gender);
            extra.put("userType", sender.userType);
        }
        Comm c = group ? s.communities.get(to) : null;
        if (c != null) {
            extra.put("communityId", c.id);
            extra.put("communityName", c.name);
            extra.put("communityCover", c.coverUrl);
        }
        JSONObject body = new JSONObject(true);
        body.put("content", content);
        body.put("extra", extra);
        JSONObject rec = new JSONObject(true);
        rec.put("msgUID", messageId);
        rec.put("classname", "RC:TxtMsg");
        rec.put("fromUserId", from);
        rec.put("targetId", to);
        rec.put("targetType", group ? "3" : "1");
        if (group)
            rec.put("groupId", to);
        rec.put("dateTime", time);
        rec.put("content", body);
        s.chats.add(rec);
    }
}
