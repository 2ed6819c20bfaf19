// Stands in for the app's backend: searches, recommendations and the discover page, all computed
// from what users posted (search/*, recommend/*, discover/*). Books stand for excerpt lists; long
// articles and web pages are what the editors publish (BackendServer.publishArticle, publishWebPage).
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torlaria.stubs.backend.Store.fail;
import static com.torlaria.stubs.backend.Store.ok;

final class FindApi {

    static JSONObject handle(String key, Req r) {
        Store s = r.s;
        User me = r.user;
        String q = r.str("content") == null ? "" : r.str("content").trim().toLowerCase();
        switch (key) {
        case "app.example/appserver/search/book":
        case "app.example/appserver/search/bookSet": {
            List<Book> list = new ArrayList<Book>();
            for (Book b : popularBooks(s))
                if (has(b.bookName, q) || has(b.author, q))
                    list.add(b);
            return books(s, list, r);
        }
        case "app.example/appserver/search/community":
        case "app.example/appserver/search/tag": {
            boolean tag = key.endsWith("tag");
            List<Comm> list = new ArrayList<Comm>();
            for (Comm c : popularCommunities(s, null))
                if (tag ? c.tagList.contains(r.str("content")) : has(c.name, q) || has(c.introduction, q) || hasTag(c, q))
                    list.add(c);
            return communities(s, list, r);
        }
        case "app.example/appserver/search/user": {
            List<User> list = new ArrayList<User>();
            for (User u : s.users.values())
                if (u.userName != null && has(u.userName, q) && u != me && u != s.service)
                    list.add(u);
            JSONObject o = ok();
            o.put("userList", s.users(Store.page(list, r.str("pagecursor"), o, "pagecursor"), me));
            return o;
        }
        case "app.example/appserver/search/show": {
            List<User> users = new ArrayList<User>();
            for (User u : s.users.values())
                if (u.userName != null && has(u.userName, q) && u != s.service)
                    users.add(u);
            List<Ex> excerpts = new ArrayList<Ex>();
            for (Ex e : ExcerptApi.hot(s.excerpts.values(), me, null)) {
                Book b = e.bookId == null ? null : s.books.get(e.bookId);
                if (has(e.content, q) || has(e.preception, q) || b != null && (has(b.bookName, q) || has(b.author, q)))
                    excerpts.add(e);
            }
            JSONObject o = ok();
            JSONArray a = new JSONArray();
            for (User u : Store.page(users, r.str("userPagecursor"), o, "userPagecursor")) {
                JSONObject j = s.user(u, me);
                j.put("fansNum", s.fans(u.id).size());
                a.add(j);
            }
            o.put("userList", a);
            o.put("excerptList", s.excerpts(Store.page(excerpts, r.str("excerptPagecursor"), o, "excerptPagecursor"), me));
            return o;
        }
        case "app.example/appserver/search/processActivity":
        case "app.example/appserver/search/closureActivity":
            return reads(s, r, key.endsWith("processActivity") ? 1 : 0, q);
        case "app.example/appserver/recommend/readActivity":
            return reads(s, r, 1, "");
        case "app.example/appserver/recommend/bookSet": {
            List<Book> list = new ArrayList<Book>();
            for (Book b : popularBooks(s))
                if (me == null || !me.books.containsKey(b.id))
                    list.add(b);
            return books(s, list, r);
        }
        case "app.example/appserver/recommend/community":
            return communities(s, popularCommunities(s, me), r);
        case "app.example/appserver/recommend/official": {
            JSONArray a = new JSONArray();
            for (User u : activeUsers(s, me)) {
                JSONObject j = s.userInfo(u, me);
                a.add(j);
                if (a.size() == Store.PAGE)
                    break;
            }
            return ok("recommenders", a);
        }
        case "app.example/appserver/recommend/userList":
        case "app.example/appserver/recommend/list": {
            List<User> list = activeUsers(s, me);
            // the contacts' numbers the app sent, kept from one visit to the next (the app sends
            // only what changed), each with or without 86, +86, 086 or 0086 before the 11 digits
            Map<User, String> known = new LinkedHashMap<User, String>();
            if (key.endsWith("list")) {
                List<String> phones = me == null ? new ArrayList<String>() : me.contacts;
                phones.removeAll(ExcerptApi.list(r.str("dropPhoneList")));
                phones.addAll(ExcerptApi.list(r.str("newPhoneList")));
                for (User u : list)
                    for (String phone : phones)
                        if (u.phoneNumber != null && phone.endsWith(u.phoneNumber))
                            known.put(u, phone);
                if (!phones.isEmpty())
                    list = new ArrayList<User>(known.keySet());
            }
            JSONObject o = ok("type", r.num("type"));
            JSONArray a = new JSONArray();
            for (User u : Store.page(list, r.str("pagecursor"), o, "pagecursor")) {
                JSONObject j = s.user(u, me);
                if (known.containsKey(u)) {
                    j.put("recommendPlatform", 4); // from the contacts
                    j.put("phoneNumber", known.get(u));
                }
                int common = 0;
                if (me != null)
                    for (String id : u.follows.keySet())
                        if (me.follows.containsKey(id))
                            common++;
                j.put("commonFriendsNum", common);
                a.add(j);
            }
            o.put("userList", a);
            return o;
        }
        case "app.example/appserver/recommend/newFriend": {
            User u = r.me();
            int n = 0;
            for (User fan : s.fans(u.id))
                if (!u.follows.containsKey(fan.id))
                    n++;
            return ok("newFriend", n > 0 ? 1 : 0);
        }
        case "api.reader.example/appserver/recommend/follow": {
            User u = r.me();
            for (String id : ExcerptApi.list(r.str("attentions")))
                if (s.users.containsKey(id) && !id.equals(u.id) && !u.follows.containsKey(id)) {
                    u.follows.put(id, Store.now());
                    s.notify(id, 4, u, "relation", String.valueOf(s.relation(s.users.get(id), u)));
                }
            return ok();
        }
        case "app.example/appserver/discover/list": {
            JSONArray blocks = new JSONArray();
            String[] titles = {"专栏", "书摘集", "热门萝卜坑", "活跃书友"};
            String[] ids = {"columns", "books", "communities", "users"};
            int[] forms = {1, 4, 3, 2}; // carousel, rectangles, gallery, squares
            for (int i = 0; i < ids.length; i++) {
                List<JSONObject> posts = discover(s, ids[i], me);
                if (posts.size() < (forms[i] == 2 || forms[i] == 4 ? 2 : 1))
                    continue; // the square and rectangle forms show two posts
                JSONObject b = new JSONObject(true);
                b.put("title", titles[i]);
                b.put("formType", forms[i]);
                b.put("switchTime", 5000);
                b.put("isTitleRemove", 0);
                b.put("showHistory", 1);
                JSONObject page = new JSONObject();
                b.put("discoverPostList", Store.page(posts, null, page, "pagecursor"));
                b.put("pagecursor", page.getString("pagecursor"));
                blocks.add(b);
            }
            JSONObject o = ok();
            o.put("blockList", Store.page(blocks, r.str("pagecursor"), o, "pagecursor"));
            return o;
        }
        case "app.example/appserver/discover/discoverPost":
        case "app.example/appserver/discover/postList": {
            JSONObject o = ok();
            o.put("discoverPostList", Store.page(discover(s, r.str("blockId"), me), r.str("pagecursor"), o, "pagecursor"));
            return o;
        }
        case "app.example/appserver/discover/excerptList": {
            Book b = s.books.get(r.str("excerptListId"));
            if (b == null)
                return fail(249, "书摘集不存在");
            JSONObject o = ExcerptApi.excerptPage(s, ExcerptApi.hot(s.excerpts.values(), me, b.id), r, me);
            o.put("bookName", b.bookName);
            o.put("author", b.author);
            o.put("shareTitle", "书摘集：" + b.bookName);
            o.put("share", 1);
            return o;
        }
        case "app.example/appserver/discover/longArticle":
        case "app.example/appserver/discover/newLongArticle": {
            List<JSONObject> all = new ArrayList<JSONObject>(s.articles.values());
            JSONObject a = key.endsWith("newLongArticle") ? (all.isEmpty() ? null : all.get(all.size() - 1))
                    : article(s, r.str("longArticleId"));
            return a == null ? fail(249, "长文不存在") : ok("longArticle", a);
        }
        case "app.example/appserver/discover/longArticleList": {
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject a : s.articles.values()) {
                JSONObject p = new JSONObject(true);
                p.put("id", a.get("id"));
                p.put("title", a.get("title"));
                p.put("coverUrl", a.get("coverUrl"));
                all.add(0, p);
            }
            JSONObject o = ok();
            o.put("longArticleList", Store.page(all, r.str("pagecursor"), o, "pagecursor"));
            return o;
        }
        default:
            return null;
        }
    }

    /** The app's own story, a long article apart from the column, which About opens. */
    static final String STORY = "story";

    /** The story as the sync parameters' customBlock names it. */
    static JSONObject storyPost() {
        JSONObject p = post(null, 1, "我们的故事", Store.HOST + "story/");
        p.put("longArticleId", STORY);
        return p;
    }

    static JSONObject article(Store s, String id) {
        if (!STORY.equals(id))
            return id == null ? null : s.articles.get(id);
        JSONObject a = new JSONObject(true);
        a.put("id", id);
        a.put("title", "我们的故事");
        a.put("content", "<p>我们想给读到的好句子找一个安放的地方。读到打动你的话，可以手打下来，也可以拍照识别文字，"
                + "或扫一扫书的条码找到这本书，再配上一张喜欢的卡片。</p><p>后来这里有了图文和长文，有了评论、点赞、转发和分享，"
                + "也有了社区：大家在群聊里聊书，一起共读一本书。</p><p>谢谢你和我们一起读下去。</p>");
        a.put("edition", "customBlock");
        return a;
    }

    /** Publishes a long article (html given) or a web page (url given) at the head of the column. */
    static String publish(Store s, String title, String html, String buyUrl, String url) {
        String id = s.nid();
        JSONObject p = post("columns", html == null ? 5 : 1, title, Store.HOST + "column/" + id);
        if (html == null) {
            p.put("linkUrl", url);
        } else {
            JSONObject a = new JSONObject(true);
            a.put("id", id);
            a.put("title", title);
            a.put("content", html);
            a.put("coverUrl", p.get("coverUrl"));
            a.put("userId", s.service.id);
            a.put("userName", s.service.userName);
            a.put("buyUrl", buyUrl);
            s.articles.put(id, a);
            p.put("longArticleId", id);
        }
        s.columns.add(0, p);
        return id;
    }

    private static boolean has(String text, String q) {
        return text != null && !q.isEmpty() && text.toLowerCase().contains(q);
    }

    private static boolean hasTag(Comm c, String q) {
        for (String t : c.tagList)
            if (has(t, q))
                return true;
        return false;
    }

    /** Books by the number of public excerpts of them. */
    static List<Book> popularBooks(Store s) {
        final Map<Book, Integer> counts = new LinkedHashMap<Book, Integer>();
        for (Book b : s.books.values())
            counts.put(b, 0);
        for (Ex e : s.excerpts.values())
            if (!e.deleted && e.bookId != null && !"1".equals(e.publish))
                counts.put(s.books.get(e.bookId), counts.get(s.books.get(e.bookId)) + 1);
        List<Book> list = new ArrayList<Book>(counts.keySet());
        Collections.reverse(list);
        Collections.sort(list, CommunityApi.byCount(counts));
        return list;
    }

    /** Communities by member count; those the user is in are left out when a user is given. */
    private static List<Comm> popularCommunities(Store s, User notIn) {
        final Map<Comm, Integer> counts = new HashMap<Comm, Integer>();
        List<Comm> list = new ArrayList<Comm>();
        for (Comm c : s.communities.values())
            if (notIn == null || !c.members.containsKey(notIn.id)) {
                counts.put(c, c.members.size());
                list.add(0, c);
            }
        Collections.sort(list, CommunityApi.byCount(counts));
        return list;
    }

    /** Other users by the number of public posts; those already followed are left out. */
    private static List<User> activeUsers(Store s, User me) {
        final Map<User, Integer> counts = new HashMap<User, Integer>();
        List<User> list = new ArrayList<User>();
        for (User u : s.users.values())
            if (u != me && u != s.service && u.userName != null && (me == null || !me.follows.containsKey(u.id))) {
                counts.put(u, 0);
                list.add(0, u);
            }
        for (Ex e : s.excerpts.values()) {
            User u = s.users.get(e.userId);
            if (!e.deleted && !"1".equals(e.publish) && counts.containsKey(u))
                counts.put(u, counts.get(u) + 1);
        }
        Collections.sort(list, CommunityApi.byCount(counts));
        return list;
    }

    private static JSONObject books(Store s, List<Book> list, Req r) {
        JSONObject o = ok();
        JSONArray a = new JSONArray();
        for (Book b : Store.page(list, r.str("pagecursor"), o, "pagecursor"))
            a.add(s.book(b));
        o.put("bookList", a);
        return o;
    }

    private static JSONObject communities(Store s, List<Comm> list, Req r) {
        JSONObject o = ok();
        JSONArray a = new JSONArray();
        for (Comm c : Store.page(list, r.str("pagecursor"), o, "pagecursor"))
            a.add(s.community(c, r.user));
        o.put("communityList", a);
        return o;
    }

    /** RecommendRead entries: running (active 1) or ended (0) reading events, by book name. */
    private static JSONObject reads(Store s, Req r, int active, String q) {
        List<Read> list = new ArrayList<Read>();
        for (Read x : s.reads.values()) {
            Book b = x.bookId == null ? null : s.books.get(x.bookId);
            if (x.active == active && x.type == 1 && (q.isEmpty() || b != null && has(b.bookName, q)))
                list.add(0, x);
        }
        JSONObject o = ok();
        JSONArray a = new JSONArray();
        for (Read x : Store.page(list, r.str("pagecursor"), o, "pagecursor")) {
            JSONObject j = new JSONObject(true);
            j.put("id", x.id);
            j.put("communityId", x.communityId);
            j.put("bookName", s.read(x).getString("bookName"));
            a.add(j);
        }
        o.put("activityList", a);
        return o;
    }

    /** Discover blocks as DiscoverPost entries: books as excerpt lists (2), communities (4), users (3). */
    private static List<JSONObject> discover(Store s, String blockId, User me) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if ("columns".equals(blockId)) {
            out.addAll(s.columns);
        } else if ("books".equals(blockId)) {
            for (Book b : popularBooks(s)) {
                if (ExcerptApi.hot(s.excerpts.values(), me, b.id).isEmpty())
                    continue;
                JSONObject p = post(blockId, 2, b.bookName, Store.HOST + "cover/" + b.id);
                p.put("excerptListId", b.id);
                out.add(p);
            }
        } else if ("communities".equals(blockId)) {
            for (Comm c : popularCommunities(s, null)) {
                JSONObject p = post(blockId, 4, c.name, c.coverUrl);
                p.put("communityId", c.id);
                p.put("communityType", c.communityType);
                out.add(p);
            }
        } else if ("users".equals(blockId)) {
            for (User u : activeUsers(s, null)) {
                JSONObject p = post(blockId, 3, u.userName, u.userIcon != null ? u.userIcon : Store.HOST + "icon/" + u.id);
                p.put("userId", u.id);
                out.add(p);
            }
        }
        return out;
    }

    private static JSONObject post(String blockId, int type, String title, String cover) {
        JSONObject p = new JSONObject(true);
        p.put("blockId", blockId);
        p.put("discoverType", type);
        p.put("title", title);
        p.put("coverUrl", cover);
        return p;
    }
}
