// Stands in for the app's backend: excerpts and originals, the feeds, books, likes, comments and
// linked excerpts (excerpt/*, book/*, like/*, comment/*, connect/*).
package com.torlaria.stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torlaria.stubs.backend.BackendServer.Req;
import com.torlaria.stubs.backend.Store.Book;
import com.torlaria.stubs.backend.Store.Comm;
import com.torlaria.stubs.backend.Store.Comment;
import com.torlaria.stubs.backend.Store.Ex;
import com.torlaria.stubs.backend.Store.Post;
import com.torlaria.stubs.backend.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.torlaria.stubs.backend.Store.fail;
import static com.torlaria.stubs.backend.Store.ok;
import static com.torlaria.stubs.backend.Store.state;

final class ExcerptApi {

    static JSONObject handle(String key, Req r) {
        Store s = r.s;
        User me = r.user;
        switch (key) {
        case "api.example/appserver/excerpt/create":
        case "app.example/appserver/excerpt/original":
        case "app.example/server/excerpt/edit":
            return write(key.endsWith("edit"), key.endsWith("original"), r);
        case "app.example/appserver/excerpt/info": {
            Ex e = s.excerpt(r.str("excerptId"));
            if (!s.visible(e, me))
                return fail(249, "该摘录已被删除");
            return ok("excerpt", s.excerpt(e, me));
        }
        case "app.example/server/excerpt/delete": {
            User u = r.me();
            Ex e = s.excerpt(r.str("excerptId"));
            if (e == null)
                return ok();
            if (!e.userId.equals(u.id))
                return fail(400, "只能删除自己的摘录");
            e.deleted = true;
            return ok();
        }
        case "app.example/server/excerpt/deleteRepost": {
            Ex e = s.excerpt(r.str("excerptId"));
            if (e != null)
                e.reposts.remove(r.me().id);
            return ok();
        }
        case "app.example/appserver/excerpt/repost": {
            User u = r.me();
            Ex e = s.excerpt(r.str("excerptId"));
            if (!s.visible(e, u))
                return fail(249, "该摘录已被删除");
            List<String> ids = list(r.str("communityIdList"));
            for (String id : ids)
                if (!s.member(s.communities.get(id), u))
                    return fail(400, "你不是该社区成员");
            if (e.userId.equals(u.id) && "1".equals(e.publish))
                e.publish = "0";
            JSONObject repost = new JSONObject(true);
            repost.put("userId", u.id);
            repost.put("homePage", r.num("homePage"));
            repost.put("communityIdList", ids);
            repost.put("updateTime", Store.now());
            repost.put("userList", s.users(Arrays.asList(u), null));
            e.reposts.remove(u.id);
            e.reposts.put(u.id, repost);
            e.communities.addAll(ids);
            return ok();
        }
        case "api.reader.example/appserver/excerpt/report": {
            Ex e = s.excerpt(r.str("excerptId"));
            if (e != null)
                e.reports.add(r.me().id);
            return ok();
        }
        case "api.reader.example/appserver/excerpt/share":
            return ok();
        case "api.reader.example/appserver/excerpt/image": {
            Ex e = s.excerpt(r.str("excerptId"));
            if (e != null && r.str("shareLink") != null)
                e.shareLink = r.str("shareLink");
            return ok();
        }
        // ---- feeds: each entry a SelectPost ----
        case "app.example/appserver/excerpt/list": {
            User u = r.who();
            List<Ex> list = new ArrayList<Ex>();
            for (Ex e : s.excerpts.values()) {
                if (e.deleted || "1".equals(e.publish))
                    continue;
                boolean mine = e.userId.equals(u.id), followed = u.follows.containsKey(e.userId);
                boolean reposted = false;
                for (String id : e.reposts.keySet())
                    reposted |= u.follows.containsKey(id) && e.reposts.get(id).getIntValue("homePage") == 1;
                if (mine || followed && e.homePage == 1 || reposted)
                    list.add(e);
            }
            JSONObject o = feed(s, newest(list), r, me);
            o.put("followNum", u.follows.size());
            return o;
        }
        case "app.example/server/excerpt/select":
            return feed(s, hot(s.excerpts.values(), me, null), r, me);
        case "app.example/server/excerpt/tagExcerpt":
            return feed(s, hot(s.excerpts.values(), me, r.str("tagId")), r, me);
        case "app.example/server/book/excerpt": {
            List<Ex> list = new ArrayList<Ex>();
            Set<String> books = new LinkedHashSet<String>();
            if (r.str("bookId") != null)
                books.add(r.str("bookId"));
            else if (me != null)
                books.addAll(me.books.keySet());
            for (Ex e : s.excerpts.values())
                if (books.contains(e.bookId) && s.visible(e, me) && !"1".equals(e.publish))
                    list.add(e);
            return feed(s, newest(list), r, me);
        }
        case "app.example/server/excerpt/book": {
            List<Ex> list = new ArrayList<Ex>();
            for (Ex e : s.excerpts.values())
                if (r.str("bookId") != null && r.str("bookId").equals(e.bookId) && s.visible(e, me)
                        && !"1".equals(e.publish))
                    list.add(e);
            return excerptPage(s, newest(list), r, me);
        }
        // ---- the user's own lists ----
        case "app.example/appserver/excerpt/favorite":
            return excerptPage(s, liked(s, r.me(), null, 1), r, me);
        case "app.example/appserver/excerpt/favoriteFilter":
            return excerptPage(s, liked(s, r.me(), r.str("bookId"), r.num("whole")), r, me).fluentPut("contentType", 0);
        case "app.example/server/excerpt/collectBook":
            return UserApi.bookFilter(s, liked(s, r.me(), null, 1), r);
        case "api.example/appserver/excerpt/bookFilter": {
            User u = s.users.get(r.str("userId"));
            List<Ex> list = r.num("section") == 1 ? reposted(s, u, me) : UserApi.released(s, u, me);
            list = whole(list, r.str("bookId"), r.num("whole"));
            if (r.num("excerptSort") == 1)
                Collections.sort(list, new Comparator<Ex>() {
                    @Override
                    public int compare(Ex a, Ex b) {
                        return a.bookPage != b.bookPage ? a.bookPage - b.bookPage : Long.compare(b.createTime, a.createTime);
                    }
                });
            return excerptPage(s, list, r, me).fluentPut("contentType", r.num("contentType"));
        }
        case "api.example/appserver/excerpt/filter": {
            User u = r.me();
            List<Ex> list = r.num("section") == 1 ? reposted(s, u, u) : UserApi.released(s, u, u);
            List<Ex> out = new ArrayList<Ex>();
            String publish = r.str("publish"), community = r.str("communityId");
            for (Ex e : list)
                if ((publish == null || publish.equals("1".equals(e.publish) ? "1" : "0"))
                        && (community == null || e.communities.contains(community)))
                    out.add(e);
            return excerptPage(s, out, r, me).fluentPut("contentType", 0);
        }
        case "app.example/appserver/excerpt/cacheUpdate":
            return excerptPage(s, UserApi.released(s, r.me(), r.me()), r, me).fluentPut("contentType", 0);
        case "app.example/appserver/excerpt/updateLocal":
            return excerptPage(s, UserApi.released(s, s.users.get(r.str("userId")), me), r, me)
                    .fluentPut("contentType", 0);
        case "app.example/appserver/excerpt/shareExcerptList":
            return shareList(s, r);
        // ---- card art and unlocking live with the wallet ----
        case "app.example/appserver/excerpt/layout":
        case "app.example/server/excerpt/BGList":
        case "app.example/server/excerpt/bgBlockList":
        case "app.example/appserver/excerpt/unlockBG":
        case "app.example/appserver/excerpt/gainBG":
        case "app.example/appserver/excerpt/shareUnlockBG":
        case "app.example/appserver/excerpt/unpaidBG":
            return PayApi.cards(key, r);
        case "app.example/appserver/excerpt/tagList": {
            List<String> ids = new ArrayList<String>();
            for (Book b : FindApi.popularBooks(s))
                if (me == null || !me.tags.containsKey(b.id))
                    ids.add(b.id);
            JSONObject o = ok();
            o.put("tagList", UserApi.tags(s, Store.page(ids, r.str("pagecursor"), o, "pagecursor")));
            return o;
        }
        // ---- books ----
        case "app.example/server/book/title": {
            Book b = s.book(r.str("bookName"), r.str("author"));
            if (b == null)
                return fail(400, "请输入书名");
            // a book named right after an unknown ISBN was scanned is that ISBN's book
            if (me != null && me.pendingIsbn != null && b.isbn == null)
                b.isbn = me.pendingIsbn;
            if (me != null)
                me.pendingIsbn = null;
            JSONObject book = new JSONObject(true);
            book.put("id", b.id);
            book.put("bookName", b.bookName);
            book.put("author", b.author);
            return ok("book", book);
        }
        case "api.reader.example/appserver/book/isbn": {
            for (Book b : s.books.values())
                if (b.isbn != null && b.isbn.equals(r.str("isbn"))) {
                    JSONObject book = new JSONObject(true);
                    book.put("id", b.id);
                    book.put("bookName", b.bookName);
                    book.put("author", b.author);
                    return ok("book", book);
                }
            if (me != null)
                me.pendingIsbn = r.str("isbn");
            return fail(404, "没有找到这本书");
        }
        case "app.example/server/book/collect": {
            User u = r.me();
            if (!s.books.containsKey(r.str("bookId")))
                return state(1, "书籍不存在");
            if (r.num("operate") == 1)
                u.books.remove(r.str("bookId"));
            else
                u.books.put(r.str("bookId"), Store.now());
            return state(0, null);
        }
        case "app.example/appserver/book/show": {
            User u = s.users.get(r.str("userId"));
            JSONArray list = new JSONArray();
            if (u != null)
                for (Ex e : s.userExcerpts(u.id, me)) {
                    Book b = e.bookId == null ? null : s.books.get(e.bookId);
                    if (b == null || u.hiddenBooks.containsKey(b.id) || contains(list, b.id))
                        continue;
                    JSONObject j = new JSONObject(true);
                    j.put("id", b.id);
                    j.put("bookName", b.bookName);
                    j.put("author", b.author);
                    list.add(j);
                }
            return ok("bookList", list);
        }
        case "api.example/appserver/book/delete": {
            User u = r.me();
            for (String id : list(r.str("bookListId")))
                u.hiddenBooks.put(id, Store.now()); // kept as hidden from the read-book list
            return ok();
        }
        // ---- likes ----
        case "app.example/appserver/like/create": {
            User u = r.me();
            if (r.str("graphicExcerptId") != null) {
                Post p = s.posts.get(r.str("graphicExcerptId"));
                if (p == null)
                    return fail(400, "该内容已被删除");
                if (!p.likes.remove(u.id)) {
                    p.likes.add(u.id);
                    Comm c = s.communities.get(p.communityId);
                    JSONObject m = s.notify(p.userId, 15, u, "graphicExcerptId", p.id, "content", p.content);
                    if (m != null && c != null)
                        s.communityFields(m, c);
                }
                return ok();
            }
            Ex e = s.excerpt(r.str("excerptId"));
            if (!s.visible(e, u))
                return fail(249, "该摘录已被删除");
            if (e.likes.remove(u.id) == null) {
                e.likes.put(u.id, Store.now());
                s.notify(e.userId, 1, u, "excerptId", e.id, "content", e.content, "likeNum", e.likes.size());
            }
            return ok();
        }
        case "app.example/appserver/like/show": {
            List<User> list = new ArrayList<User>();
            if (r.str("graphicExcerptId") != null) {
                Post p = s.posts.get(r.str("graphicExcerptId"));
                if (p == null)
                    return fail(249, "该内容已被删除");
                for (String id : p.likes)
                    list.add(0, s.users.get(id));
            } else {
                Ex e = s.excerpt(r.str("excerptId"));
                if (!s.visible(e, me))
                    return fail(249, "该摘录已被删除");
                for (String id : e.likes.keySet())
                    list.add(0, s.users.get(id));
            }
            JSONObject o = ok();
            o.put("userList", s.users(Store.page(list, r.str("pagecursor"), o, "pagecursor"), me));
            return o;
        }
        case "api.reader.example/appserver/like/excerptBG": {
            User u = r.me();
            Integer bg = r.num("bgId");
            if (!u.likeBgIds.remove(bg))
                u.likeBgIds.add(bg);
            return ok();
        }
        // ---- comments ----
        case "api.reader.example/appserver/comment/create":
            return comment(r);
        case "app.example/server/comment/show": {
            String target = target(r);
            if (target == null)
                return fail(249, "该内容已被删除");
            List<Comment> list = s.commentsOf(target);
            Collections.reverse(list);
            JSONObject o = ok();
            JSONArray a = new JSONArray();
            for (Comment c : Store.page(list, r.str("pagecursor"), o, "pagecursor"))
                a.add(s.comment(c, me));
            o.put("commentTexts", a);
            return o;
        }
        case "api.example/appserver/comment/delete": {
            User u = r.me();
            Comment c = s.comments.get(r.str("id"));
            if (c == null)
                return ok();
            Ex e = s.excerpt(c.target);
            Post p = s.posts.get(c.target);
            if (!c.userId.equals(u.id) && !(e != null && e.userId.equals(u.id)) && !(p != null && p.userId.equals(u.id)))
                return fail(400, "不能删除他人的评论");
            s.comments.remove(c.id);
            return ok();
        }
        case "api.reader.example/appserver/comment/like": {
            User u = r.me();
            Comment c = s.comments.get(r.str("commentId"));
            if (c == null)
                return fail(400, "评论已删除");
            if (!c.likes.remove(u.id)) {
                c.likes.add(u.id);
                s.notify(c.userId, 25, u, "content", c.content, "excerptId", s.excerpt(c.target) == null ? null : c.target,
                        "graphicExcerptId", s.posts.containsKey(c.target) ? c.target : null);
            }
            return ok();
        }
        case "app.example/appserver/comment/report": {
            Comment c = s.comments.get(r.str("commentId"));
            if (c != null)
                c.reports.add(r.me().id);
            return ok();
        }
        // ---- linked: other excerpts, readers and communities of the same book ----
        case "app.example/appserver/connect/num": {
            Ex e = s.excerpt(r.str("excerptId"));
            return ok("connectNum", e == null ? 0 : s.linked(e, me).size());
        }
        case "app.example/appserver/connect/excerpt": {
            Ex e = s.excerpt(r.str("excerptId"));
            return excerptPage(s, e == null ? new ArrayList<Ex>() : s.linked(e, me), r, me);
        }
        case "app.example/appserver/connect/user": {
            Ex e = s.excerpt(r.str("excerptId"));
            JSONArray users = new JSONArray();
            Set<String> seen = new LinkedHashSet<String>();
            if (e != null)
                for (Ex x : s.linked(e, me))
                    if (!x.userId.equals(e.userId) && (me == null || !x.userId.equals(me.id)) && seen.add(x.userId)) {
                        User u = s.users.get(x.userId);
                        JSONObject j = s.userInfo(u, me);
                        j.put("intersectionSet", commonBooks(s, e.userId, u.id));
                        users.add(j);
                    }
            return ok("userList", users);
        }
        case "app.example/appserver/connect/community": {
            Ex e = s.excerpt(r.str("excerptId"));
            Set<Comm> list = new LinkedHashSet<Comm>();
            if (e != null)
                for (Ex x : s.linked(e, me))
                    for (String id : x.communities)
                        if (s.communities.containsKey(id))
                            list.add(s.communities.get(id));
            JSONObject o = ok();
            JSONArray a = new JSONArray();
            for (Comm c : Store.page(new ArrayList<Comm>(list), r.str("pagecursor"), o, "pagecursor"))
                a.add(s.community(c, me));
            o.put("communityList", a);
            return o;
        }
        default:
            return null;
        }
    }

