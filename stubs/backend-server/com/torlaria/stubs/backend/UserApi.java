// Stands in for the app's backend: sign-in, profiles, follows, shields, identity verification and
// the user's book lists (user/*, friendship/*).
package com.torlaria.stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torlaria.stubs.backend.BackendServer.Req;
import com.torlaria.stubs.backend.BackendServer.Status;
import com.torlaria.stubs.backend.Store.Auth;
import com.torlaria.stubs.backend.Store.Book;
import com.torlaria.stubs.backend.Store.Comm;
import com.torlaria.stubs.backend.Store.Ex;
import com.torlaria.stubs.backend.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.torlaria.stubs.backend.Store.ok;
import static com.torlaria.stubs.backend.Store.state;

final class UserApi {

    private static final int FOLLOW_LIMIT = 2000;
    private static final Random RANDOM = new Random();

    static JSONObject handle(String key, Req r) {
        Store s = r.s;
        User me = r.user;
        switch (key) {
        case "app.example/appserver/user/activate":
            return ok();
        case "api.reader.example/appserver/user/sendVerification": {
            String phone = r.str("phoneNumber");
            if (phone == null || !phone.matches("\\d{11}"))
                return state(1, "手机号码不正确");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            s.smsCodes.put(phone, code);
            // The SMS gateway stand-in: the code goes to the log instead of a phone.
            System.out.println("BackendServer SMS to " + phone + ": " + code);
            return state(0, null);
        }
        case "app.example/appserver/user/author":
            return author(r);
        case "app.example/appserver/user/login":
            return login(r);
        case "app.example/appserver/user/edit": {
            User u = r.me();
            profile(u, r);
            if (u.userName != null && !u.userName.isEmpty())
                u.first = false;
            return state(0, null);
        }
        case "app.example/appserver/user/logout":
            if (r.str("session") != null)
                s.sessions.remove(r.str("session"));
            return ok();
        case "api.reader.example/appserver/user/pwd":
            r.me().imPwd = BackendServer.uuid();
            return ok();
        case "api.example/appserver/user/accountBinding":
            return bind(r);
        case "app.example/appserver/user/show": {
            User u = s.users.get(r.str("userId"));
            if (u == null)
                return Store.fail(249, "用户不存在");
            JSONObject o = ok("contentType", 0, "user", s.userInfo(u, me));
            o.put("excerptList", s.excerpts(Store.page(s.userExcerpts(u.id, me), r.str("pagecursor"), o, "pagecursor"), me));
            return o;
        }
        case "app.example/server/user/info": {
            User u = s.users.get(r.str("userId"));
            if (u == null)
                return Store.fail(249, "用户不存在");
            return ok("userName", u.userName, "userIcon", u.userIcon, "userSign", u.userSign, "userType", u.userType);
        }
        case "app.example/appserver/user/book":
            return bookFilter(s, released(s, s.users.get(r.str("userId")), me), r);
        case "app.example/appserver/user/repostBook": {
            List<Ex> list = new ArrayList<Ex>();
            for (Ex e : s.excerpts.values())
                if (s.visible(e, me) && e.reposts.containsKey(r.str("userId")))
                    list.add(0, e);
            return bookFilter(s, list, r);
        }
        case "app.example/appserver/user/wallet": {
            User u = r.me();
            JSONObject w = new JSONObject(true);
            w.put("amount", u.amount);
            w.put("firstRecharge", u.firstRecharge);
            return ok("wallet", w);
        }
        case "app.example/appserver/user/shieldList":
            return ok("shieldList", new ArrayList<String>(r.me().shields.keySet()));
        case "app.example/appserver/user/reportList": {
            User u = r.me();
            JSONObject o = ok();
            o.put("userList", s.users(Store.page(usersOf(s, u.shields, true), r.str("pagecursor"), o, "pagecursor"), u));
            return o;
        }
        case "api.reader.example/appserver/user/report": {
            User u = r.me();
            String id = r.str("userId");
            if (!s.users.containsKey(id) || id.equals(u.id))
                return Store.fail(400, "用户不存在");
            if (u.shields.remove(id) == null)
                u.shields.put(id, Store.now());
            return ok();
        }
        case "app.example/appserver/user/repostList": {
            Ex e = s.excerpt(r.str("excerptId"));
            if (e == null)
                return Store.fail(249, "该摘录已被删除");
            List<User> list = new ArrayList<User>();
            for (String id : e.reposts.keySet())
                list.add(0, s.users.get(id));
            JSONObject o = ok();
            o.put("userList", s.users(Store.page(list, r.str("pagecursor"), o, "pagecursor"), me));
            return o;
        }
        case "api.reader.example/appserver/user/selectTag": {
            User u = r.me();
            String tag = r.str("tagId");
            if (tag == null || !s.books.containsKey(tag))
                return state(1, "标签不存在");
            if (r.num("operate") == 1)
                u.tags.remove(tag);
            else
                u.tags.put(tag, Store.now());
            return state(0, null);
        }
        case "app.example/appserver/user/excerptTagList": {
            User u = r.who();
            List<String> ids = new ArrayList<String>(u.tags.keySet());
            JSONObject o = ok();
            o.put("tagList", tags(s, Store.page(ids, r.str("pagecursor"), o, "pagecursor")));
            return o;
        }
        case "api.reader.example/appserver/user/setLikeExcerpt":
            r.me().likeExcerptStatus = r.num("status");
            return ok();
        case "app.example/appserver/user/identify":
            return identify(s, r.me());
        case "app.example/appserver/user/apply": {
            User u = r.me();
            if (identifyStatus(s, u) != 1)
                return Store.fail(400, "尚未满足认证条件");
            u.identify = 2; // waits for a review that no one here makes
            return ok();
        }
        case "app.example/server/user/bookSet": {
            User u = r.who();
            List<Book> list = new ArrayList<Book>();
            for (String id : u.books.keySet())
                list.add(0, s.books.get(id));
            JSONObject o = ok();
            JSONArray books = new JSONArray();
            for (Book b : Store.page(list, r.str("pagecursor"), o, "pagecursor"))
                books.add(s.book(b));
            o.put("bookList", books);
            return o;
        }
        case "app.example/server/user/community": {
            User u = s.users.get(r.str("userId"));
            List<Comm> list = new ArrayList<Comm>();
            for (Comm c : s.communities.values())
                if (u != null && c.members.containsKey(u.id))
                    list.add(0, c);
            return CommunityApi.grid(s, list, r, u);
        }
        case "app.example/server/user/purchase":
            return PayApi.consumeGuide(s, r);
        case "app.example/appserver/friendship/followers": {
            User u = s.users.get(r.str("userId"));
            JSONObject o = ok();
            List<User> list = u == null ? new ArrayList<User>() : s.fans(u.id);
            o.put("fansList", s.users(Store.page(list, r.str("pagecursor"), o, "pagecursor"), me));
            return o;
        }
        case "app.example/appserver/friendship/friends": {
            User u = s.users.get(r.str("userId"));
            JSONObject o = ok();
            List<User> list = u == null ? new ArrayList<User>() : usersOf(s, u.follows, true);
            o.put("followerList", s.users(Store.page(list, r.str("pagecursor"), o, "pagecursor"), me));
            return o;
        }
        case "app.example/server/friendship/fansUnfollow": {
            User fan = s.users.get(r.str("userId"));
            if (fan == null)
                return state(1, "用户不存在");
            fan.follows.remove(r.me().id);
            return state(0, null);
        }
        case "app.example/server/friendship/follow": {
            User u = r.me();
            User other = s.users.get(r.str("followerId"));
            if (other == null || other == u)
                return Store.fail(400, "用户不存在");
            if (u.follows.remove(other.id) == null) {
                if (u.follows.size() >= FOLLOW_LIMIT)
                    return ok("stateCode", 1, "relation", String.valueOf(s.relation(u, other)));
                u.follows.put(other.id, Store.now());
                s.notify(other.id, 4, u, "relation", String.valueOf(s.relation(other, u)));
            }
            return ok("stateCode", 0, "relation", String.valueOf(s.relation(u, other)));
        }
        default:
            return null;
        }
    }

