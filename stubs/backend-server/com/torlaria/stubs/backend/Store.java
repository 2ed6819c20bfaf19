// Stands in for the app's backend: the in-memory data that the stand-in keeps of what the app
// sent (users, excerpts, comments, communities, chats, wallets), and the JSON views of it.
package com.torlaria.stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    static final int PAGE = 20;
    static final String HOST = "http://cdn.example/";

    /** Public fields are what the app reads of a user; the rest is the account's own state. */
    public static class User {
        public String id, userName, userIcon, userSign, gender, phoneNumber;
        public int userType;
        String imPwd, deviceToken, pendingIsbn;
        boolean first = true;
        int identify; // 0 not applied, 2 applied
        int amount, evernote, firstRecharge = 1;
        int recognizeNum = 5; // OCR uses left, the first ones free
        int[] push = new int[5]; // by SetPushMessage type: 1 notify, 2 comment, 3 chat, 4 clipboard; 0 on
        int likeExcerptStatus;
        final Map<String, String> platforms = new LinkedHashMap<String, String>(); // platform -> openId
        final List<Integer> likeBgIds = new ArrayList<Integer>(), unlockBgIds = new ArrayList<Integer>();
        long countdownStart;
        final Map<String, Long> follows = new LinkedHashMap<String, Long>(), shields = new LinkedHashMap<String, Long>(),
                books = new LinkedHashMap<String, Long>(), tags = new LinkedHashMap<String, Long>(),
                hiddenBooks = new LinkedHashMap<String, Long>();
        final List<JSONObject> expenses = new ArrayList<JSONObject>();
        final List<String> contacts = new ArrayList<String>(); // the phone's numbers, as the app sent them
    }

    static class Auth {
        String platform, openId;
        User user;
    }

    public static class Book {
        public String id, bookName, author, isbn; // no cover, summary or shop link is known here
    }

    public static class Ex {
        public String id, userId, bookId, bookName, content, preception, signature, publish, communityId, excerptListId,
                audioUri, pointcut, shareLink;
        public int bookPage, contentType, contentLayout, bgid, homePage, duration, status = 100;
        public long createTime, updateTime;
        boolean original, deleted;
        String stamp;
        final Set<String> communities = new LinkedHashSet<String>(), tops = new LinkedHashSet<String>(),
                selects = new LinkedHashSet<String>();
        final Map<String, Long> likes = new LinkedHashMap<String, Long>();
        final Map<String, JSONObject> reposts = new LinkedHashMap<String, JSONObject>(); // userId -> repost
        final Set<String> reports = new LinkedHashSet<String>();
    }

    public static class Comment {
        public String id, userId, content;
        public long createTime;
        public List<String> atList;
        String target; // excerpt, post or article id
        final Set<String> likes = new LinkedHashSet<String>(), reports = new LinkedHashSet<String>();
    }

    public static class Comm {
        public String id, name, introduction, coverUrl, userId;
        public int communityType, carrot, memberExcerpt, ownerExcerpt;
        public long createTime;
        public List<String> tagList = new ArrayList<String>();
        final Map<String, Long> members = new LinkedHashMap<String, Long>();
        final Map<String, Integer> push = new HashMap<String, Integer>(), groupPush = new HashMap<String, Integer>();
        final Set<String> applicants = new LinkedHashSet<String>();
        final List<JSONObject> rewards = new ArrayList<JSONObject>(); // ExpenseCalendar records shown as posts
        final Map<String, Long> views = new HashMap<String, Long>();
        int publicScope = 1;
    }

    public static class Post {
        public String id, communityId, userId, content, coverUrl, bookId, bookName, author, bookDescript, bookLink;
        public long createTime;
        public int status = 100;
        public List<JSONObject> imgList = new ArrayList<JSONObject>();
        final Set<String> likes = new LinkedHashSet<String>(), reports = new LinkedHashSet<String>();
        boolean top;
    }

    /** A reading event: type 0 leader-read, 1 read-together; active 1 running, 2 waiting for audit, 0 ended. */
    public static class Read {
        public String id, communityId, bookId, activityUserId;
        public int type, active, carrot;
        public long createTime;
        final Map<String, Long> members = new LinkedHashMap<String, Long>();
        final Map<String, Integer> income = new HashMap<String, Integer>();
        final Map<String, Long> reminders = new LinkedHashMap<String, Long>();
        String tipId;
        long endTime;
    }

    static class Order {
        String id, userId;
        int amount, channel, subject;
        boolean paid;
    }

    long mSeq = 10000;
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, User> identities = new HashMap<String, User>();
    final Map<String, Auth> sessions = new HashMap<String, Auth>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, Book> books = new LinkedHashMap<String, Book>();
    final Map<String, Ex> excerpts = new LinkedHashMap<String, Ex>();
    final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
    final Map<String, Comm> communities = new LinkedHashMap<String, Comm>();
    final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    final Map<String, Read> reads = new LinkedHashMap<String, Read>();
    final List<JSONObject> msgs = new ArrayList<JSONObject>();
    final List<JSONObject> chats = new ArrayList<JSONObject>();
    final Map<String, Order> orders = new HashMap<String, Order>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, String> uploadTokens = new HashMap<String, String>();
    final Map<String, String> shortUrls = new LinkedHashMap<String, String>();
    /** What the editors publish on the discover page: long articles by id, and the column's posts, newest first. */
    final Map<String, JSONObject> articles = new LinkedHashMap<String, JSONObject>();
    final List<JSONObject> columns = new ArrayList<JSONObject>();
    final List<String> logs = new ArrayList<String>();
    /** OneNote notebooks, sections and pages (kind, id, name, parent), by access token. */
    final Map<String, List<JSONObject>> oneNote = new HashMap<String, List<JSONObject>>();
    /** The customer service account that the sync parameters name. */
    final User service = new User();

    Store() {
        service.id = nid();
        service.userName = "客服";
        service.first = false;
        users.put(service.id, service);
    }

    String nid() {
        return String.valueOf(++mSeq);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---- lookups ----

    Ex excerpt(String id) {
        Ex e = id == null ? null : excerpts.get(id);
        return e == null || e.deleted ? null : e;
    }

    Book book(String name, String author) {
        if (name == null || name.trim().isEmpty())
            return null;
        for (Book b : books.values())
            if (b.bookName.equals(name.trim()) && eq(b.author, author))
                return b;
        Book b = new Book();
        b.id = nid();
        b.bookName = name.trim();
        b.author = author == null ? "" : author.trim();
        books.put(b.id, b);
        return b;
    }

    static boolean eq(String a, String b) {
        return (a == null ? "" : a.trim()).equals(b == null ? "" : b.trim());
    }

    boolean visible(Ex e, User viewer) {
        return e != null && !e.deleted && (!"1".equals(e.publish) || viewer != null && viewer.id.equals(e.userId));
    }

    /** Posted to the community, or synced there: members' and the leader's public excerpts since joining, as set. */
    boolean inCommunity(Ex e, Comm c) {
        if (e.deleted || c == null)
            return false;
        if (e.communities.contains(c.id))
            return true;
        Long joined = c.members.get(e.userId);
        boolean leader = e.userId.equals(c.userId);
        return joined != null && e.createTime >= joined && !"1".equals(e.publish)
                && (leader ? c.ownerExcerpt == 1 : c.memberExcerpt == 1);
    }

    boolean member(Comm c, User u) {
        return c != null && u != null && c.members.containsKey(u.id);
    }

    List<Ex> userExcerpts(String userId, User viewer) {
        List<Ex> out = new ArrayList<Ex>();
        for (Ex e : excerpts.values())
            if (e.userId.equals(userId) && visible(e, viewer))
                out.add(e);
        Collections.reverse(out);
        return out;
    }

    /** Followers of a user, newest first. */
    List<User> fans(String userId) {
        List<User> out = new ArrayList<User>();
        for (User u : users.values())
            if (u.follows.containsKey(userId))
                out.add(u);
        Collections.reverse(out);
        return out;
    }

    int relation(User viewer, User other) {
        if (viewer == null || other == null)
            return 0;
        boolean a = viewer.follows.containsKey(other.id), b = other.follows.containsKey(viewer.id);
        return a && b ? 2 : a ? 1 : b ? 3 : 0;
    }

    // ---- JSON views, named as the app's model classes read them ----

    static JSONObject ok(Object... kv) {
        JSONObject o = new JSONObject(true);
        o.put("code", 200);
        for (int i = 0; i + 1 < kv.length; i += 2)
            o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject fail(int code, String desc) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("resultDesc", desc);
        return o;
    }

    /** A StateResult: stateCode 0 is success, any other is the screen's own refusal. */
    static JSONObject state(int stateCode, String desc) {
        JSONObject o = ok("stateCode", stateCode);
        if (stateCode != 0)
            o.put("resultDesc", desc);
        return o;
    }

    static JSONObject bean(Object o) {
        return (JSONObject) JSON.toJSON(o);
    }

    /** One page of a list; cursor is the offset, "-1" once nothing follows. */
    static <T> List<T> page(List<T> all, String cursor, JSONObject out, String key) {
        int from;
        try {
            from = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            from = 0;
        }
        if (from < 0)
            from = all.size(); // "-1": past the end
        int to = Math.min(all.size(), from + PAGE);
        out.put(key, to >= all.size() ? "-1" : String.valueOf(to));
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, to));
    }

    JSONObject user(User u, User viewer) {
        JSONObject o = new JSONObject(true);
        if (u == null)
            return o;
        o.put("id", u.id);
        o.put("userName", u.userName);
        o.put("userIcon", u.userIcon);
        o.put("userSign", u.userSign);
        o.put("gender", u.gender);
        o.put("userType", u.userType);
        o.put("relation", relation(viewer, u));
        return o;
    }

    JSONArray users(Iterable<User> list, User viewer) {
        JSONArray a = new JSONArray();
        for (User u : list)
            a.add(user(u, viewer));
        return a;
    }

    /** Fields of UserInfo: the profile with its counts. */
    JSONObject userInfo(User u, User viewer) {
        JSONObject o = user(u, viewer);
        int post = 0, origin = 0, repost = 0, chars = 0;
        Set<String> read = new LinkedHashSet<String>();
        for (Ex e : excerpts.values()) {
            if (e.deleted)
                continue;
            if (e.userId.equals(u.id) && visible(e, viewer)) {
                if (e.original)
                    origin++;
                else
                    post++;
                chars += e.content == null ? 0 : e.content.length();
                if (e.bookId != null)
                    read.add(e.bookId);
            }
            if (e.reposts.containsKey(u.id))
                repost++;
        }
        int communities = 0, liked = 0;
        for (Ex e : excerpts.values())
            if (visible(e, viewer) && e.likes.containsKey(u.id))
                liked++;
        for (Comm c : this.communities.values())
            if (c.members.containsKey(u.id))
                communities++;
        o.put("postNum", post);
        o.put("postOriginalNum", origin);
        o.put("repostNum", repost);
        o.put("favoriteNum", liked);
        o.put("postCharacter", chars);
        o.put("readBookNum", read.size());
        o.put("recentRead", read.size());
        o.put("fansNum", fans(u.id).size());
        o.put("followNum", u.follows.size());
        o.put("communityNum", communities);
        o.put("isReport", viewer != null && viewer.shields.containsKey(u.id) ? 1 : 0);
        if (viewer == u)
            o.put("phoneNumber", u.phoneNumber);
        return o;
    }

    JSONObject book(Book b) {
        JSONObject o = new JSONObject(true);
        o.put("bookId", b.id);
        o.put("bookName", b.bookName);
        o.put("author", b.author);
        int n = 0;
        for (Ex e : excerpts.values())
            if (!e.deleted && b.id.equals(e.bookId) && !"1".equals(e.publish))
                n++;
        o.put("excerptNum", n);
        return o;
    }

    JSONObject excerpt(Ex e, User viewer) {
        JSONObject o = bean(e);
        User u = users.get(e.userId);
        o.put("userName", u.userName);
        o.put("userIcon", u.userIcon);
        o.put("userSign", u.userSign);
        o.put("gender", u.gender);
        o.put("userType", u.userType);
        o.put("relation", relation(viewer, u));
        Book b = e.bookId == null ? null : books.get(e.bookId);
        if (b != null) {
            o.put("bookName", b.bookName);
            o.put("author", b.author);
            o.put("isbn", b.isbn);
            int n = 0;
            for (Ex x : excerpts.values())
                if (!x.deleted && b.id.equals(x.bookId) && x.userId.equals(e.userId))
                    n++;
            o.put("bookPostNum", n);
        } else {
            o.put("author", u.userName);
        }
        o.put("sectTime", e.createTime / 1000);
        o.put("likeNum", e.likes.size());
        o.put("commentNum", commentsOf(e.id).size());
        o.put("forwardNum", e.reposts.size());
        o.put("collectNum", e.likes.size()); // the collection is what the user liked
        o.put("connectNum", linked(e, viewer).size());
        o.put("isLike", viewer != null && e.likes.containsKey(viewer.id) ? 1 : 0);
        o.put("isCollect", o.getIntValue("isLike"));
        o.put("isSelect", e.selects.isEmpty() ? 0 : 1);
        o.put("communityIdList", new ArrayList<String>(e.communities));
        List<User> likers = new ArrayList<User>();
        for (String id : e.likes.keySet())
            likers.add(0, users.get(id));
        o.put("likeList", users(likers.subList(0, Math.min(8, likers.size())), viewer));
        if (viewer != null && e.reposts.containsKey(viewer.id))
            o.put("repostInfo", e.reposts.get(viewer.id));
        return o;
    }

    JSONArray excerpts(List<Ex> list, User viewer) {
        JSONArray a = new JSONArray();
        for (Ex e : list)
            a.add(excerpt(e, viewer));
        return a;
    }

    /** Other visible excerpts of the same book. */
    List<Ex> linked(Ex e, User viewer) {
        List<Ex> out = new ArrayList<Ex>();
        if (e.bookId == null)
            return out;
        for (Ex x : excerpts.values())
            if (x != e && e.bookId.equals(x.bookId) && visible(x, viewer) && !"1".equals(x.publish))
                out.add(0, x);
        return out;
    }

    List<Comment> commentsOf(String target) {
        List<Comment> out = new ArrayList<Comment>();
        for (Comment c : comments.values())
            if (target.equals(c.target))
                out.add(c);
        return out;
    }

    JSONObject comment(Comment c, User viewer) {
        JSONObject o = bean(c);
        JSONArray at = new JSONArray(); // the app sent user ids; CommentText's atList holds names
        for (String id : c.atList)
            if (users.containsKey(id))
                at.add(users.get(id).userName);
        o.put("atList", at);
        User u = users.get(c.userId);
        o.put("userName", u.userName);
        o.put("userIcon", u.userIcon);
        o.put("userType", u.userType);
        o.put("gender", u.gender);
        o.put("sectTime", c.createTime / 1000);
        o.put("likeNum", c.likes.size());
        o.put("isLike", viewer != null && c.likes.contains(viewer.id) ? 1 : 0);
        return o;
    }

    /** CommunityItem fields; "member" is 1 when the viewer is one of its members. */
    JSONObject community(Comm c, User viewer) {
        JSONObject o = bean(c);
        o.put("member", member(c, viewer) ? 1 : 0);
        o.put("curruntUserNum", c.members.size());
        o.put("memberLimit", memberLimit(c));
        int posts = 0, reposts = 0;
        for (Ex e : excerpts.values())
            if (inCommunity(e, c)) {
                posts++;
                for (JSONObject repost : e.reposts.values())
                    if (repost.getJSONArray("communityIdList").contains(c.id))
                        reposts++;
            }
        for (Post p : this.posts.values())
            if (c.id.equals(p.communityId))
                posts++;
        o.put("postNum", posts);
        o.put("repostNum", reposts);
        return o;
    }

    int memberLimit(Comm c) {
        User owner = users.get(c.userId);
        return owner != null && owner.userType == 1 ? 500 : 100;
    }

    JSONObject post(Post p, User viewer) {
        JSONObject o = bean(p);
        User u = users.get(p.userId);
        o.put("userName", u.userName);
        o.put("userIcon", u.userIcon);
        o.put("userType", u.userType);
        o.put("gender", u.gender);
        o.put("likeNum", p.likes.size());
        o.put("commentNum", commentsOf(p.id).size());
        o.put("isLike", viewer != null && p.likes.contains(viewer.id) ? 1 : 0);
        o.put("top", p.top);
        return o;
    }

    JSONObject read(Read r) {
        JSONObject o = bean(r);
        Comm c = communities.get(r.communityId);
        o.put("name", c == null ? null : c.name);
        Book b = books.get(r.bookId);
        if (b != null) {
            o.put("bookName", b.bookName);
            o.put("author", b.author);
        }
        o.put("joinNum", readers(r).size());
        o.put("totalCarrot", r.carrot * r.members.size());
        o.put("postNum", readExcerpts(r).size());
        return o;
    }

    /** Excerpts of a reading event: its members' excerpts of the book in the community since it began. */
    List<Ex> readExcerpts(Read r) {
        List<Ex> out = new ArrayList<Ex>();
        for (Ex e : excerpts.values())
            if (!e.deleted && r.bookId != null && r.bookId.equals(e.bookId) && e.createTime >= r.createTime
                    && (readers(r).containsKey(e.userId) || e.userId.equals(r.activityUserId))
                    && inCommunity(e, communities.get(r.communityId)))
                out.add(0, e);
        return out;
    }

    /** Who reads along: the joined members of a read-together, the whole community for a leader-read. */
    Map<String, Long> readers(Read r) {
        Comm c = communities.get(r.communityId);
        return r.type == 0 && c != null ? c.members : r.members;
    }

    Read runningRead(Comm c, int type) {
        for (Read r : reads.values())
            if (r.communityId.equals(c.id) && r.type == type && r.active != 0)
                return r;
        return null;
    }

    // ---- notifications and wallet ----

    /** Adds an entry to a user's messages tab (ExcerptMessage fields). */
    JSONObject notify(String toUserId, int msgtype, User from, Object... kv) {
        if (toUserId == null || from != null && toUserId.equals(from.id))
            return null;
        JSONObject m = new JSONObject(true);
        m.put("id", nid());
        m.put("msgtype", msgtype);
        m.put("status", 0);
        m.put("belongTo", toUserId);
        if (from != null) {
            m.put("userId", from.id);
            m.put("userName", from.userName);
            m.put("userIcon", from.userIcon);
            m.put("userType", from.userType);
        }
        m.put("createTime", now());
        for (int i = 0; i + 1 < kv.length; i += 2)
            m.put((String) kv[i], kv[i + 1]);
        msgs.add(m);
        return m;
    }

    void communityFields(JSONObject m, Comm c) {
        m.put("communityId", c.id);
        m.put("name", c.name);
        m.put("coverUrl", c.coverUrl);
    }

    /** Records a carrot movement in the user's history (ExpenseCalendar); the balance is moved by the caller. */
    void expense(User u, int type, int carrot, Object... kv) {
        JSONObject o = new JSONObject(true);
        o.put("type", type);
        o.put("carrot", carrot);
        o.put("createTime", now());
        for (int i = 0; i + 1 < kv.length; i += 2)
            o.put((String) kv[i], kv[i + 1]);
        u.expenses.add(0, o);
    }

    /** Takes carrots from a wallet; false when the balance is short. */
    boolean pay(User u, int carrot) {
        if (carrot < 0 || u.amount < carrot)
            return false;
        u.amount -= carrot;
        return true;
    }
}