    /**
     * Creates an excerpt or, on the original path, an original, or edits one; a resend with the same
     * timestamp finds the first. An original keeps its title as its bookName, with no book.
     */
    private static JSONObject write(boolean edit, boolean original, Req r) {
        Store s = r.s;
        User u = r.me();
        Ex e;
        if (edit) {
            e = s.excerpt(r.str("excerptId"));
            if (e == null)
                return fail(249, "该摘录已被删除");
            if (!e.userId.equals(u.id))
                return fail(400, "只能编辑自己的摘录");
        } else {
            String stamp = r.str("timestamp");
            for (Ex x : s.excerpts.values())
                if (stamp != null && stamp.equals(x.stamp) && x.userId.equals(u.id))
                    return created(s, x);
            e = new Ex();
            e.id = s.nid();
            e.userId = u.id;
            e.createTime = Store.now();
            e.stamp = stamp;
            e.original = original;
        }
        if (r.str("content") == null)
            return fail(400, "内容不能为空");
        Book b = e.original ? null : r.str("bookId") != null ? s.books.get(r.str("bookId")) : s.book(r.str("bookName"), r.str("author"));
        e.bookId = b == null ? null : b.id;
        e.bookName = e.original ? r.str("bookName") : null;
        e.content = r.str("content");
        e.preception = r.p.get("preception");
        e.signature = r.p.get("signature");
        e.publish = "1".equals(r.str("publish")) ? "1" : "0";
        e.communityId = r.str("communityId");
        e.excerptListId = r.str("excerptListId");
        e.audioUri = r.str("audioUri");
        e.pointcut = r.str("pointcut");
        e.duration = r.num("duration");
        e.bgid = r.num("bgId");
        e.contentLayout = r.num("contentLayout");
        e.contentType = r.num("contentType");
        e.bookPage = r.num("bookPage");
        e.homePage = r.num("homePage");
        e.updateTime = Store.now();
        e.communities.clear();
        for (String id : list(r.str("communityIdList")))
            if (s.member(s.communities.get(id), u))
                e.communities.add(id);
        if (e.communityId != null && s.member(s.communities.get(e.communityId), u))
            e.communities.add(e.communityId);
        s.excerpts.put(e.id, e);
        return created(s, e);
    }