    private static JSONObject author(Req r) {
        Store s = r.s;
        String platform = r.str("authPlatform");
        String openId = r.str("openId");
        String token = r.str("accessToken");
        JSONObject accessToken = null;
        if ("4".equals(platform)) {
            String code = openId == null ? null : s.smsCodes.get(openId);
            if (code == null || !code.equals(token))
                return state(1, "验证码错误");
            s.smsCodes.remove(openId);
        } else if ("2".equals(platform)) {
            // A WeChat code can't be exchanged for the user's open id here: each grant is a new identity.
            if (r.str("code") == null)
                return state(1, "授权失败");
            openId = "wx" + BackendServer.uuid().substring(0, 16);
            token = BackendServer.uuid();
            accessToken = new JSONObject(true);
            accessToken.put("openId", openId);
            accessToken.put("accessToken", token);
        } else if (!"1".equals(platform) && !"3".equals(platform) || openId == null) {
            return state(1, "授权失败");
        }
        Auth a = new Auth();
        a.platform = platform;
        a.openId = openId;
        a.user = s.identities.get(platform + ":" + openId);
        String session = BackendServer.uuid();
        s.sessions.put(session, a);
        User u = a.user;
        return ok("stateCode", 0, "session", session, "openId", openId, "accessToken", accessToken,
                "userId", u == null ? null : u.id, "userName", u == null ? null : u.userName,
                "userIcon", u == null ? null : u.userIcon, "userSign", u == null ? null : u.userSign,
                "gender", u == null ? null : u.gender);
    }

