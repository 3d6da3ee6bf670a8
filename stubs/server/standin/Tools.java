package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.map;
import static standin.StandInServer.object;
import static standin.StandInServer.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * What no served package can do here, as plain stand-ins that compute their answer from the
 * request: translation, AI photo restoration (a colour stretch) (the text labelled with the target language), OCR (what the image is),
 * text-to-speech (a tone as long as the text), speech recognition (what the audio is), video-link
 * parsing, weather (from the coordinates). Also feedback, the update check, payment (always
 * unpaid), widget data and the about pages.
 */
final class Tools {
    private final StandInServer server;
    final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> uploads = new ArrayList<>();
    /** user id -> {image md5, restored md5 or null, start time, task id}. */
    private final Map<String, String[]> photoTasks = new HashMap<>();
    int latestCode = 503;
    String latestName = "5.0.3";
    String adLink;

    Tools(StandInServer server) {
        this.server = server;
    }

    Object route(String endpoint, StandInServer.Req r) {
        if (endpoint.startsWith("audio_tts_") && endpoint.endsWith("v")) {
            return speech(endpoint.substring("audio_tts_".length(), endpoint.length() - 1), r);
        }
        switch (endpoint) {
            case "tarjima_words":
                return translate(r.plain("word"), r.param("source"));
            case "jianying_words":
                return translate(r.plain("word"), "0");
            case "tarjima_ocr_base64":
                return ocr(r.param("data"));
            case "tool1_v_parse":
                return parseVideo(r.param("url"));
            case "tool1_v_protocol":
            case "plugin_help_video":
                return object(map("title", "使用帮助", "video_url", server.fileUrl("help.mp4"),
                        "video_url_wallpaper", server.fileUrl("help_wallpaper.mp4"),
                        "video_url_controll", server.fileUrl("help_control.mp4")));
            case "check_ver":
            case "check_ver4":
                return update(r.param("versioncode"));
            case "feedback_uploads_images":
                return upload(r);
            case "feedback_add":
                return addFeedback(r);
            case "skin_pay_weixin_unifiedorder":
            case "skin_appreciate_weixin_unifiedorder":
            case "emoji_appreciate_weixin_unifiedorder":
            case "qimages_buy_init":
                // Payment can't be made here: every order stays unpaid.
                return StandInServer.reply("unpaid", "支付不可用，订单未支付");
            case "about_contact":
                return object(map("url", server.fileUrl("contact.html")));
            case "about_app": {
                Map<String, Object> m = ok("");
                m.put("info", map("share_title", "输入法", "share_description", "维吾尔文输入法",
                        "share_url", server.fileUrl("share.html"), "share_thumb", server.fileUrl("thumb/share.png"),
                        "share_douyin_url", "", "down_thumb", server.fileUrl("thumb/down.png")));
                return m;
            }
            case "about_2app":
                // The registration number shown on the about page.
                return object(map("app_id", "新ICP备2024000001号-2A"));
            case "store_state":
            case "help_mob_jiguang_status":
            case "qimages_send_timeline":
                return ok("");
            case "plugin_coin_info":
                return object(map("dollar", "7.10", "euro", "7.75", "pound", "9.02", "gold", "612.40",
                        "silver", "7.45", "oil", "78.30"));
            case "plugin_opec_info":
                return object(map("oil_0", "7.42", "oil_92", "7.66", "oil_95", "8.15", "oil_98", "9.15"));
            case "plugin_clock_info":
                return object(map("image_small", server.fileUrl("thumb/clock_small.png"),
                        "image_medium", server.fileUrl("thumb/clock_medium.png")));
            case "tools_weather":
                return weather(r.plain("data"));
            case "qimages_get_info":
                return photoInfo(server.accounts.user(r.token));
            case "qimages_uploads_images": {
                Object uploaded = upload(r);
                Map<String, Object> m = ok("");
                m.put("md5_id", ((Map<?, ?>) ((Map<?, ?>) uploaded).get("data")).get("md5_id"));
                return m;
            }
            case "qimages_send_init":
                return restore(server.accounts.user(r.token), r.param("md5_id"));
            case "qimages_send_done": {
                Accounts.User user = server.accounts.user(r.token);
                if (user != null && photoTasks.containsKey(user.id)) {
                    photoTasks.remove(user.id);
                    server.paidOrders.remove(user.id + "/qimages");
                }
                return ok("");
            }
            case "article_list_info":
                return StandInServer.list(StandInServer.page(articleList(), r.param("page")));
            case "article_detail_info":
                return article(r.param("id"));
            case "cup2026_home_index":
                return worldCup(server.accounts.user(r.token));
            case "cup2026_option_save":
            case "cup2026_option_dell": {
                Accounts.User user = server.accounts.user(r.token);
                if (user == null) {
                    return StandInServer.needLogin();
                }
                if (endpoint.equals("cup2026_option_dell")) {
                    cupPicks.remove(user.id);
                    return ok("已取消");
                }
                if (!java.util.Arrays.asList(TEAMS).contains(r.param("value"))) {
                    return error("选项不存在");
                }
                cupPicks.put(user.id, r.param("value"));
                return ok("已保存");
            }
            default:
                // {language_tag}/ with a multipart "data" part: speech recognition.
                if (r.parts.containsKey("data") && !endpoint.contains("/")) {
                    return recognize(endpoint, r.parts.get("data"));
                }
                return null;
        }
    }