    private static JSONObject created(Store s, Ex e) {
        int n = 0;
        for (Ex x : s.excerpts.values())
            if (!x.deleted && e.bookId != null && e.bookId.equals(x.bookId) && x.userId.equals(e.userId))
                n++;
        return ok("excerptId", e.id, "createTime", e.createTime, "updateTime", e.updateTime, "bookId", e.bookId,
                "bookPostNum", n, "invaildChar", 0);
    }

    private static JSONObject comment(Req r) {
        Store s = r.s;
        User u = r.me();
        String target = target(r);
        if (target == null)
            return fail(249, "该内容已被删除");
        if (r.str("content") == null)
            return fail(400, "评论不能为空");
        Comment c = new Comment();
        c.id = s.nid();
        c.userId = u.id;
        c.content = r.str("content");
        c.createTime = Store.now();
        c.target = target;
        c.atList = list(r.str("atList"));
        s.comments.put(c.id, c);
        Ex e = s.excerpt(target);
        Post p = s.posts.get(target);
        Set<String> told = new LinkedHashSet<String>();
        for (String at : c.atList)
            if (s.users.containsKey(at) && told.add(at)) {
                JSONObject m = s.notify(at, p != null ? 17 : 3, u, "content", c.content, "excerptId", e == null ? null : e.id,
                        "graphicExcerptId", p == null ? null : p.id, "longArticleId", r.str("longArticleId"));
                if (m != null && p != null && s.communities.containsKey(p.communityId))
                    s.communityFields(m, s.communities.get(p.communityId));
            }
        String owner = e != null ? e.userId : p != null ? p.userId : null;
        if (owner != null && !told.contains(owner)) {
            JSONObject m = s.notify(owner, p != null ? 16 : 2, u, "content", c.content,
                    "excerptId", e == null ? null : e.id, "graphicExcerptId", p == null ? null : p.id);
            if (m != null && p != null && s.communities.containsKey(p.communityId))
                s.communityFields(m, s.communities.get(p.communityId));
        }
        return ok("id", c.id);
    }

