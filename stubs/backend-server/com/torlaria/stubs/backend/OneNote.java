// Stands in for the OneNote API (www.onenote.com/api/v1.0/me/notes) as ShareToOneNoteManager uses
// it: notebooks, their sections and the HTML pages posted into a section, kept per access token.
package com.torlaria.stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class OneNote {

    private static final String BASE = "/api/v1.0/me/notes/";

    /** Answers {status, JSON body}. */
    static Object[] handle(Store s, String method, String path, String auth, byte[] body) {
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7)
            return new Object[] {401, error("unauthorized")};
        List<JSONObject> items = s.oneNote.get(auth);
        if (items == null)
            s.oneNote.put(auth, items = new ArrayList<JSONObject>());
        if (!path.startsWith(BASE))
            return new Object[] {404, error("not found")};
        String[] p = path.substring(BASE.length()).split("/");
        boolean post = "POST".equals(method);
        if (p.length == 1 && p[0].equals("notebooks"))
            return post ? create(s, items, "notebook", null, body) : list(items, "notebook", null);
        if (p.length == 3 && p[0].equals("notebooks") && p[2].equals("sections"))
            return !find(items, "notebook", p[1]) ? new Object[] {404, error("no notebook")}
                    : post ? create(s, items, "section", p[1], body) : list(items, "section", p[1]);
        if (p.length == 3 && p[0].equals("sections") && p[2].equals("pages") && post) {
            if (!find(items, "section", p[1]))
                return new Object[] {404, error("no section")};
            String html = new String(body, StandardCharsets.UTF_8);
            JSONObject page = item(s, "page", p[1]);
            int t = html.indexOf("<title>"), e = html.indexOf("</title>");
            page.put("title", t >= 0 && e > t ? html.substring(t + 7, e) : "");
            page.put("content", html);
            items.add(page);
            return new Object[] {201, page};
        }
        return new Object[] {404, error("not found")};
    }

    private static Object[] create(Store s, List<JSONObject> items, String kind, String parent, byte[] body) {
        String name;
        try {
            name = JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getString("name");
        } catch (JSONException | NullPointerException e) {
            name = null;
        }
        if (name == null)
            return new Object[] {400, error("name missing")};
        JSONObject item = item(s, kind, parent);
        item.put("name", name);
        items.add(item);
        return new Object[] {201, item};
    }

    private static JSONObject item(Store s, String kind, String parent) {
        JSONObject o = new JSONObject(true);
        o.put("id", kind + "-" + s.nid());
        o.put("kind", kind);
        o.put("parent", parent);
        o.put("createdTime", new java.util.Date().toInstant().toString());
        return o;
    }

    private static Object[] list(List<JSONObject> items, String kind, String parent) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : items)
            if (kind.equals(o.getString("kind")) && (parent == null || parent.equals(o.getString("parent"))))
                out.add(o);
        JSONObject o = new JSONObject();
        o.put("value", out);
        return new Object[] {200, o};
    }

    private static boolean find(List<JSONObject> items, String kind, String id) {
        for (JSONObject o : items)
            if (kind.equals(o.getString("kind")) && id.equals(o.getString("id")))
                return true;
        return false;
    }

    private static JSONObject error(String message) {
        JSONObject e = new JSONObject(), o = new JSONObject();
        e.put("message", message);
        o.put("error", e);
        return o;
    }
}