    private static JSONObject login(Req r) {
        Store s = r.s;
        Auth a = r.str("session") == null ? null : s.sessions.get(r.str("session"));
        if (a == null)
            throw new Status(400);
        if (a.user == null) {
            String identity = a.platform + ":" + a.openId;
            User u = s.identities.get(identity);
            if (u == null) {
                u = new User();
                u.id = s.nid();
                u.imPwd = BackendServer.uuid();
                u.platforms.put(a.platform, a.openId);
                if ("4".equals(a.platform))
                    u.phoneNumber = a.openId;
                s.users.put(u.id, u);
                s.identities.put(identity, u);
            }
            a.user = u;
        }
        User u = a.user;
        profile(u, r);
        if (r.str("deviceToken") != null)
            u.deviceToken = r.str("deviceToken");
        int firstAuth = u.first ? 1 : 0;
        if (u.userName != null && !u.userName.isEmpty())
            u.first = false;
        JSONObject user = s.user(u, null);
        user.put("phoneNumber", u.phoneNumber);
        user.put("likeBgIdList", u.likeBgIds);
        user.put("bindPlatformList", bound(u));
        user.put("evernote", u.evernote);
        user.put("teldalioIMPwd", u.imPwd);
        JSONObject push = new JSONObject(true);
        push.put("notifySwitch", u.push[1]);
        push.put("commentSwitch", u.push[2]);
        push.put("chatSwitch", u.push[3]);
        push.put("clipboardSwitch", u.push[4]);
        List<String> groupPush = new ArrayList<String>();
        for (Comm c : s.communities.values())
            if (c.members.containsKey(u.id) && !Integer.valueOf(1).equals(c.groupPush.get(u.id)))
                groupPush.add(c.id);
        return ok("stateCode", 0, "firstAuth", firstAuth, "user", user, "pushSwitch", push,
                "chatGroupPushIdList", groupPush);
    }

    private static void profile(User u, Req r) {
        if (r.str("userName") != null)
            u.userName = r.str("userName");
        if (r.str("userIcon") != null)
            u.userIcon = r.str("userIcon");
        if (r.p.containsKey("userSign"))
            u.userSign = r.p.get("userSign");
        if (r.str("gender") != null)
            u.gender = r.str("gender");
    }

    private static List<Integer> bound(User u) {
        List<Integer> list = new ArrayList<Integer>();
        for (String p : u.platforms.keySet())
            list.add(Integer.valueOf(p));
        return list;
    }

    /** Binds another sign-in to the account (bindSession from its author call), or unbinds one. */
    private static JSONObject bind(Req r) {
        Store s = r.s;
        User u = r.me();
        String platform = r.str("bindPlatform");
        if (platform == null)
            return state(1, "参数错误");
        if (r.str("bindSession") == null) {
            if (platform.equals(r.str("authPlatform")) || u.platforms.size() < 2)
                return state(1, "不能解绑登录账号");
            s.identities.remove(platform + ":" + u.platforms.remove(platform));
            if ("4".equals(platform))
                u.phoneNumber = null;
            return state(0, null);
        }
        Auth a = s.sessions.get(r.str("bindSession"));
        if (a == null || !platform.equals(a.platform))
            return state(1, "授权已失效");
        String identity = a.platform + ":" + a.openId;
        User owner = s.identities.get(identity);
        if (owner == u)
            return state(0, null);
        if (u.platforms.containsKey(platform))
            return state(1, "已绑定其他账号");
        if (owner != null) {
            if (r.num("bindConfirm") != 1)
                return state(2, null);
            owner.platforms.remove(platform);
        }
        u.platforms.put(platform, a.openId);
        if ("4".equals(platform))
            u.phoneNumber = a.openId;
        s.identities.put(identity, u);
        a.user = u;
        return state(0, null);
    }