    /** The commented item: an excerpt, a community post or a long article. */
    private static String target(Req r) {
        Store s = r.s;
        if (r.str("excerptId") != null)
            return s.visible(s.excerpt(r.str("excerptId")), r.user) ? r.str("excerptId") : null;
        if (r.str("graphicExcerptId") != null)
            return s.posts.containsKey(r.str("graphicExcerptId")) ? r.str("graphicExcerptId") : null;
        if (r.str("longArticleId") != null)
            return FindApi.article(s, r.str("longArticleId")) != null ? r.str("longArticleId") : null;
        return null;
    }

    static List<String> list(String csv) {
        List<String> out = new ArrayList<String>();
        if (csv != null)
            for (String x : csv.split(","))
                if (!x.trim().isEmpty())
                    out.add(x.trim());
        return out;
    }

    private static boolean contains(JSONArray a, String id) {
        for (Object o : a)
            if (id.equals(((JSONObject) o).getString("id")))
                return true;
        return false;
    }

    private static List<String> commonBooks(Store s, String a, String b) {
        Set<String> mine = new LinkedHashSet<String>(), common = new LinkedHashSet<String>();
        for (Ex e : s.excerpts.values())
            if (!e.deleted && e.bookId != null && e.userId.equals(a))
                mine.add(e.bookId);
        for (Ex e : s.excerpts.values())
            if (!e.deleted && e.bookId != null && e.userId.equals(b) && mine.contains(e.bookId))
                common.add(s.books.get(e.bookId).bookName);
        return new ArrayList<String>(common);
    }

