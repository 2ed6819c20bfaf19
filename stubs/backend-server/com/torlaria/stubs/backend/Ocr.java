// Stands in for the app's backend's text recognition (recognize/ocr, excerpt/recognize): the
// picture goes to Debian's tesseract-ocr (chi_sim+eng), and its lines come back with their boxes.
package com.torlaria.stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torlaria.stubs.backend.BackendServer.Req;
import com.torlaria.stubs.backend.Store.User;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.torlaria.stubs.backend.Store.fail;
import static com.torlaria.stubs.backend.Store.ok;

final class Ocr {

    /** Runs outside the store's lock: only the quota check and its use take it. */
    static JSONObject handle(Store s, Map<String, String> params, byte[] body) {
        byte[] image;
        synchronized (s) {
            User u = new Req(s, params, body).me();
            if (PayApi.recognitions(u) <= 0)
                return ok("stateCode", 1, "resultDesc", "识别次数已用完", "recognizeNum", 0);
            try {
                image = params.get("image") == null ? null : Base64.getMimeDecoder().decode(params.get("image"));
            } catch (IllegalArgumentException e) {
                image = null;
            }
        }
        if (image == null || image.length == 0)
            return ok("stateCode", 2, "resultDesc", "没有图片");
        JSONArray lines;
        try {
            lines = recognize(image);
        } catch (IOException e) {
            return fail(503, "识别服务不可用");
        }
        synchronized (s) {
            User u = new Req(s, params, body).me();
            u.recognizeNum--;
            return ok("stateCode", 0, "recognizeNum", PayApi.recognitions(u), "contentList", lines);
        }
    }

    /** One BaiduOcrData per text line: its words joined, and the line's box. */
    private static JSONArray recognize(byte[] image) throws IOException {
        File tmp = File.createTempFile("backend-ocr", ".img");
        try {
            Files.write(tmp.toPath(), image);
            Process p = new ProcessBuilder("tesseract", tmp.getPath(), "stdout", "-l", "chi_sim+eng", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = read(p.getInputStream());
            try {
                if (p.waitFor() != 0)
                    throw new IOException("tesseract failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            Map<String, JSONObject> lines = new LinkedHashMap<String, JSONObject>();
            for (String row : tsv.split("\n")) {
                String[] f = row.split("\t");
                if (f.length < 11 || !f[0].matches("\\d+"))
                    continue;
                String line = f[2] + "/" + f[3] + "/" + f[4];
                if (f[0].equals("4")) {
                    JSONObject rect = new JSONObject(true);
                    rect.put("left", Integer.parseInt(f[6]));
                    rect.put("top", Integer.parseInt(f[7]));
                    rect.put("width", Integer.parseInt(f[8]));
                    rect.put("height", Integer.parseInt(f[9]));
                    JSONObject data = new JSONObject(true);
                    data.put("word", "");
                    data.put("rect", rect);
                    lines.put(line, data);
                } else if (f[0].equals("5") && f.length > 11 && lines.containsKey(line) && !f[11].trim().isEmpty()) {
                    JSONObject data = lines.get(line);
                    String word = data.getString("word"), next = f[11].trim();
                    boolean latin = !word.isEmpty() && isLatin(word.charAt(word.length() - 1)) && isLatin(next.charAt(0));
                    data.put("word", word + (latin ? " " : "") + next);
                }
            }
            JSONArray out = new JSONArray();
            for (JSONObject data : lines.values())
                if (!data.getString("word").isEmpty())
                    out.add(data);
            return out;
        } finally {
            tmp.delete();
        }
    }

    private static boolean isLatin(char c) {
        return c < 0x3000 && Character.isLetterOrDigit(c);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1)
            out.write(buf, 0, n);
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
