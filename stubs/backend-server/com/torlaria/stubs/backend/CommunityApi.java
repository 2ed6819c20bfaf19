// Stands in for the app's backend: communities, their members, posts, tags and statistics, and
// the reading events held in them (community/*, graphicExcerpt/*).
package com.torlaria.stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torlaria.stubs.backend.BackendServer.Req;
import com.torlaria.stubs.backend.Store.Book;
import com.torlaria.stubs.backend.Store.Comm;
import com.torlaria.stubs.backend.Store.Ex;
import com.torlaria.stubs.backend.Store.Post;
import com.torlaria.stubs.backend.Store.Read;
import com.torlaria.stubs.backend.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torlaria.stubs.backend.Store.fail;
import static com.torlaria.stubs.backend.Store.ok;
import static com.torlaria.stubs.backend.Store.state;

final class CommunityApi {

    private static final long WEEK = 7L * 24 * 3600 * 1000;

    static JSONObject handle(String key, Req r) {
        Store s = r.s;
        User me = r.user;
        Comm c = s.communities.get(r.str("communityId"));
        switch (key) {
        case "api.example/appserver/community/check":
            return check(s, r, c);
        case "api.example/appserver/community/tagCheck": {
            // all of the community's tags, comma-separated: at most three, each short
            List<String> tags = ExcerptApi.list(r.str("tag"));
            boolean bad = tags.isEmpty() || tags.size() > 3;
            for (String t : tags)
                bad |= t.length() > 24;
            return bad ? state(1, "标签不合法") : state(0, null);
        }
        case "api.example/appserver/community/create": {
            User u = r.me();
            JSONObject bad = check(s, r, null);
            if (bad.getIntValue("stateCode") != 0)
                return bad;
            c = new Comm();
            c.id = s.nid();
            c.userId = u.id;
            c.createTime = Store.now();
            edit(c, r);
            c.members.put(u.id, c.createTime);
            s.communities.put(c.id, c);
            return ok("stateCode", 0, "id", c.id, "createTime", c.createTime);
        }
        case "app.example/server/community/edit": {
            if (c == null)
                return state(1, "社区不存在");
            if (!c.userId.equals(r.me().id))
                return state(1, "只有坑主可以编辑");
            JSONObject bad = check(s, r, c);
            if (bad.getIntValue("stateCode") != 0)
                return bad;
            edit(c, r);
            return state(0, null);
        }
        case "api.example/appserver/community/tag": {
            if (c == null || !c.userId.equals(r.me().id))
                return state(1, "只有坑主可以修改标签");
            c.tagList = ExcerptApi.list(r.str("tag"));
            return state(0, null);
        }
        case "app.example/server/community/delete": {
            if (c == null)
                return state(0, null);
            User u = r.me();
            if (!c.userId.equals(u.id))
                return state(1, "只有坑主可以解散");
            s.communities.remove(c.id);
            for (String id : c.members.keySet()) {
                JSONObject m = s.notify(id, 13, u);
                if (m != null)
                    s.communityFields(m, c);
            }
            return state(0, null);
        }
        case "app.example/appserver/community/importExcerpt": {
            User u = r.me();
            if (c == null || !s.member(c, u))
                return state(1, "你不是该社区成员");
            int n = 0;
            for (Ex e : s.excerpts.values())
                if (!e.deleted && e.userId.equals(u.id) && !"1".equals(e.publish) && e.communities.add(c.id))
                    n++;
            return state(n == 0 ? 2 : 0, null);
        }
        case "app.example/appserver/community/heatTag": {
            Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
            for (Comm x : s.communities.values())
                for (String t : x.tagList)
                    counts.put(t, counts.containsKey(t) ? counts.get(t) + 1 : 1);
            List<String> tags = new ArrayList<String>(counts.keySet());
            Collections.sort(tags, byCount(counts));
            JSONObject o = ok();
            o.put("tagList", Store.page(tags, r.str("pagecursor"), o, "pagecursor"));
            return o;
        }
        case "app.example/server/community/list": {
            User u = r.who();
            List<Comm> list = new ArrayList<Comm>();
            for (Comm x : s.communities.values()) {
                int type = r.num("type");
                boolean own = x.userId.equals(u.id);
                if (x.members.containsKey(u.id) && (type == 0 || type == 1 && own || type == 3 && !own))
                    list.add(0, x);
            }
            return grid(s, list, r, u);
        }
        case "app.example/server/community/show":
            return show(s, r, c);
        case "app.example/server/community/favorite": {
            if (c == null)
                return fail(249, "该社区已解散");
            List<Ex> list = new ArrayList<Ex>();
            for (Ex e : s.excerpts.values())
                if (!e.deleted && e.selects.contains(c.id))
                    list.add(0, e);
            return ExcerptApi.excerptPage(s, list, r, me);
        }
        case "app.example/server/community/select": {
            Ex e = s.excerpt(r.str("excerptId"));
            if (c == null || e == null || !c.userId.equals(r.me().id))
                return fail(400, "只有坑主可以设为精选");
            if (!e.selects.remove(c.id))
                e.selects.add(c.id);
            return ok();
        }
        case "api.reader.example/appserver/community/setToTop": {
            if (c == null || !c.userId.equals(r.me().id))
                return fail(400, "只有坑主可以置顶");
            Ex e = s.excerpt(r.str("excerptId"));
            if (e != null && !e.tops.remove(c.id))
                e.tops.add(c.id);
            Post p = s.posts.get(r.str("graphicExcerptId"));
            if (p != null)
                p.top = !p.top;
            return ok();
        }
        case "app.example/server/community/member": {
            if (c == null)
                return fail(249, "该社区已解散");
            List<String> ids = new ArrayList<String>(c.members.keySet());
            final Map<String, Integer> posts = new LinkedHashMap<String, Integer>();
            for (String id : ids)
                posts.put(id, 0);
            for (Ex e : s.excerpts.values())
                if (s.inCommunity(e, c) && posts.containsKey(e.userId))
                    posts.put(e.userId, posts.get(e.userId) + 1);
            int sort = r.num("memberSort");
            if (sort == 1)
                Collections.reverse(ids); // newest members first
            else if (sort == 2)
                Collections.sort(ids, byCount(posts));
            ids.remove(c.userId);
            ids.add(0, c.userId);
            JSONObject o = ok("member", s.member(c, me) ? 1 : 0, "userId", c.userId);
            JSONArray a = new JSONArray();
            for (String id : Store.page(ids, r.str("pagecursor"), o, "pagecursor")) {
                JSONObject m = s.user(s.users.get(id), me);
                m.put("excerptNum", posts.get(id));
                m.put("relateTime", c.members.get(id));
                a.add(m);
            }
            o.put("memberList", a);
            return o;
        }
        case "app.example/server/community/num": {
            User u = r.who();
            JSONArray a = new JSONArray();
            for (Comm x : s.communities.values())
                if (x.members.containsKey(u.id)) {
                    long seen = x.views.containsKey(u.id) ? x.views.get(u.id) : x.members.get(u.id);
                    int n = 0;
                    for (Ex e : s.excerpts.values())
                        if (s.inCommunity(e, x) && e.createTime > seen && !e.userId.equals(u.id))
                            n++;
                    for (Post p : s.posts.values())
                        if (x.id.equals(p.communityId) && p.createTime > seen && !p.userId.equals(u.id))
                            n++;
                    JSONObject j = new JSONObject(true);
                    j.put("communityId", x.id);
                    j.put("unReadNum", n);
                    a.add(j);
                }
            return ok("communityNumList", a, "delay", 60);
        }
        case "api.example/appserver/community/addCheck": {
            User u = r.me();
            if (c == null)
                return state(1, "该社区已解散");
            if (s.member(c, u))
                return state(1, "你已经是该社区成员");
            if (c.members.size() >= s.memberLimit(c))
                return state(1, "该社区成员已满");
            if (u.amount < c.carrot)
                return state(1, "余额不足");
            return state(0, null);
        }
        case "api.example/appserver/community/add":
            return add(s, r, c);
        case "app.example/appserver/community/reject": {
            User u = r.me();
            JSONObject apply = null;
            for (JSONObject m : s.msgs)
                if (m.getString("id").equals(r.str("messageId")) && u.id.equals(m.getString("belongTo")))
                    apply = m;
            if (apply == null)
                return state(1, "申请不存在");
            c = s.communities.get(apply.getString("communityId"));
            User applicant = s.users.get(apply.getString("userId"));
            apply.put("permit", "2");
            if (c != null && applicant != null && c.applicants.remove(applicant.id)) {
                if (c.carrot > 0) {
                    applicant.amount += c.carrot;
                    s.expense(applicant, 12, c.carrot, "communityId", c.id, "name", c.name, "coverUrl", c.coverUrl);
                }
                JSONObject m = s.notify(applicant.id, 112, u, "postscript", r.str("postscript"), "carrot",
                        String.valueOf(c.carrot));
                if (m != null)
                    s.communityFields(m, c);
            }
            return state(0, null);
        }
        case "app.example/appserver/community/quit": {
            User u = r.me();
            if (c == null)
                return state(0, null);
            String who = r.str("userId") == null ? u.id : r.str("userId");
            if (!who.equals(u.id) && !c.userId.equals(u.id))
                return state(1, "只有坑主可以请出成员");
            if (who.equals(c.userId))
                return state(1, "坑主不能退出");
            c.members.remove(who);
            if (!who.equals(u.id)) {
                JSONObject m = s.notify(who, 14, u);
                if (m != null)
                    s.communityFields(m, c);
            }
            return state(0, null);
        }
        case "api.reader.example/appserver/community/push":
            if (c == null)
                return fail(249, "该社区已解散");
            c.push.put(r.me().id, r.num("status"));
            return ok();
        case "api.example/appserver/community/chatGroupPush":
            if (c == null)
                return fail(249, "该社区已解散");
            c.groupPush.put(r.me().id, r.num("status"));
            return ok();
        case "api.reader.example/appserver/community/public":
            if (c == null || !c.userId.equals(r.me().id))
                return fail(400, "只有坑主可以设置");
            c.publicScope = r.num("operate");
            return ok();
        case "app.example/server/community/statistics":
            return statistics(s, c, me);
        case "app.example/appserver/community/rewardRanking": {
            final Map<String, Integer> sums = new LinkedHashMap<String, Integer>();
            long since = r.num("type") == 2 ? Store.now() - WEEK : 0;
            if (c != null)
                for (JSONObject rw : c.rewards)
                    if (rw.getLongValue("createTime") >= since && rw.getIntValue("type") == 1) {
                        String id = rw.getString("relateUserId");
                        sums.put(id, (sums.containsKey(id) ? sums.get(id) : 0) + rw.getIntValue("carrot"));
                    }
            List<String> ids = new ArrayList<String>(sums.keySet());
            Collections.sort(ids, byCount(sums));
            JSONObject o = ok();
            JSONArray a = new JSONArray();
            for (String id : Store.page(ids, r.str("pagecursor"), o, "pagecursor")) {
                User u = s.users.get(id);
                JSONObject j = new JSONObject(true);
                j.put("id", u.id);
                j.put("userName", u.userName);
                j.put("userIcon", u.userIcon);
                j.put("userType", u.userType);
                j.put("carrot", sums.get(id));
                a.add(j);
            }
            o.put("rankingList", a);
            return o;
        }
        case "api.example/appserver/community/preInvite": {
            if (c == null)
                return state(1, "该社区不存在");
            Read ev = s.reads.get(r.str("readActivityId"));
            List<Ex> list = ev != null ? s.readExcerpts(ev) : new ArrayList<Ex>();
            if (ev == null)
                for (Ex e : ExcerptApi.hot(s.excerpts.values(), me, null))
                    if (s.inCommunity(e, c))
                        list.add(e);
            JSONObject o = state(0, null);
            if (!list.isEmpty()) {
                o.put("excerptInfo", s.excerpt(list.get(0), me));
                String fileKey = "img/" + BackendServer.uuid() + ".jpg", token = BackendServer.uuid();
                s.uploadTokens.put(token, fileKey);
                o.put("token", token);
                o.put("fileKey", fileKey);
            }
            return o;
        }
        // ---- community posts ----
        case "api.example/appserver/graphicExcerpt/create":
            return createPost(s, r, c);
        case "app.example/appserver/graphicExcerpt/info": {
            Post p = s.posts.get(r.str("graphicExcerptId"));
            if (p == null)
                return fail(400, "该内容已被删除");
            return ok("graphicExcerpt", s.post(p, me));
        }
        case "app.example/server/graphicExcerpt/delete": {
            User u = r.me();
            Post p = s.posts.get(r.str("graphicExcerptId"));
            Comm pc = p == null ? null : s.communities.get(p.communityId);
            if (p != null && (p.userId.equals(u.id) || pc != null && pc.userId.equals(u.id)))
                s.posts.remove(p.id);
            return ok();
        }
        case "api.reader.example/appserver/graphicExcerpt/report": {
            Post p = s.posts.get(r.str("id"));
            if (p != null)
                p.reports.add(r.me().id);
            return ok();
        }
        default:
            return ReadApi.handle(key, r, c);
        }
    }