    static List<Ex> newest(List<Ex> list) {
        List<Ex> out = new ArrayList<Ex>(list);
        Collections.sort(out, new Comparator<Ex>() {
            @Override
            public int compare(Ex a, Ex b) {
                return Long.compare(time(b), time(a));
            }
        });
        return out;
    }

    private static long time(Ex e) {
        long t = e.createTime;
        for (JSONObject repost : e.reposts.values())
            t = Math.max(t, repost.getLongValue("updateTime"));
        return t;
    }

    /** Public excerpts (of one book when given), most liked, commented and reposted first. */
    static List<Ex> hot(Iterable<Ex> all, User viewer, String bookId) {
        List<Ex> out = new ArrayList<Ex>();
        for (Ex e : all)
            if (!e.deleted && !"1".equals(e.publish) && (bookId == null || bookId.equals(e.bookId))
                    && (viewer == null || !viewer.shields.containsKey(e.userId)))
                out.add(e);
        Collections.sort(out, new Comparator<Ex>() {
            @Override
            public int compare(Ex a, Ex b) {
                int sa = a.likes.size() + a.reposts.size(), sb = b.likes.size() + b.reposts.size();
                return sa != sb ? sb - sa : Long.compare(b.createTime, a.createTime);
            }
        });
        return out;
    }

