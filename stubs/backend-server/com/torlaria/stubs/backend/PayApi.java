// Stands in for the app's backend: the wallet and what carrots buy (cards, OCR quota, Evernote
// export, rewards), recharge orders that the billing stand-in never pays, upload tokens and the
// sync parameters (purchase/*, payment/*, recognize/*, qiniu/*, parameter/*, the card paths).
package com.torlaria.stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torlaria.stubs.backend.BackendServer.Req;
import com.torlaria.stubs.backend.Store.Comm;
import com.torlaria.stubs.backend.Store.Order;
import com.torlaria.stubs.backend.Store.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torlaria.stubs.backend.Store.fail;
import static com.torlaria.stubs.backend.Store.ok;
import static com.torlaria.stubs.backend.Store.state;

final class PayApi {

    static final String SHARE_LIST_PATH = "/share/excerpts/";
    private static final int EVERNOTE_COST = 30;
    private static final int CONTENT_LIMIT_COST = 10;
    private static final long COUNTDOWN = 24L * 3600 * 1000;

    /** The cards by block ("11" verified, "12" plain, "13" texture, "14" illustration); the app keeps
     * "0" to "4" for its own bundled blocks, and draws cards up to 23 itself: 17 to 19 its countdown
     * cards, 21 its share card. */
    private static final int[][] BLOCK_CARDS = {{10, 11, 20}, {1, 2, 3, 4, 5, 6, 7}, {8, 9, 12, 13, 22, 23},
            {14, 15, 16, 17, 21, 1001, 1002}};
    private static final String[] BLOCK_NAMES = {"认证", "简约", "纹理", "插画"};
    private static final String[] BLOCK_ICONS = {"bgBlockrenzheng/", "bgBlockjianyue/s/", "bgBlockwenli/", "bgBlockchahua/"};
    private static final int COUNTDOWN_CARD = 17, SHARE_CARD = 21;
    /** The last card id that the app draws with a class of its own; it draws a larger one from the layout that card() serves. */
    private static final int MAX_LOCAL_CARD = 999;
    /** Paid cards and their prices in carrots: online cards, above MAX_LOCAL_CARD. */
    private static final int[][] PAID = {{1001, 6}, {1002, 12}};
    /** OCR packages: type, recognitions, carrots. */
    private static final int[][] CHARGES = {{1, 50, 10}, {2, 200, 30}, {3, 1000, 100}};