    private static JSONObject check(Store s, Req r, Comm self) {
        String name = r.str("name");
        if (name == null || name.length() > 20)
            return state(1, "社区名称不合法");
        for (Comm x : s.communities.values())
            if (x != self && x.name.equals(name) && (self == null || !x.id.equals(r.str("communityId"))))
                return state(2, "社区名称已存在");
        if (r.num("carrot") < 0)
            return state(3, "门票不合法");
        return state(0, null);
    }

    private static void edit(Comm c, Req r) {
        c.name = r.str("name");
        if (r.p.containsKey("introduction"))
            c.introduction = r.p.get("introduction");
        if (r.str("coverUrl") != null)
            c.coverUrl = r.str("coverUrl");
        c.communityType = r.num("communityType");
        c.carrot = c.communityType == 1 ? 0 : r.num("carrot");
        c.memberExcerpt = r.num("memberExcerpt");
        c.ownerExcerpt = r.num("ownerExcerpt");
        if (r.str("tag") != null)
            c.tagList = ExcerptApi.list(r.str("tag"));
    }

    /** Joining: direct for type 1, otherwise an application to the leader; a ticket is paid up front. */
    private static JSONObject add(Store s, Req r, Comm c) {
        User u = r.me();
        if (c == null)
            return state(1, "该社区已解散");
        String postscript = r.p.get("postscript");
        if (postscript != null && postscript.length() > 50)
            return state(6, "附言过长");
        User who = s.users.get(r.str("userId"));
        if (who == null)
            return state(1, "用户不存在");
        if (!who.id.equals(u.id)) {
            // the leader passes an application
            if (!c.userId.equals(u.id))
                return state(1, "只有坑主可以通过申请");
            if (!c.applicants.remove(who.id))
                return state(5, "申请已处理");
            for (JSONObject m : s.msgs)
                if (m.getIntValue("msgtype") == 11 && who.id.equals(m.getString("userId")) && c.id.equals(m.getString("communityId")))
                    m.put("permit", "1");
            join(s, c, who, u);
            return state(0, null);
        }
        if (s.member(c, u))
            return state(0, null);
        if (c.members.size() >= s.memberLimit(c))
            return state(1, "该社区成员已满");
        if (c.applicants.contains(u.id))
            return state(0, null);
        if (c.carrot > 0) {
            if (!s.pay(u, c.carrot))
                return state(1, "余额不足");
            s.expense(u, 11, c.carrot, "communityId", c.id, "name", c.name, "coverUrl", c.coverUrl);
        }
        if (c.communityType == 1) {
            join(s, c, u, null);
        } else {
            c.applicants.add(u.id);
            JSONObject m = s.notify(c.userId, 11, u, "content", c.name, "postscript", postscript, "permit", "0");
            if (m != null)
                s.communityFields(m, c);
        }
        return state(0, null);
    }