    /** SelectPost pages; lastcursor marks the newest entry, and newsNum counts those after the one sent. */
    static JSONObject feed(Store s, List<Ex> list, Req r, User viewer) {
        JSONObject o = ok();
        long newest = 0, last = 0;
        try {
            last = r.str("lastcursor") == null ? 0 : Long.parseLong(r.str("lastcursor"));
        } catch (NumberFormatException e) {
            last = 0;
        }
        int news = 0;
        for (Ex e : list) {
            newest = Math.max(newest, time(e));
            if (last > 0 && time(e) > last)
                news++;
        }
        JSONArray posts = new JSONArray();
        for (Ex e : Store.page(list, r.str("pagecursor"), o, "pagecursor")) {
            JSONObject post = new JSONObject(true);
            post.put("postType", 1);
            JSONObject ex = s.excerpt(e, viewer);
            if (viewer != null)
                for (String id : e.reposts.keySet())
                    if (viewer.follows.containsKey(id) && !viewer.follows.containsKey(e.userId))
                        ex.put("repostUserId", id);
            post.put("excerptVo", ex);
            posts.add(post);
        }
        o.put("selectPostList", posts);
        o.put("lastcursor", newest == 0 ? r.str("lastcursor") : String.valueOf(newest));
        o.put("newsNum", news);
        return o;
    }

