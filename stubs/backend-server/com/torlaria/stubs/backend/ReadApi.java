// Stands in for the app's backend: reading events in communities, leader-reads (type 0) and
// read-togethers (type 1) with their deposits, audits, members, excerpts and reminders.
package com.torlaria.stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torlaria.stubs.backend.BackendServer.Req;
import com.torlaria.stubs.backend.Store.Book;
import com.torlaria.stubs.backend.Store.Comm;
import com.torlaria.stubs.backend.Store.Ex;
import com.torlaria.stubs.backend.Store.Read;
import com.torlaria.stubs.backend.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.torlaria.stubs.backend.Store.fail;
import static com.torlaria.stubs.backend.Store.ok;
import static com.torlaria.stubs.backend.Store.state;

final class ReadApi {

    static JSONObject handle(String key, Req r, Comm c) {
        Store s = r.s;
        User me = r.user;
        Read ev = s.reads.get(r.str("readActivityId"));
        switch (key) {
        case "api.reader.example/appserver/community/preActivity": {
            User u = r.me();
            if (c == null || !c.userId.equals(u.id))
                return state(1, "只有坑主可以领读");
            if (s.runningRead(c, 0) != null)
                return state(2, "已有领读进行中");
            return ok("stateCode", 0, "readActivityId", create(s, c, u, 0, r.str("bookId"), 0, 0).id);
        }
        case "api.reader.example/appserver/community/activityStart": {
            User u = r.me();
            if (ev == null || !ev.activityUserId.equals(u.id) || ev.type != 0)
                return state(1, "领读不存在");
            if (ev.active == 0) {
                ev.active = 1;
                ev.createTime = Store.now();
                ev.tipId = s.nid();
                for (String id : c == null ? new ArrayList<String>() : new ArrayList<String>(c.members.keySet()))
                    notifyRead(s, id, 19, u, ev);
            }
            return state(0, null);
        }
        case "api.reader.example/appserver/community/applyActivity": {
            User u = r.me();
            if (c == null || !s.member(c, u))
                return state(1, "你不是该社区成员");
            if (s.runningRead(c, 1) != null)
                return state(2, "已有一起读进行中");
            int carrot = Math.max(0, r.num("carrot"));
            if (!s.pay(u, carrot))
                return state(3, "余额不足");
            boolean leader = c.userId.equals(u.id);
            ev = create(s, c, u, 1, r.str("bookId"), carrot, leader ? 1 : 2);
            if (carrot > 0)
                s.expense(u, 15, carrot, "communityId", c.id, "name", c.name, "coverUrl", c.coverUrl,
                        "bookName", bookName(s, ev));
            ev.members.put(u.id, Store.now());
            if (!leader)
                notifyRead(s, c.userId, 117, u, ev).put("permit", "0");
            return ok("stateCode", 0, "readActivityId", ev.id);
        }
        case "api.reader.example/appserver/community/verifyActivity": {
            User u = r.me();
            if (ev == null || ev.active != 2)
                return state(1, "申请已处理");
            Comm ec = s.communities.get(ev.communityId);
            if (ec == null || !ec.userId.equals(u.id))
                return state(1, "只有坑主可以审核");
            User applicant = s.users.get(ev.activityUserId);
            for (JSONObject m : s.msgs)
                if (m.getIntValue("msgtype") == 117 && ev.id.equals(m.getString("readActivityId")))
                    m.put("permit", r.num("type") == 2 ? "1" : "2");
            if (r.num("type") == 2) {
                if (s.runningRead(ec, 1) != ev)
                    return state(2, "已有一起读进行中");
                ev.active = 1;
                ev.createTime = Store.now();
                notifyRead(s, applicant.id, 120, u, ev);
            } else {
                refund(s, ev, applicant, 16);
                s.reads.remove(ev.id);
                notifyRead(s, applicant.id, 118, u, ev).put("postscript", r.str("postscript"));
            }
            return state(0, null);
        }
        case "api.reader.example/appserver/community/cancelActivity": {
            User u = r.me();
            if (ev == null || ev.active != 2 || !ev.activityUserId.equals(u.id))
                return fail(400, "申请已处理");
            refund(s, ev, u, 16);
            s.reads.remove(ev.id);
            for (JSONObject m : s.msgs)
                if (m.getIntValue("msgtype") == 117 && ev.id.equals(m.getString("readActivityId")))
                    m.put("permit", "2");
            return ok();
        }
        case "api.reader.example/appserver/community/remindAuditor": {
            User u = r.me();
            if (ev == null || ev.active != 2)
                return fail(400, "申请已处理");
            ev.reminders.put(u.id, Store.now());
            notifyRead(s, s.communities.get(ev.communityId).userId, 129, u, ev);
            return ok();
        }
        case "api.reader.example/appserver/community/joinActivity": {
            User u = r.me();
            if (ev == null || ev.active != 1)
                return state(1, "一起读已结束");
            if (ev.members.containsKey(u.id))
                return state(3, null);
            Comm ec = s.communities.get(ev.communityId);
            if (!s.member(ec, u))
                return state(1, "你不是该社区成员");
            if (!s.pay(u, ev.carrot))
                return state(2, "余额不足");
            if (ev.carrot > 0)
                s.expense(u, 15, ev.carrot, "communityId", ec.id, "name", ec.name, "coverUrl", ec.coverUrl,
                        "bookName", bookName(s, ev));
            ev.members.put(u.id, Store.now());
            return state(0, null);
        }
        case "api.example/appserver/community/preStop":
            if (ev == null)
                return fail(249, "活动不存在");
            return ok("postNum", s.readExcerpts(ev).size());
        case "api.reader.example/appserver/community/activityStop":
            return stop(s, r.me(), ev);
        case "app.example/appserver/community/activityInfo":
        case "app.example/appserver/community/readInfo": {
            if (ev == null)
                return fail(249, "活动不存在");
            Comm ec = s.communities.get(ev.communityId);
            JSONObject info = s.read(ev);
            int own = 0;
            for (Ex e : s.readExcerpts(ev))
                if (e.userId.equals(ev.activityUserId))
                    own++;
            info.put("ownerPostNum", own);
            JSONObject o = ok("stateCode", 0, "readActivity", info, "userId", ev.type == 0 ? ev.activityUserId
                    : ec == null ? null : ec.userId, "activityUserId", ev.activityUserId);
            if (ev.type == 1)
                o.put("join", me != null && ev.members.containsKey(me.id) ? 1 : 0);
            o.put("reminded", me != null && ev.reminders.containsKey(me.id));
            List<String> ids = new ArrayList<String>(s.readers(ev).keySet());
            JSONArray a = new JSONArray();
            List<Ex> posts = s.readExcerpts(ev);
            for (String id : Store.page(ids, r.str("pagecursor"), o, "pagecursor")) {
                JSONObject m = s.user(s.users.get(id), me);
                int n = 0;
                for (Ex e : posts)
                    if (e.userId.equals(id))
                        n++;
                m.put("excerptNum", n);
                m.put("income", ev.income.containsKey(id) ? ev.income.get(id) : 0);
                m.put("relateTime", s.readers(ev).get(id));
                a.add(m);
            }
            o.put("userList", a);
            return o;
        }
        case "app.example/appserver/community/readActivity": {
            List<Read> list = new ArrayList<Read>();
            int total = 0;
            for (Read x : s.reads.values())
                if (c != null && x.communityId.equals(c.id)) {
                    total++;
                    if (x.type == r.num("type"))
                        list.add(0, x);
                }
            JSONObject o = ok("total", total, "activityNum", list.size());
            JSONArray a = new JSONArray();
            for (Read x : Store.page(list, r.str("pagecursor"), o, "pagecursor"))
                a.add(s.read(x));
            o.put("activityList", a);
            return o;
        }
        case "app.example/appserver/community/activityExcerpt": {
            if (ev == null)
                return fail(249, "活动不存在");
            List<Ex> list = new ArrayList<Ex>();
            int type = r.num("contentType");
            for (Ex e : s.readExcerpts(ev))
                if (type == 0 || (type == 1) == (e.audioUri != null))
                    list.add(e);
            if (r.num("excerptSort") == 1)
                Collections.sort(list, new Comparator<Ex>() {
                    @Override
                    public int compare(Ex a, Ex b) {
                        return a.bookPage - b.bookPage;
                    }
                });
            return ExcerptApi.excerptPage(s, list, r, me).fluentPut("stateCode", 0).fluentPut("contentType", type);
        }
        case "app.example/appserver/community/actMemExcerpt": {
            if (ev == null)
                return fail(249, "活动不存在");
            List<Ex> list = new ArrayList<Ex>();
            for (Ex e : s.readExcerpts(ev))
                if (e.userId.equals(r.str("userId")))
                    list.add(e);
            return ExcerptApi.excerptPage(s, list, r, me);
        }
        case "app.example/appserver/community/recentActivity": {
            User u = r.me();
            JSONArray a = new JSONArray();
            for (Read x : s.reads.values())
                if (x.active == 1 && (x.members.containsKey(u.id) || x.type == 0
                        && s.member(s.communities.get(x.communityId), u)))
                    a.add(0, s.read(x));
            return ok("bookList", a);
        }
        case "api.reader.example/appserver/community/remind": {
            User u = r.me();
            if (ev == null || ev.active != 1 || ev.type != 0)
                return state(1, "领读已结束");
            if (ev.reminders.containsKey(u.id))
                return state(2, "你已经提醒过了");
            ev.reminders.put(u.id, Store.now());
            notifyRead(s, ev.activityUserId, 116, u, ev);
            return state(0, null);
        }
        case "app.example/appserver/community/reminder": {
            Read found = null;
            for (Read x : s.reads.values())
                if (x.tipId != null && x.tipId.equals(r.str("activityTipId")))
                    found = x;
            List<String> ids = found == null ? new ArrayList<String>() : new ArrayList<String>(found.reminders.keySet());
            Collections.reverse(ids);
            JSONObject o = ok();
            List<User> users = new ArrayList<User>();
            for (String id : Store.page(ids, r.str("pagecursor"), o, "pagecursor"))
                users.add(s.users.get(id));
            o.put("userList", s.users(users, me));
            return o;
        }
        default:
            return null;
        }
    }