    private static void join(Store s, Comm c, User u, User leader) {
        c.members.put(u.id, Store.now());
        User owner = s.users.get(c.userId);
        if (c.carrot > 0 && owner != null) {
            owner.amount += c.carrot;
            s.expense(owner, 13, c.carrot, "communityId", c.id, "name", c.name, "coverUrl", c.coverUrl,
                    "relateUserId", u.id, "userName", u.userName, "userIcon", u.userIcon);
        }
        if (leader != null) {
            JSONObject m = s.notify(u.id, 12, leader, "carrot", c.carrot > 0 ? String.valueOf(c.carrot) : null);
            if (m != null)
                s.communityFields(m, c);
        } else {
            JSONObject m = s.notify(c.userId, 111, u, "content", c.name);
            if (m != null)
                s.communityFields(m, c);
        }
    }

    /** GetCommunityGridResult; the counts are the user's own posts: public, private and reposted. */
    static JSONObject grid(Store s, List<Comm> list, Req r, User u) {
        JSONObject o = ok();
        int pub = 0, pri = 0, reposts = 0;
        if (u != null)
            for (Ex e : s.excerpts.values()) {
                if (e.deleted)
                    continue;
                if (e.userId.equals(u.id)) {
                    if ("1".equals(e.publish))
                        pri++;
                    else
                        pub++;
                }
                if (e.reposts.containsKey(u.id))
                    reposts++;
            }
        o.put("publicNum", pub);
        o.put("privateNum", pri);
        o.put("publicRepostNum", reposts);
        o.put("totalRepostNum", reposts);
        JSONArray a = new JSONArray();
        for (Comm c : Store.page(list, r.str("pagecursor"), o, "pagecursor"))
            a.add(s.community(c, u));
        o.put("communityList", a);
        return o;
    }