    static JSONObject excerptPage(Store s, List<Ex> list, Req r, User viewer) {
        JSONObject o = ok();
        o.put("excerptList", s.excerpts(Store.page(list, r.str("pagecursor"), o, "pagecursor"), viewer));
        return o;
    }

    /** Excerpts a user liked (the collection): whole 1 all, 2 those of a book, 0 originals or the given book. */
    static List<Ex> liked(Store s, User u, String bookId, int whole) {
        List<Ex> list = new ArrayList<Ex>();
        for (Ex e : s.excerpts.values())
            if (s.visible(e, u) && e.likes.containsKey(u.id))
                list.add(0, e);
        return whole(list, bookId, whole);
    }

    private static List<Ex> whole(List<Ex> list, String bookId, int whole) {
        List<Ex> out = new ArrayList<Ex>();
        for (Ex e : list)
            if (bookId != null && !"0".equals(bookId) ? bookId.equals(e.bookId)
                    : whole == 1 || (whole == 2) == (e.bookId != null))
                out.add(e);
        return out;
    }

    static List<Ex> reposted(Store s, User u, User viewer) {
        List<Ex> list = new ArrayList<Ex>();
        if (u != null)
            for (Ex e : s.excerpts.values())
                if (s.visible(e, viewer) && e.reposts.containsKey(u.id))
                    list.add(0, e);
        return list;
    }

    /**
     * The excerpts behind a shared collection link: after the shared-list prefix, "0/" user[/book]/time[/sort],
     * "1/" reading event/sort, "2/" excerpt list, "3/" book, each id Base64.
     */
    private static JSONObject shareList(Store s, Req r) {
        String link = r.str("postfix");
        int at = link == null ? -1 : link.indexOf(PayApi.SHARE_LIST_PATH);
        if (at < 0)
            return fail(400, "链接无效");
        String[] parts = link.substring(at + PayApi.SHARE_LIST_PATH.length()).split("/");
        List<Ex> list = new ArrayList<Ex>();
        JSONObject o = ok();
        try {
            String kind = parts[0];
            String id = parts.length > 1 ? decode(parts[1]) : null;
            if (kind.equals("0")) {
                User u = s.users.get(id);
                String bookId = parts.length > 4 ? decode(parts[2]) : null;
                for (Ex e : UserApi.released(s, u, r.user))
                    if (bookId == null ? e.bookId == null : bookId.equals(e.bookId))
                        list.add(e);
                if (u != null)
                    o.put("user", s.user(u, null));
                if (bookId != null && s.books.containsKey(bookId))
                    o.put("book", s.book(s.books.get(bookId)));
            } else if (kind.equals("1")) {
                Store.Read ev = s.reads.get(id);
                if (ev != null) {
                    list = s.readExcerpts(ev);
                    if (s.books.containsKey(ev.bookId))
                        o.put("book", s.book(s.books.get(ev.bookId)));
                }
            } else if (kind.equals("2") || kind.equals("3")) { // an excerpt list is a book's excerpts
                list = hot(s.excerpts.values(), null, id);
                if (s.books.containsKey(id))
                    o.put("book", s.book(s.books.get(id)));
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return fail(400, "链接无效");
        }
        o.put("pageNum", Math.max(1, (list.size() + Store.PAGE - 1) / Store.PAGE));
        o.put("excerptList", s.excerpts(Store.page(list, r.str("pagecursor"), o, "pagecursor"), null));
        return o;
    }

    private static String decode(String b64) {
        return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
    }
}