    private static Read create(Store s, Comm c, User u, int type, String bookId, int carrot, int active) {
        Read ev = new Read();
        ev.id = s.nid();
        ev.communityId = c.id;
        ev.bookId = bookId;
        ev.activityUserId = u.id;
        ev.type = type;
        ev.carrot = carrot;
        ev.active = active;
        ev.createTime = Store.now();
        s.reads.put(ev.id, ev);
        return ev;
    }

    /**
     * Ends an event. A read-together shares the deposits among the members who posted excerpts of the
     * book; with no posts every deposit goes back.
     */
    private static JSONObject stop(Store s, User u, Read ev) {
        if (ev == null)
            return state(1, "活动不存在");
        Comm c = s.communities.get(ev.communityId);
        if (ev.active == 0)
            return ok("stateCode", 3, "readActivity", s.read(ev), "postNum", s.readExcerpts(ev).size(),
                    "joinNum", s.readers(ev).size());
        if (!ev.activityUserId.equals(u.id) && (c == null || !c.userId.equals(u.id)))
            return state(1, "只有发起人可以结束");
        ev.active = 0;
        ev.endTime = Store.now();
        List<Ex> posts = s.readExcerpts(ev);
        if (ev.type == 1 && ev.carrot > 0) {
            List<String> posted = new ArrayList<String>();
            for (String id : ev.members.keySet())
                for (Ex e : posts)
                    if (e.userId.equals(id) && !posted.contains(id))
                        posted.add(id);
            int pool = ev.carrot * ev.members.size();
            for (String id : ev.members.keySet()) {
                User m = s.users.get(id);
                if (posted.isEmpty()) {
                    refund(s, ev, m, 16);
                    notifyRead(s, id, 124, u, ev).put("carrot", String.valueOf(ev.carrot));
                } else if (posted.contains(id)) {
                    int share = pool / posted.size();
                    m.amount += share;
                    ev.income.put(id, share);
                    s.expense(m, 17, share, "communityId", ev.communityId, "bookName", bookName(s, ev));
                    notifyRead(s, id, 121, u, ev).put("carrot", String.valueOf(share));
                } else {
                    notifyRead(s, id, 126, u, ev).put("carrot", String.valueOf(ev.carrot));
                }
            }
        } else if (ev.type == 0) {
            for (String id : c == null ? ev.members.keySet() : c.members.keySet())
                notifyRead(s, id, 20, u, ev);
        }
        return ok("stateCode", 0, "readActivity", s.read(ev), "postNum", posts.size(), "joinNum", s.readers(ev).size());
    }