    private static JSONObject show(Store s, Req r, Comm c) {
        User me = r.user;
        if (c == null)
            return fail(249, "该社区已解散");
        User owner = s.users.get(c.userId);
        JSONObject info = new JSONObject(true);
        info.put("name", c.name);
        info.put("userId", c.userId);
        info.put("userName", owner.userName);
        info.put("userIcon", owner.userIcon);
        info.put("userType", owner.userType);
        info.put("communityType", c.communityType);
        info.put("carrot", c.carrot);
        boolean member = s.member(c, me);
        info.put("member", member ? 1 : me != null && c.applicants.contains(me.id) ? 2 : 0);
        Read lead = s.runningRead(c, 0), together = s.runningRead(c, 1);
        boolean applying = false;
        for (Read x : s.reads.values())
            applying |= x.communityId.equals(c.id) && x.active == 2 && me != null && x.activityUserId.equals(me.id);
        info.put("active", applying ? 2 : lead != null ? 1 : 0);
        info.put("curruntUserNum", c.members.size());
        info.put("memberLimit", s.memberLimit(c));
        int selects = 0;
        for (Ex e : s.excerpts.values())
            if (!e.deleted && e.selects.contains(c.id))
                selects++;
        info.put("selectNum", selects);
        info.put("memberExcerpt", c.memberExcerpt);
        info.put("ownerExcerpt", c.ownerExcerpt);
        info.put("userPush", me != null && c.push.containsKey(me.id) ? c.push.get(me.id) : 0);
        info.put("chatGroupId", c.id);
        info.put("chatGroupPush", me != null && c.groupPush.containsKey(me.id) ? c.groupPush.get(me.id) : 0);
        info.put("readActivityId", lead == null || lead.active != 1 ? null : lead.id);
        info.put("newActivityId", together == null || together.active != 1 ? null : together.id);
        info.put("tagList", c.tagList);

        // posts: excerpts, community posts, rewards and ended reading events, newest first
        List<Object[]> all = new ArrayList<Object[]>(), tops = new ArrayList<Object[]>();
        for (Ex e : s.excerpts.values())
            if (!"1".equals(e.publish) && s.inCommunity(e, c))
                (e.tops.contains(c.id) ? tops : all).add(new Object[] {e.createTime, e});
        for (Post p : s.posts.values())
            if (c.id.equals(p.communityId))
                (p.top ? tops : all).add(new Object[] {p.createTime, p});
        for (JSONObject rw : c.rewards)
            all.add(new Object[] {rw.getLongValue("createTime"), rw});
        for (Read x : s.reads.values())
            if (x.communityId.equals(c.id) && x.active == 0 && x.endTime > 0)
                all.add(new Object[] {x.endTime, x});
        Comparator<Object[]> newest = new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) b[0], (Long) a[0]);
            }
        };
        Collections.sort(all, newest);
        JSONObject o = ok("communityInfo", info);
        JSONArray posts = new JSONArray();
        for (Object[] x : Store.page(all, r.str("pagecursor"), o, "pagecursor"))
            posts.add(post(s, x[1], me));
        JSONArray topPosts = new JSONArray();
        for (Object[] x : tops)
            topPosts.add(post(s, x[1], me));
        o.put("communityPostList", posts);
        o.put("communityTopList", topPosts);
        if (lead != null && lead.active == 1) {
            JSONObject tip = ReadApi.tip(s, lead, me);
            o.put("activityTip", tip);
            // the feed opens with the tip, where members remind the leader
            if (r.str("pagecursor") == null) {
                JSONObject p = new JSONObject(true);
                p.put("postType", 6);
                p.put("activityTip", tip);
                posts.add(0, p);
            }
        }
        int stats = 0;
        if (member) {
            Long last = c.views.get(me.id + ":stats");
            if (last == null || Store.now() - last > WEEK) {
                stats = last == null ? 0 : 1; // not on the first visit after joining
                c.views.put(me.id + ":stats", Store.now());
            }
            c.views.put(me.id, Store.now());
        }
        o.put("viewStatistics", stats);
        return o;
    }

    private static JSONObject post(Store s, Object item, User me) {
        JSONObject p = new JSONObject(true);
        if (item instanceof Ex) {
            p.put("postType", 1);
            JSONObject e = s.excerpt((Ex) item, me);
            e.put("isTop", ((Ex) item).tops.size() > 0);
            p.put("excerptVo", e);
        } else if (item instanceof Post) {
            p.put("postType", 2);
            p.put("graphicExcerpt", s.post((Post) item, me));
        } else if (item instanceof Read) {
            p.put("postType", 4);
            p.put("readActivity", s.read((Read) item));
        } else {
            p.put("postType", 3);
            p.put("transactionRecord", item);
        }
        return p;
    }

    private static JSONObject createPost(Store s, Req r, Comm c) {
        User u = r.me();
        if (c == null)
            return state(3, "萝卜坑不存在");
        if (!s.member(c, u))
            return state(4, "非萝卜坑成员");
        String content = r.p.get("content");
        JSONArray imgs;
        try {
            imgs = r.str("imgJson") == null ? new JSONArray() : JSON.parseArray(r.str("imgJson"));
        } catch (JSONException e) {
            imgs = new JSONArray();
        }
        if ((content == null || content.trim().isEmpty()) && imgs.isEmpty() && r.str("bookName") == null)
            return state(2, "不能全为空");
        if (content != null && content.length() > 2000)
            return state(1, "内容过长");
        Post p = new Post();
        p.id = s.nid();
        p.communityId = c.id;
        p.userId = u.id;
        p.content = content;
        p.coverUrl = r.str("coverUrl");
        p.bookLink = r.str("bookLink");
        p.bookName = r.str("bookName");
        p.author = r.str("author");
        p.bookDescript = r.str("bookDescript");
        Book b = r.str("bookId") != null ? s.books.get(r.str("bookId")) : s.book(p.bookName, p.author);
        p.bookId = b == null ? null : b.id;
        p.createTime = Store.now();
        for (Object x : imgs) {
            JSONObject in = (JSONObject) x, img = new JSONObject(true);
            img.put("originUrl", in.getString("originUrl"));
            img.put("postfix", in.getString("postfix"));
            img.put("param", in.getString("param"));
            p.imgList.add(img);
        }
        s.posts.put(p.id, p);
        return ok("stateCode", 0, "id", p.id, "createTime", p.createTime);
    }

    private static JSONObject statistics(Store s, Comm c, User me) {
        if (c == null)
            return fail(249, "该社区已解散");
        long weekAgo = Store.now() - WEEK;
        int weekly = 0, owner = 0, reads = 0, readPosts = 0, leadReads = 0, leadPosts = 0, rewards = 0, rewardMembers = 0,
                tickets = 0;
        java.util.Set<String> active = new java.util.HashSet<String>();
        long last = 0;
        for (Ex e : s.excerpts.values())
            if (s.inCommunity(e, c)) {
                if (e.createTime > weekAgo) {
                    weekly++;
                    active.add(e.userId);
                }
                if (e.userId.equals(c.userId))
                    owner++;
                last = Math.max(last, e.createTime);
            }
        for (Read x : s.reads.values())
            if (x.communityId.equals(c.id) && x.active != 2) {
                int posts = s.readExcerpts(x).size();
                if (x.type == 0) {
                    leadReads++;
                    leadPosts += posts;
                } else {
                    reads++;
                    readPosts += posts;
                }
            }
        for (JSONObject rw : c.rewards) {
            if (rw.getIntValue("type") == 1)
                rewards += rw.getIntValue("carrot");
            else
                rewardMembers += rw.getIntValue("carrot");
        }
        User leader = s.users.get(c.userId);
        for (JSONObject x : leader.expenses)
            if (x.getIntValue("type") == 13 && c.id.equals(x.getString("communityId")))
                tickets += x.getIntValue("carrot");
        int percent = c.members.isEmpty() ? 0 : active.size() * 100 / c.members.size();
        return ok("user", s.user(leader, me), "activePercentage", percent + "%", "activeTime", last,
                "activeMember", active.size(), "weeklyPostNum", weekly, "ownerPostNum", owner, "readActivityNum", reads,
                "readActivityPost", readPosts, "activityNum", leadReads, "activityPostNum", leadPosts, "rewardNum", rewards,
                "rewardMemberNum", rewardMembers, "ticketReceipt", tickets, "isShow", me != null && c.userId.equals(me.id) ? 0 : -1); // 0: the leader sees the figures
    }

    static <K> Comparator<K> byCount(final Map<K, Integer> counts) {
        return new Comparator<K>() {
            @Override
            public int compare(K a, K b) {
                return counts.get(b) - counts.get(a);
            }
        };
    }
}