    static JSONObject handle(String key, Req r) {
        Store s = r.s;
        switch (key) {
        case "api.reader.example/appserver/parameter/list":
            return parameters(s);
        case "app.example/appserver/qiniu/token":
        case "app.example/appserver/qiniu/accessToken": {
            r.me();
            int type = r.num("type");
            String dir = key.endsWith("/token") ? "img/" : type == 1 ? "log/" : type == 2 ? "audio/" : "chat/";
            String fileKey = dir + BackendServer.uuid(), token = BackendServer.uuid();
            s.uploadTokens.put(token, fileKey);
            return ok("token", token, "fileKey", fileKey);
        }
        // ---- recharge: an order is made and never paid ----
        case "app.example/appserver/payment/wxtoken":
        case "app.example/server/payment/alitoken": {
            User u = r.me();
            if (r.num("amount") <= 0)
                return fail(400, "金额不正确");
            Order o = new Order();
            o.id = BackendServer.uuid();
            o.userId = u.id;
            o.amount = r.num("amount");
            o.channel = key.endsWith("wxtoken") ? 2 : 1;
            o.subject = r.num("paymentSubject");
            s.orders.put(o.id, o);
            if (o.channel == 1)
                return ok("paymentId", o.id, "signature", "app_id=stub&out_trade_no=" + o.id + "&total_amount=" + o.amount);
            return ok("appId", "YOUR_WECHAT_APP_ID", "partnerId", "stub", "prepayId", o.id, "packageValue",
                    "Sign=WXPay", "nonceStr", BackendServer.uuid(), "timeStamp",
                    String.valueOf(Store.now() / 1000), "sign", BackendServer.uuid());
        }
        case "api.example/appserver/payment/retrieve": {
            Order o = s.orders.get(r.str("orderNo"));
            if (o == null || !o.userId.equals(r.me().id))
                return state(2, "订单不存在");
            return o.paid ? state(0, null) : state(1, "订单未支付");
        }
        case "app.example/appserver/purchase/history": {
            User u = r.me();
            JSONObject o = ok();
            o.put("recordList", Store.page(u.expenses, r.str("pagecursor"), o, "pagecursor"));
            return o;
        }
        case "app.example/appserver/purchase/evernote": {
            User u = r.me();
            if (u.evernote == 1)
                return state(2, null);
            if (!s.pay(u, EVERNOTE_COST))
                return state(1, "余额不足");
            u.evernote = 1;
            s.expense(u, 3, EVERNOTE_COST);
            return state(0, null);
        }
        case "app.example/appserver/purchase/contentLimit": {
            User u = r.me();
            if (!s.pay(u, CONTENT_LIMIT_COST))
                return state(1, "余额不足");
            s.expense(u, 2, CONTENT_LIMIT_COST);
            return state(0, null);
        }
        case "api.reader.example/appserver/purchase/donate":
            return reward(s, r);
        case "app.example/appserver/purchase/unlockBG": {
            User u = r.me();
            int bg = r.num("bgId"), price = price(bg);
            if (price < 0)
                return state(3, "卡片不可购买");
            if (u.unlockBgIds.contains(bg))
                return state(2, null);
            if (!s.pay(u, price))
                return state(1, "余额不足");
            u.unlockBgIds.add(bg);
            s.expense(u, 2, price, "bgId", bg);
            return ok("stateCode", 0, "unlockBgIdList", u.unlockBgIds);
        }
        case "api.reader.example/appserver/purchase/subjectPay": {
            User u = r.me();
            List<Integer> want = new ArrayList<Integer>();
            int total = 0;
            for (String id : ExcerptApi.list(r.str("bgId"))) {
                int bg = id.matches("\\d{1,9}") ? Integer.parseInt(id) : -1;
                if (price(bg) >= 0 && !u.unlockBgIds.contains(bg)) {
                    want.add(bg);
                    total += price(bg);
                }
            }
            if (want.isEmpty())
                return state(2, "没有可购买的卡片");
            if (!s.pay(u, total))
                return state(1, "余额不足");
            for (int bg : want) {
                u.unlockBgIds.add(bg);
                s.expense(u, 2, price(bg), "bgId", bg);
            }
            return ok("stateCode", 0, "unlockBgIdList", u.unlockBgIds, "recognizeNum", u.recognizeNum);
        }
        case "app.example/appserver/recognize/chargeList": {
            JSONArray a = new JSONArray();
            for (int[] c : CHARGES) {
                JSONObject j = new JSONObject(true);
                j.put("type", c[0]);
                j.put("recognizeNum", c[1]);
                j.put("carrot", c[2]);
                a.add(j);
            }
            return ok("chargeList", a);
        }
        case "app.example/appserver/recognize/num": {
            User u = r.me();
            boolean bought = false;
            for (JSONObject x : u.expenses)
                bought |= x.getIntValue("type") == 8;
            return ok("isPurchase", bought ? 1 : 0, "recognizeNum", recognitions(u));
        }
        case "api.reader.example/appserver/recognize/purchase": {
            User u = r.me();
            for (int[] c : CHARGES)
                if (c[0] == r.num("chargeType")) {
                    if (!s.pay(u, c[2]))
                        return ok("stateCode", 1, "resultDesc", "余额不足", "recognizeNum", recognitions(u));
                    u.recognizeNum += c[1];
                    s.expense(u, 8, c[2], "recognizeNum", c[1]);
                    return ok("stateCode", 0, "recognizeNum", recognitions(u));
                }
            return state(2, "套餐不存在");
        }
        default:
            return null;
        }
    }

    static int recognitions(User u) {
        return u.recognizeNum;
    }

    private static JSONObject reward(Store s, Req r) {
        User u = r.me();
        Comm c = s.communities.get(r.str("communityId"));
        int amount = r.num("amount");
        if (c == null)
            return state(1, "该社区已解散");
        if (amount <= 0)
            return state(1, "金额不正确");
        boolean toLeader = r.num("type") == 1;
        User to = s.users.get(toLeader ? c.userId : r.str("userId"));
        if (to == null || to == u || !s.member(c, to))
            return state(1, "不能打赏该用户");
        if (!s.pay(u, amount))
            return state(2, "余额不足");
        to.amount += amount;
        s.expense(u, toLeader ? 1 : 6, amount, "communityId", c.id, "name", c.name, "coverUrl", c.coverUrl,
                "relateUserId", to.id, "userName", to.userName, "userIcon", to.userIcon, "userType", to.userType);
        s.expense(to, 7, amount, "communityId", c.id, "name", c.name, "coverUrl", c.coverUrl, "relateUserId", u.id,
                "userName", u.userName, "userIcon", u.userIcon, "userType", u.userType);
        // the community shows each reward as a post: who gave, to whom
        JSONObject post = new JSONObject(true);
        post.put("type", toLeader ? 1 : 6);
        post.put("carrot", amount);
        post.put("createTime", Store.now());
        post.put("communityId", c.id);
        post.put("relateUserId", toLeader ? u.id : to.id);
        User shown = toLeader ? u : to;
        post.put("userName", shown.userName);
        post.put("userIcon", shown.userIcon);
        post.put("userType", shown.userType);
        c.rewards.add(post);
        JSONObject m = s.notify(to.id, 115, u, "content", String.valueOf(amount), "postscript", r.p.get("postscript"));
        if (m != null)
            s.communityFields(m, c);
        return state(0, null);
    }