    private static void refund(Store s, Read ev, User u, int type) {
        if (ev.carrot <= 0 || u == null)
            return;
        u.amount += ev.carrot;
        s.expense(u, type, ev.carrot, "communityId", ev.communityId, "bookName", bookName(s, ev));
    }

    private static String bookName(Store s, Read ev) {
        Book b = ev.bookId == null ? null : s.books.get(ev.bookId);
        return b == null ? null : b.bookName;
    }

    private static JSONObject notifyRead(Store s, String to, int type, User from, Read ev) {
        Book b = ev.bookId == null ? null : s.books.get(ev.bookId);
        JSONObject m = s.notify(to, type, from, "readActivityId", ev.id, "bookName", b == null ? null : b.bookName,
                "author", b == null ? null : b.author);
        if (m == null)
            return new JSONObject();
        Comm c = s.communities.get(ev.communityId);
        if (c != null)
            s.communityFields(m, c);
        return m;
    }

    /** The tip on a running leader-read: whether this user has reminded the leader, and who did. */
    static JSONObject tip(Store s, Read ev, User me) {
        List<User> users = new ArrayList<User>();
        for (String id : ev.reminders.keySet())
            users.add(0, s.users.get(id));
        JSONObject t = new JSONObject(true);
        t.put("id", ev.tipId);
        t.put("readActivityId", ev.id);
        t.put("bookName", bookName(s, ev));
        t.put("status", me != null && ev.reminders.containsKey(me.id) ? 1 : 0);
        t.put("remindNum", users.size());
        t.put("userList", s.users(users, null));
        return t;
    }
}