    byte[] file(String name) {
        byte[] f = files.get(name);
        if (f == null && name.startsWith("thumb/")) {
            return Catalog.png(name.hashCode());
        }
        return f;
    }

    // ---------------------------------------------------------------- translation

    /** The language of a text by its script: Arabic script ug, Han zh, Cyrillic kk, else en. */
    static String detect(String text) {
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeScript script = Character.UnicodeScript.of(text.codePointAt(i));
            if (script == Character.UnicodeScript.ARABIC) {
                return "ug";
            }
            if (script == Character.UnicodeScript.HAN) {
                return "zh";
            }
            if (script == Character.UnicodeScript.CYRILLIC) {
                return "kk";
            }
        }
        return "en";
    }

    private Object translate(String text, String source) {
        if (text.trim().isEmpty()) {
            return error("请输入要翻译的内容");
        }
        if (adLink != null) {
            Map<String, Object> ad = StandInServer.reply("ads", "");
            ad.put("ads", map("ads_id", "2", "title", "Campaign", "action_type", "link", "action_value", adLink,
                    "thumb", server.fileUrl("thumb/ads_2.png"), "view_type", "image"));
            adLink = null;
            return ad;
        }
        // A numeric source names the part of the app that asks (0 app, 1 and 3 keyboard, 4 floating
        // bubble), not a language: the language is then taken from the text.
        String from = source.isEmpty() || source.matches("\\d+") ? detect(text) : source;
        String to = from.equals("ug") ? "zh" : "ug";
        String translated = "[" + to + "] " + text.trim();
        Map<String, Object> result = map("from", from, "to", to,
                "key_words", Aes.encrypt(text), "words_text", Aes.encrypt(translated),
                "voice_tts", tts(to, translated));
        Map<String, Object> m = ok("");
        m.put("result", result);
        return m;
    }

    private Object ocr(String base64) {
        byte[] bytes;
        BufferedImage image;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            image = null;
        }
        if (image == null) {
            return error("无法识别图片");
        }
        // The recognized text is in words_text (the app shows it as the OCR result and translates
        // it with tarjima_words).
        String text = "image " + image.getWidth() + "x" + image.getHeight();
        Map<String, Object> m = ok("");
        m.put("result", map("from", "en", "to", "en", "key_words", Aes.encrypt(text),
                "words_text", Aes.encrypt(text), "voice_tts", ""));
        return m;
    }

    // ---------------------------------------------------------------- speech

    private Object speech(String language, StandInServer.Req r) {
        String text = r.plain("data");
        if (text.isEmpty()) {
            text = r.param("data");
        }
        if (text.trim().isEmpty()) {
            return error("内容不能为空");
        }
        Map<String, Object> m = ok("");
        m.put("voice_tts", tts(language, text));
        return m;
    }

    /** A WAV of 8 kHz mono 16-bit, a tone 60 ms per character; returns its URL. */
    private String tts(String language, String text) {
        int samples = 8000 * 60 / 1000 * Math.max(1, text.length());
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            char c = text.charAt(i * text.length() / samples);
            double hz = 200 + (c % 32) * 20;
            wav.putShort((short) (Math.sin(2 * Math.PI * hz * i / 8000) * 8000));
        }
        String name = "tts/" + language + "_" + StandInServer.md5(text.getBytes(StandardCharsets.UTF_8)) + ".wav";
        files.put(name, wav.array());
        return server.fileUrl(name);
    }

    /** What the audio is: its length (16 kHz 16-bit PCM assumed for bytes without a WAV header). */
    private Object recognize(String language, byte[] audio) {
        boolean wav = audio.length > 44 && new String(audio, 0, 4, StandardCharsets.US_ASCII).equals("RIFF");
        int rate = wav ? ByteBuffer.wrap(audio, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() : 32000;
        int length = wav ? audio.length - 44 : audio.length;
        if (length <= 0 || rate <= 0) {
            return error("没有识别到语音");
        }
        Map<String, Object> m = ok("");
        m.put("text", String.format(Locale.ROOT, "[%s] %.1fs", language, length / (double) rate));
        return m;
    }

    // ---------------------------------------------------------------- help articles

    private static final String[][] ARTICLES = {
            {"1", "How to switch on the keyboard", "Open the system settings, then Languages and input, and switch on Uyghur Keyboard. Then choose it as the default keyboard."},
            {"2", "Typing Uyghur in Latin letters", "Tap the globe key to change the layout. The Latin layout turns what you type into Uyghur script."},
            {"3", "Translating a website", "Open Website translation, enter an address and tap Translate to read the page in your language."},
    };

    private static List<Object> articleList() {
        List<Object> list = new ArrayList<>();
        for (String[] a : ARTICLES) {
            list.add(map("id", a[0], "listType", "article", "title", a[1]));
        }
        return list;
    }

    /** An article: its title, and as content its text and a picture; an unknown id is an error. */
    private Object article(String id) {
        for (String[] a : ARTICLES) {
            if (a[0].equals(id)) {
                List<Object> content = new ArrayList<>();
                content.add(map("type", "text", "value", a[2]));
                content.add(map("type", "image", "value", server.fileUrl("thumb/article_" + id + ".png")));
                Map<String, Object> m = ok("");
                m.put("news_info", map("title", a[1], "content", content, "share_title", a[1],
                        "share_description", a[2], "share_url", server.fileUrl("article_" + id + ".html"),
                        "share_thumb", server.fileUrl("thumb/article_" + id + ".png")));
                return m;
            }
        }
        return error("文章不存在");
    }

    // ---------------------------------------------------------------- world cup picks

    private static final String[] TEAMS = {"Argentina", "Brazil", "France", "Germany", "Japan", "Morocco", "Spain", "USA"};
    /** user id -> picked team. */
    private final Map<String, String> cupPicks = new HashMap<>();

    /** The teams with how many users picked each; the user's own pick is checked. */
    private Object worldCup(Accounts.User user) {
        String mine = user == null ? null : cupPicks.get(user.id);
        List<Object> teams = new ArrayList<>();
        for (String team : TEAMS) {
            long votes = cupPicks.values().stream().filter(team::equals).count();
            String thumb = server.fileUrl("thumb/team_" + team + ".png");
            teams.add(map("value", team, "title", team, "infos", String.valueOf(votes), "thumb", thumb,
                    "thumb_dark", thumb, "check", team.equals(mine) ? "1" : "0"));
        }
        Map<String, Object> m = ok("");
        m.put("city_list", teams);
        m.put("me_option_check_sttus", mine == null ? "0" : "1");
        m.put("me_option_check_text", mine == null ? "" : mine);
        m.put("help_description", "");
        String action = shareLink(server.fileUrl("world_cup.html"), "世界杯竞猜");
        m.put("share_friend_action_url", action);
        m.put("share_timeline_action_url", action);
        return m;
    }

    /** The page itself, with the link and title that the share buttons take from its query. */
    private static String shareLink(String page, String title) {
        return page + "?share_url=" + java.net.URLEncoder.encode(page, StandardCharsets.UTF_8)
                + "&share_title=" + java.net.URLEncoder.encode(title, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- AI photo restoration

    /**
     * One restoration per paid order: no_login, buy_none until the user's order is paid (payment is
     * never made here), then add_uploads, task_running for a few seconds, task_done (or task_fail
     * for an unreadable image), and after send_done buy_none again.
     */
    private Object photoInfo(Accounts.User user) {
        Map<String, Object> m = ok("");
        String type;
        String[] task = user == null ? null : photoTasks.get(user.id);
        if (user == null) {
            type = "no_login";
        } else if (task != null) {
            type = task[1] == null ? "task_fail" : server.now() - Long.parseLong(task[2]) < 3000 ? "task_running" : "task_done";
            m.put("task_id", task[3]);
            m.put("image_org_url", server.fileUrl("upload/" + task[0]));
            if (type.equals("task_done")) {
                String restored = server.fileUrl("restored/" + task[0] + ".png");
                m.put("image_new_url", restored);
                m.put("share_image_url", shareLink(restored, "照片修复"));
            }
        } else {
            type = server.paidOrders.contains(user.id + "/qimages") ? "add_uploads" : "buy_none";
        }
        m.put("type", type);
        m.put("button_text", map("no_login", "登录", "buy_none", "购买", "add_uploads", "选择照片",
                "task_running", "处理中", "task_done", "修复完成", "task_fail", "修复失败").get(type));
        m.put("wait_text", "处理中");
        m.put("fail_text", "图片无法处理");
        // Where the photo comes from (sent back with the task), and the one paid restoration on
        // offer, by Alipay.
        m.put("source_type", "album");
        m.put("buy_price_infos", "9.90");
        m.put("buy_tips_title", "照片修复");
        m.put("buy_tips_infos", "支付后可再修复一张照片");
        m.put("alipay_switch", "1");
        return m;
    }

    /** Starts a task: the result is the image with each colour channel stretched to full range. */
    private Object restore(Accounts.User user, String md5Id) {
        if (user == null) {
            return StandInServer.needLogin();
        }
        if (!uploads.contains(md5Id)) {
            return error("图片不存在");
        }
        if (!server.paidOrders.contains(user.id + "/qimages")) {
            return StandInServer.reply("unpaid", "支付不可用，订单未支付");
        }
        byte[] restored = null;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(files.get("upload/" + md5Id)));
            if (image != null) {
                restored = stretch(image);
            }
        } catch (Exception ignored) {
        }
        if (restored != null) {
            files.put("restored/" + md5Id + ".png", restored);
        }
        photoTasks.put(user.id, new String[] {md5Id, restored == null ? null : md5Id, String.valueOf(server.now()),
                server.nextId()});
        return ok("");
    }

    private static byte[] stretch(BufferedImage image) throws java.io.IOException {
        int[] min = {255, 255, 255};
        int[] max = {0, 0, 0};
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                for (int c = 0; c < 3; c++) {
                    int v = (rgb >> (16 - 8 * c)) & 0xff;
                    min[c] = Math.min(min[c], v);
                    max[c] = Math.max(max[c], v);
                }
            }
        }
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int result = 0;
                for (int c = 0; c < 3; c++) {
                    int v = (rgb >> (16 - 8 * c)) & 0xff;
                    int range = Math.max(1, max[c] - min[c]);
                    result |= Math.min(255, (v - min[c]) * 255 / range) << (16 - 8 * c);
                }
                out.setRGB(x, y, result);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "png", bytes);
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- other tools

    /** The link is the first run of printable ASCII from http(s):// in the shared text. */
    private Object parseVideo(String text) {
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("https?://[!-~]+").matcher(text);
        if (!link.find()) {
            return error("链接无效");
        }
        String url = link.group();
        String id = StandInServer.md5(url.getBytes(StandardCharsets.UTF_8));
        files.put("video/" + id + ".mp4", url.getBytes(StandardCharsets.UTF_8));
        return object(map("text", url, "cover", server.fileUrl("thumb/video_" + id + ".png"),
                "video", server.fileUrl("video/" + id + ".mp4"), "appreciate_show", "0"));
    }

    /** Temperatures from the latitude and the season; the "city" is the rounded coordinates. */
    private Object weather(String json) {
        double lat;
        double lon;
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            lat = Double.parseDouble(o.get("latitude").getAsString());
            lon = Double.parseDouble(o.get("longitude").getAsString());
        } catch (RuntimeException e) {
            return error("定位信息无效");
        }
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<Object> days = new ArrayList<>();
        List<Object> hours = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            int t = temperature(lat, today.plusDays(d));
            days.add(map("day", today.plusDays(d).toString(), "day_title",
                    today.plusDays(d).getDayOfWeek().getDisplayName(java.time.format.TextStyle.SHORT, Locale.CHINA),
                    "type", type(t), "min_cel", String.valueOf(t - 6), "max_cel", String.valueOf(t + 6)));
        }
        int t = temperature(lat, today);
        for (int h = 0; h < 24; h += 3) {
            int c = t - 6 + (int) Math.round(12 * Math.sin(Math.PI * h / 24));
            hours.add(map("time", String.format(Locale.ROOT, "%02d:00", h), "cel", String.valueOf(c), "type", type(c)));
        }
        return object(map("city", String.format(Locale.ROOT, "%.2f,%.2f", lat, lon), "type", type(t),
                "today_cel", String.valueOf(t), "today_min_cel", String.valueOf(t - 6),
                "today_max_cel", String.valueOf(t + 6), "day_list", days, "time_list", hours));
    }

    private static int temperature(double lat, LocalDate day) {
        double season = Math.cos(2 * Math.PI * (day.getDayOfYear() - 200) / 365.0) * Math.signum(lat);
        return (int) Math.round(28 - Math.abs(lat) * 0.4 + season * 12);
    }

    /** The sky condition as the app's weather resources name it (Caiyun skycon codes). */
    private static String type(int cel) {
        return cel < 0 ? "LIGHT_SNOW" : cel < 15 ? "CLOUDY" : "CLEAR_DAY";
    }

    private Object update(String versionCode) {
        int code;
        try {
            code = Integer.parseInt(versionCode);
        } catch (RuntimeException e) {
            return error("版本号无效");
        }
        if (code >= latestCode) {
            return StandInServer.reply("no_update", "已是最新版本");
        }
        String apk = "app_" + latestCode + ".apk";
        files.put(apk, ("apk " + latestName).getBytes(StandardCharsets.UTF_8));
        return object(map("ver_code", String.valueOf(latestCode), "ver_name", latestName, "title", "新版本 " + latestName,
                "content", "版本 " + latestName, "info", "", "size", String.valueOf(files.get(apk).length),
                "down_url", server.fileUrl(apk), "thumb", server.fileUrl("thumb/update.png")));
    }

    private Object upload(StandInServer.Req r) {
        if (r.parts.isEmpty()) {
            return error("没有图片");
        }
        byte[] image = r.parts.values().iterator().next();
        String md5 = StandInServer.md5(image);
        files.put("upload/" + md5, image);
        if (!uploads.contains(md5)) {
            uploads.add(md5);
        }
        return object(map("index", uploads.indexOf(md5), "md5", md5, "md5_id", md5));
    }

    private Object addFeedback(StandInServer.Req r) {
        String content = r.plain("content");
        if (content.trim().isEmpty()) {
            return error("请输入反馈内容");
        }
        List<String> images = new ArrayList<>();
        for (String id : r.param("thumb").split(",")) {
            if (uploads.contains(id.trim())) {
                images.add(id.trim());
            }
        }
        Accounts.User user = server.accounts.user(r.token);
        feedback.add(map("user_id", user == null ? "" : user.id, "content", content, "tel", r.plain("tel"),
                "version", r.param("vercode"), "images", images));
        return ok("感谢您的反馈");
    }
}