    static List<User> usersOf(Store s, Map<String, Long> ids, boolean newestFirst) {
        List<User> list = new ArrayList<User>();
        for (String id : ids.keySet())
            if (s.users.containsKey(id))
                list.add(s.users.get(id));
        if (newestFirst)
            Collections.reverse(list);
        return list;
    }

    /** The user's own excerpts and originals as the viewer may see them. */
    static List<Ex> released(Store s, User u, User viewer) {
        return u == null ? new ArrayList<Ex>() : s.userExcerpts(u.id, viewer);
    }

    /** GetUserContentFilterResult: the books of a set of excerpts, with the set's counts. */
    static JSONObject bookFilter(Store s, List<Ex> list, Req r) {
        Map<String, int[]> counts = new LinkedHashMap<String, int[]>();
        int origin = 0;
        for (Ex e : list) {
            if (e.original || e.bookId == null) {
                origin++;
                continue;
            }
            int[] c = counts.get(e.bookId);
            if (c == null)
                counts.put(e.bookId, c = new int[2]);
            c[0]++;
            c[1] += e.reposts.size();
        }
        JSONObject o = ok("totalNum", list.size(), "oeNum", origin, "excerptNum", list.size() - origin);
        JSONArray books = new JSONArray();
        for (String id : Store.page(new ArrayList<String>(counts.keySet()), r.str("pagecursor"), o, "pagecursor")) {
            Book b = s.books.get(id);
            JSONObject j = new JSONObject(true);
            j.put("id", b.id);
            j.put("bookName", b.bookName);
            j.put("author", b.author);
            j.put("postNum", counts.get(id)[0]);
            j.put("repostNum", counts.get(id)[1]);
            books.add(j);
        }
        o.put("bookList", books);
        return o;
    }

    /** Best tags are books: a tag's excerpts are the book's. */
    static JSONArray tags(Store s, List<String> bookIds) {
        JSONArray a = new JSONArray();
        for (String id : bookIds) {
            Book b = s.books.get(id);
            if (b == null)
                continue;
            JSONObject t = new JSONObject(true);
            t.put("id", b.id);
            t.put("name", b.bookName);
            a.add(t);
        }
        return a;
    }

    // ---- identity verification: conditions computed from the user's own record ----

    private static final String[] CONDITIONS = {"发布摘录", "粉丝", "获得喜欢"};
    private static final int[] REQUIRED = {2, 1, 1}; // low, so that a test can meet them

    private static int[] progress(Store s, User u) {
        int posts = 0, likes = 0;
        for (Ex e : s.excerpts.values())
            if (!e.deleted && e.userId.equals(u.id)) {
                posts++;
                likes += e.likes.size();
            }
        return new int[] {posts, s.fans(u.id).size(), likes};
    }

    /** 0 not fulfilled, 1 fulfilled, 2 applied, 3 passed. */
    static int identifyStatus(Store s, User u) {
        if (u.userType == 1)
            return 3;
        if (u.identify == 2)
            return 2;
        int[] p = progress(s, u);
        for (int i = 0; i < p.length; i++)
            if (p[i] < REQUIRED[i])
                return 0;
        return 1;
    }

    private static JSONObject identify(Store s, User u) {
        int[] p = progress(s, u);
        JSONArray params = new JSONArray();
        for (int i = 0; i < CONDITIONS.length; i++) {
            JSONObject c = new JSONObject(true);
            c.put("logo", Store.HOST + "identify/condition" + i + ".png");
            c.put("descript", CONDITIONS[i]);
            c.put("currentNum", String.valueOf(p[i]));
            c.put("requireNum", String.valueOf(REQUIRED[i]));
            c.put("status", p[i] >= REQUIRED[i] ? 1 : 0);
            params.add(c);
        }
        String img = Store.HOST + "identify/";
        return ok("status", identifyStatus(s, u), "paramList", params, "paramDescript", "认证条件",
                "identifyDescript", "满足全部条件后即可申请认证", "tiledBG", img + "bg.png",
                "topDescription", img + "top.png", "background", img + "background.png",
                "identify", img + "identify.png", "applied", img + "applied.png", "fulfill", img + "fulfill.png",
                "notFulfill", img + "notfulfill.png", "fulfillLogo", img + "fulfilllogo.png", "topMargin", 60,
                "bottomMargin", 60, "blockHeight", 150, "blockInterval", 30, "paramLeftMargin", 60,
                "paramBottomMargin", 30);
    }
}