    private static JSONObject parameters(Store s) {
        String site = "http://app.example";
        return ok("contentLength", 1000, "originalExcerptContentLength", 5000, "perceptionLength", 1000,
                "commentLength", 500, "signatureLength", 30, "bookNameLength", 60, "bookNameReg", "[^<>\\\\]",
                "authorLength", 40, "authorReg", "[^<>\\\\]", "imgResolution", 1280, "imgScale", 80,
                "evernoteCharacter", "[\\x00-\\x08\\x0b\\x0c\\x0e-\\x1f]", "evernoteCost", EVERNOTE_COST,
                "carrotExchangeRate", 100, "connectTime", 1000, "bgIdSelect", 1, "bgBlockIdSelect", "12",
                "blockLocate", 0, "fontSwitch", "off", "urlPrefix", Store.HOST, "audioPrefix", Store.HOST,
                "teldalioIMPrefix", Store.HOST, "invitationUrl", site + "/share/invite/", "longArticleUrl",
                site + "/share/article/", "shareExcerptListUrl", site + SHARE_LIST_PATH, "customerServiceId",
                s.service.id, "customBlock", FindApi.storyPost(), "identifyImage", Store.HOST + "identify/image.png",
                "adsRemove", "");
    }

    // ---- cards ----

    /** A paid card's price, or -1 for a card that is not sold. */
    private static int price(int bg) {
        for (int[] p : PAID)
            if (p[0] == bg)
                return p[1];
        return -1;
    }

    private static JSONObject postfix() {
        JSONObject p = new JSONObject(true);
        p.put("hdpi", "h.png");
        p.put("xhdpi", "x.png");
        p.put("xxhdpi", "xx.png");
        return p;
    }

    private static JSONObject card(int id, int block) {
        JSONObject c = new JSONObject(true);
        String art = Store.HOST + "card/" + id + "/";
        c.put("id", id);
        c.put("blockId", String.valueOf(block + 11));
        c.put("bgType", block == 0 ? 1 : id == COUNTDOWN_CARD ? 2 : id == SHARE_CARD ? 3 : price(id) >= 0 ? 4 : 0);
        c.put("carrot", Math.max(0, price(id)));
        c.put("orderId", id);
        c.put("isNew", 0);
        c.put("colorType", 0);
        c.put("postfix", postfix());
        for (String k : new String[] {"spUrl", "lspUrl", "lnspUrl", "nspUrl", "ipUrl", "cpUrl", "psuUrl", "psdUrl",
                "payExcerptBG"})
            c.put(k, art + k.toLowerCase() + "/");
        c.put("ipWidth", 600);
        c.put("ipHeight", 600);
        if (id > MAX_LOCAL_CARD)
            c.put("layout", layout(art, id));
        return c;
    }

    /**
     * An online card's ExcerptLayout, which DynamicCardView draws: each text's place, colour and font,
     * a tiled paper, and a picture above and below (the image host serves any picture it names).
     */
    private static JSONObject layout(String art, int id) {
        String ink = id % 2 == 0 ? "#2E4A62" : "#6B4226";
        JSONObject l = new JSONObject(true);
        l.put("tiledBG", art + "tiledbg.png");
        l.put("upperBGLayout", model(art + "upperbg/", 1, ink));
        l.put("lowerBGLayout", model(art + "lowerbg/", 1, ink));
        l.put("titleLayout", model(null, 1, ink));
        for (String k : new String[] {"authorLayout", "contentLayout", "perceptionLayout", "perceptionTextLayout",
                "signatureAndDateLayout", "shareFooterLayout"})
            l.put(k, model(null, 0, ink));
        l.getJSONObject("signatureAndDateLayout").put("dateLayout", 1);
        return l;
    }

    /** A LayoutModel: where a text or picture sits (HA 0 left, 1 centre), its colour and font. */
    private static JSONObject model(String url, int ha, String color) {
        JSONObject m = new JSONObject(true);
        if (url != null)
            m.put("url", url);
        m.put("HA", ha);
        m.put("VA", 0);
        m.put("HM", 0);
        m.put("VM", 0);
        m.put("font", 1);
        m.put("color", color);
        m.put("dateLayout", 0);
        return m;
    }

    private static List<JSONObject> cardsOf(String block) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int b = 0; b < BLOCK_CARDS.length; b++)
            if (block == null || block.equals(String.valueOf(b + 11)))
                for (int id : BLOCK_CARDS[b])
                    out.add(card(id, b));
        return out;
    }

    private static long remaining(User u) {
        if (u.countdownStart == 0)
            u.countdownStart = Store.now();
        return Math.max(0, u.countdownStart + COUNTDOWN - Store.now());
    }

    static JSONObject cards(String key, Req r) {
        Store s = r.s;
        User me = r.user;
        switch (key) {
        case "app.example/server/excerpt/bgBlockList": {
            JSONArray a = new JSONArray();
            for (int b = 0; b < BLOCK_NAMES.length; b++) {
                JSONObject t = new JSONObject(true);
                t.put("id", String.valueOf(b + 11));
                t.put("blockName", BLOCK_NAMES[b]);
                t.put("blockIcon", Store.HOST + BLOCK_ICONS[b]);
                t.put("iconPressed", Store.HOST + BLOCK_ICONS[b].replaceFirst("/", "Press/"));
                t.put("orderId", b + 1);
                t.put("isNew", 0);
                t.put("postfix", postfix());
                a.add(t);
            }
            return ok("bgBlockList", a);
        }
        case "app.example/server/excerpt/BGList": {
            JSONObject o = ok();
            o.put("excerptBGList", Store.page(cardsOf(r.str("blockId")), r.str("pagecursor"), o, "pagecursor"));
            return o;
        }
        case "app.example/appserver/excerpt/layout": {
            List<String> ids = ExcerptApi.list(r.str("bgList"));
            JSONArray a = new JSONArray();
            for (JSONObject c : cardsOf(null))
                if (ids.contains(c.getString("id")))
                    a.add(c);
            return ok("excerptBGList", a);
        }
        case "app.example/appserver/excerpt/unlockBG": {
            if (me == null)
                return ok("unlockBgIdList", new ArrayList<Integer>(), "currentUnlockBgId", COUNTDOWN_CARD,
                        "remainTime", COUNTDOWN, "firstUnlock", 0);
            boolean waiting = !me.unlockBgIds.contains(COUNTDOWN_CARD);
            return ok("unlockBgIdList", me.unlockBgIds, "currentUnlockBgId", waiting ? COUNTDOWN_CARD : -1,
                    "remainTime", waiting ? remaining(me) : 0, "firstUnlock", me.unlockBgIds.isEmpty() ? 0 : -1);
        }
        case "app.example/appserver/excerpt/gainBG": {
            User u = r.me();
            int bg = r.num("bgId");
            if (u.unlockBgIds.contains(bg))
                return state(1, null);
            if (bg != COUNTDOWN_CARD)
                return state(3, "卡片不能这样解锁");
            if (remaining(u) > 0)
                return ok("stateCode", 2, "resultDesc", "还没到解锁时间", "remainTime", remaining(u),
                        "currentUnlockBgId", bg, "unlockBgIdList", u.unlockBgIds);
            u.unlockBgIds.add(bg);
            return ok("stateCode", 0, "unlockBgIdList", u.unlockBgIds, "currentUnlockBgId", -1, "remainTime", 0);
        }
        case "app.example/appserver/excerpt/shareUnlockBG": {
            User u = r.me();
            if (!u.unlockBgIds.contains(SHARE_CARD))
                u.unlockBgIds.add(SHARE_CARD);
            return ok("stateCode", 0, "unlockBgIdList", u.unlockBgIds);
        }
        case "app.example/appserver/excerpt/unpaidBG": {
            User u = r.me();
            List<Integer> ids = new ArrayList<Integer>();
            int total = 0;
            for (int[] p : PAID)
                if (!u.unlockBgIds.contains(p[0])) {
                    ids.add(p[0]);
                    total += p[1];
                }
            return ok("num", ids.size(), "totalAmount", total, "bgIdList", ids);
        }
        default:
            return null;
        }
    }

    /** GetConsumeGuideResult: the cards still for sale, and the OCR and Evernote offers. */
    static JSONObject consumeGuide(Store s, Req r) {
        User u = r.me();
        List<JSONObject> paid = new ArrayList<JSONObject>();
        for (JSONObject c : cardsOf(null))
            if (price(c.getIntValue("id")) >= 0 && !u.unlockBgIds.contains(c.getIntValue("id")))
                paid.add(c);
        JSONObject o = ok();
        o.put("excerptBGList", Store.page(paid, r.str("pagecursor"), o, "pagecursor"));
        JSONObject ocr = new JSONObject(true), evernote = new JSONObject(true);
        ocr.put("type", 1);
        ocr.put("title", "文字识别");
        ocr.put("carrot", CHARGES[0][2]);
        ocr.put("status", 0);
        evernote.put("type", 2);
        evernote.put("title", "导出到印象笔记");
        evernote.put("carrot", EVERNOTE_COST);
        evernote.put("status", u.evernote == 1 ? 1 : 0);
        o.put("paySubjectList", Arrays.asList(ocr, evernote));
        return o;
    }
}
