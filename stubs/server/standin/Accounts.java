package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.list;
import static standin.StandInServer.map;
import static standin.StandInServer.needLogin;
import static standin.StandInServer.object;
import static standin.StandInServer.ok;
import static standin.StandInServer.page;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Accounts (SMS and e-mail codes, access tokens, profile, binding, deletion) and what each user
 * keeps on the server: note categories and notes, common phrases, keyboard settings, used skins.
 */
final class Accounts {
    private final StandInServer server;

    final Map<String, User> users = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    /** Pending codes by "sms:phone" / "email:address". */
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();

    Accounts(StandInServer server) {
        this.server = server;
    }

    static final class User {
        String id;
        String name;
        String face = "";
        String phone = "";
        String email = "";
        final List<Map<String, Object>> categories = new ArrayList<>();
        final List<Map<String, Object>> notes = new ArrayList<>();
        final List<Map<String, Object>> sentences = new ArrayList<>();
        final List<Map<String, Object>> websites = new ArrayList<>();
        final Set<String> usedSkins = new LinkedHashSet<>();
        String settings;
    }

    private static final class Token {
        final String userId;
        final long expiresAt;

        Token(String userId, long expiresAt) {
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Code {
        final String value;
        final long expiresAt;

        Code(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    String lastCode(String target) {
        return lastCodes.get(target);
    }

    String settings(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user.settings;
            }
        }
        return null;
    }

    /** The user of a live token, or null. */
    User user(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Token t = tokens.get(token);
        if (t == null || t.expiresAt <= server.now()) {
            return null;
        }
        return users.get(t.userId);
    }

    Object route(String endpoint, StandInServer.Req r) {
        switch (endpoint) {
            case "sms_send_verification_code":
            case "user_bind_sms_send":
                return sendCode("sms", r.plain("phone"));
            case "email_verification_code":
            case "user_bind_email_send":
                return sendCode("email", r.plain("email"));
            case "login_sms_send":
                return login("sms", r.plain("phone"), r.plain("code"));
            case "login_email":
                return login("email", r.plain("email"), r.plain("code"));
            case "login_wechat":
            case "login_jiguang_one_click":
                // Third-party sign-in can't be checked here: refused.
                return error("此登录方式不可用");
            case "website_home":
                return websiteHome(user(r.token));
            default:
                break;
        }
        User user = user(r.token);
        if (user == null) {
            return isUserEndpoint(endpoint) ? needLogin() : null;
        }
        switch (endpoint) {
            case "user_welcome": {
                Map<String, Object> m = ok("");
                m.put("account", account(user));
                m.put("access_token", r.token);
                return m;
            }
            case "login_out":
                tokens.remove(r.token);
                return ok("已退出登录");
            case "user_bind_sms_init":
                return bind(user, "sms", r.plain("phone"), r.plain("code"), r.token);
            case "user_bind_email_init":
                return bind(user, "email", r.plain("email"), r.plain("code"), r.token);
            case "user_info_name_edit": {
                String name = r.param("name").trim();
                if (name.isEmpty()) {
                    return error("昵称不能为空");
                }
                user.name = name;
                return ok("修改成功");
            }
            case "user_avatar_list": {
                List<Map<String, Object>> avatars = avatars();
                for (Map<String, Object> avatar : avatars) {
                    avatar.put("check", avatar.get("thumb").equals(user.face) ? "1" : "0");
                }
                return list(avatars);
            }
            case "user_avatar_use": {
                for (Map<String, Object> avatar : avatars()) {
                    if (avatar.get("id").equals(r.param("id"))) {
                        user.face = (String) avatar.get("thumb");
                        return ok("修改成功");
                    }
                }
                return error("头像不存在");
            }
            case "byebye_protocol": {
                Map<String, Object> m = ok("注销账号");
                m.put("content", "注销后账号及其笔记、常用语和设置将被删除，且无法恢复。");
                m.put("warning", "注销前请确认");
                m.put("phone_bind", user.phone.isEmpty() ? "false" : "true");
                m.put("bind_phone", mask(user.phone));
                return m;
            }
            case "byebye_sms":
                if (user.phone.isEmpty()) {
                    return error("请先绑定手机号");
                }
                return sendCode("bye", user.phone);
            case "byebye_init":
                if (!user.phone.isEmpty() && !takeCode("bye", user.phone, r.param("code"))) {
                    return error("验证码错误");
                }
                users.remove(user.id);
                tokens.values().removeIf(t -> t.userId.equals(user.id));
                return ok("账号已注销");
            default:
                return notes(endpoint, user, r);
        }
    }

    private static boolean isUserEndpoint(String endpoint) {
        return endpoint.startsWith("user_") || endpoint.startsWith("memorial_") || endpoint.startsWith("sentences_")
                || endpoint.startsWith("byebye_") || endpoint.equals("login_out") || endpoint.equals("setting_sync")
                || endpoint.equals("myskin_list") || endpoint.startsWith("website_");
    }

    // ---------------------------------------------------------------- codes and tokens

    private Object sendCode(String kind, String target) {
        if (target.isEmpty() || (kind.equals("email") && !target.contains("@"))) {
            return error(kind.equals("email") ? "邮箱格式不正确" : "手机号格式不正确");
        }
        String value = String.format(Locale.ROOT, "%05d", server.random.nextInt(100_000));
        codes.put(kind + ":" + target, new Code(value, server.now() + StandInServer.CODE_LIFETIME));
        // Nothing is delivered by SMS or e-mail in this stub. The code is only stored, and
        // lastCode hands it back to the caller, whereas a real verification service sends it to
        // the phone or address.
        lastCodes.put(target, value);
        return ok("验证码已发送");
    }

    /** True once for a matching, unexpired code; a used code is gone. */
    private boolean takeCode(String kind, String target, String value) {
        Code code = codes.get(kind + ":" + target);
        if (code == null || code.expiresAt <= server.now() || !code.value.equals(value)) {
            return false;
        }
        codes.remove(kind + ":" + target);
        return true;
    }

    private Object login(String kind, String target, String code) {
        if (target.isEmpty() || code.isEmpty()) {
            return error("请输入验证码");
        }
        if (!takeCode(kind, target, code)) {
            return error("验证码错误或已过期");
        }
        User user = null;
        for (User u : users.values()) {
            if (target.equals(kind.equals("sms") ? u.phone : u.email)) {
                user = u;
            }
        }
        if (user == null) {
            user = new User();
            user.id = server.nextId();
            user.name = "用户" + user.id;
            if (kind.equals("sms")) {
                user.phone = target;
            } else {
                user.email = target;
            }
            users.put(user.id, user);
        }
        String token = newToken(user);
        Map<String, Object> m = ok("登录成功");
        m.put("account", account(user));
        m.put("access_token", token);
        return m;
    }

    private String newToken(User user) {
        byte[] bytes = new byte[24];
        server.random.nextBytes(bytes);
        String token = StandInServer.md5(bytes);
        tokens.put(token, new Token(user.id, server.now() + StandInServer.TOKEN_LIFETIME));
        return token;
    }

    private Object bind(User user, String kind, String target, String code, String token) {
        if (!takeCode(kind, target, code)) {
            return error("验证码错误或已过期");
        }
        for (User u : users.values()) {
            if (u != user && target.equals(kind.equals("sms") ? u.phone : u.email)) {
                return error("已被其他账号绑定");
            }
        }
        if (kind.equals("sms")) {
            user.phone = target;
        } else {
            user.email = target;
        }
        Map<String, Object> m = ok("绑定成功");
        m.put("account", account(user));
        m.put("access_token", token);
        return m;
    }

    private static String mask(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    private Map<String, Object> account(User u) {
        return map("user_id", u.id, "name", u.name, "face", u.face, "sex", "0", "sex_txt", "",
                "phone", mask(u.phone), "phone_bind", u.phone.isEmpty() ? "0" : "1",
                "email", u.email, "email_bind", u.email.isEmpty() ? "0" : "1",
                "wx", "", "wx_bind", "0", "is_vip", "0", "vip_time", "", "level_name", "", "level_thumb", "");
    }

    private List<Map<String, Object>> avatars() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            list.add(map("id", String.valueOf(i), "thumb", server.fileUrl("thumb/avatar_" + i + ".png")));
        }
        return list;
    }

    // ---------------------------------------------------------------- notes, phrases, settings

    private Object notes(String endpoint, User user, StandInServer.Req r) {
        switch (endpoint) {
            case "memorial_category_list":
                for (Map<String, Object> c : user.categories) {
                    c.put("count", String.valueOf(notesOf(user, (String) c.get("id")).size()));
                }
                return list(page(user.categories, r.param("page")));
            case "memorial_category_add": {
                String title = r.plain("title").trim();
                if (title.isEmpty()) {
                    return error("分类名称不能为空");
                }
                user.categories.add(map("id", server.nextId(), "title", title, "count", "0", "date", today()));
                return ok("添加成功");
            }
            case "memorial_category_edit": {
                Map<String, Object> c = find(user.categories, r.param("id"));
                String title = r.plain("title").trim();
                if (c == null || title.isEmpty()) {
                    return error(c == null ? "分类不存在" : "分类名称不能为空");
                }
                c.put("title", title);
                return ok("修改成功");
            }
            case "memorial_category_dell": {
                Map<String, Object> c = find(user.categories, r.param("id"));
                if (c == null) {
                    return error("分类不存在");
                }
                user.categories.remove(c);
                user.notes.removeIf(n -> n.get("cat_id").equals(c.get("id")));
                return ok("删除成功");
            }
            case "memorial_category_sort":
                return sort(user.categories, r.param("data"));
            case "memorial_info_list":
                return list(page(notesOf(user, r.param("cat_id")), r.param("page")));
            case "memorial_info_add":
            case "memorial_info_1add": {
                String catId = r.param("cat_id");
                if (endpoint.equals("memorial_info_1add")) {
                    // Quick notes go to the first category, made on first use.
                    if (user.categories.isEmpty()) {
                        user.categories.add(map("id", server.nextId(), "title", "默认", "count", "0", "date", today()));
                    }
                    catId = (String) user.categories.get(0).get("id");
                }
                String content = r.plain("content");
                String title = endpoint.equals("memorial_info_add") ? r.plain("title") : content.split("\n", 2)[0];
                if (find(user.categories, catId) == null) {
                    return error("分类不存在");
                }
                if (content.trim().isEmpty()) {
                    return error("内容不能为空");
                }
                user.notes.add(map("id", server.nextId(), "cat_id", catId, "title", title, "content", content,
                        "date", today()));
                return ok("添加成功");
            }
            case "memorial_info_edit": {
                Map<String, Object> n = find(user.notes, r.param("id"));
                if (n == null) {
                    return error("笔记不存在");
                }
                if (find(user.categories, r.param("cat_id")) != null) {
                    n.put("cat_id", r.param("cat_id"));
                }
                n.put("title", r.plain("title"));
                n.put("content", r.plain("content"));
                return ok("修改成功");
            }
            case "memorial_info_dell":
                return user.notes.remove(find(user.notes, r.param("id"))) ? ok("删除成功") : error("笔记不存在");
            case "memorial_info_sort":
                return sort(user.notes, r.param("data"));
            case "sentences_list":
                return list(page(user.sentences, r.param("page")));
            case "sentences_add": {
                String text = r.param("content").trim();
                if (text.isEmpty()) {
                    return error("内容不能为空");
                }
                user.sentences.add(map("id", server.nextId(), "text", text, "short_title", r.param("short_title"),
                        "date", today(), "system", "0", "list_type", "sentence", "en_coder", ""));
                return ok("添加成功");
            }
            case "sentences_edit": {
                Map<String, Object> s = find(user.sentences, r.param("id"));
                if (s == null) {
                    return error("常用语不存在");
                }
                s.put("text", r.param("content"));
                s.put("short_title", r.param("short_title"));
                return ok("修改成功");
            }
            case "sentences_dell":
                return user.sentences.remove(find(user.sentences, r.param("id"))) ? ok("删除成功") : error("常用语不存在");
            case "sentences_renew":
                return sort(user.sentences, r.param("data"));
            case "website_list":
                return list(page(user.websites, r.param("page")));
            case "website_add": {
                String title = r.param("title").trim();
                String url = r.param("url").trim();
                String wrong = siteError(title, url);
                if (wrong != null) {
                    return error(wrong);
                }
                user.websites.add(map("id", server.nextId(), "title", title, "url", url,
                        "icon", server.fileUrl("thumb/site_" + StandInServer.md5(url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) + ".png")));
                return ok("添加成功");
            }
            case "website_edit": {
                Map<String, Object> w = find(user.websites, r.param("id"));
                String title = r.param("title").trim();
                String url = r.param("url").trim();
                if (w == null) {
                    return error("网站不存在");
                }
                String wrong = siteError(title, url);
                if (wrong != null) {
                    return error(wrong);
                }
                w.put("title", title);
                w.put("url", url);
                return ok("修改成功");
            }
            case "website_dell":
                return user.websites.remove(find(user.websites, r.param("id"))) ? ok("删除成功") : error("网站不存在");
            case "website_sort":
                return sort(user.websites, r.param("data"));
            case "setting_sync":
                return settingSync(user, r.param("type"), r.param("content"));
            case "myskin_list":
                return server.catalog.usedSkins(user, r.param("page"));
            default:
                return null;
        }
    }

    /**
     * "query": the stored settings come back as type "get"; with none stored, the client's are kept
     * and type "new" is answered. "update" stores the client's. Content stays encrypted as sent.
     */
    private Object settingSync(User user, String type, String content) {
        if (type.equals("query") && user.settings != null) {
            return object(map("type", "get", "content", user.settings));
        }
        if (content.isEmpty() || Aes.decrypt(content) == null) {
            return error("设置内容无效");
        }
        boolean first = user.settings == null;
        user.settings = content;
        return object(map("type", type.equals("query") && first ? "new" : "update", "content", content));
    }

    /** What keeps a website from being saved (no name, or not an http(s) address), or null. */
    private static String siteError(String title, String url) {
        return title.isEmpty() ? "网站名称不能为空" : url.matches("https?://[^/\\s]+.*") ? null : "网址无效";
    }

    /**
     * The web translate page: a few fixed shortcut sites, then the user's saved ones, with the
     * style and script the browser puts into a page to show it translated (here: right-to-left
     * with an Arabic-script font, and the page marked as Uyghur).
     */
    private Object websiteHome(User user) {
        List<Map<String, Object>> sites = new ArrayList<>();
        String[][] fixed = {{"Wikipedia", "https://ug.wikipedia.org"}, {"BBC", "https://www.bbc.com"},
                {"Example", "https://example.org"}};
        for (String[] site : fixed) {
            sites.add(map("id", "site_" + site[0], "title", site[0], "url", site[1],
                    "icon", server.fileUrl("thumb/site_" + site[0] + ".png")));
        }
        if (user != null) {
            sites.addAll(user.websites);
        }
        Map<String, Object> m = list(sites);
        m.put("global_css", "body{direction:rtl;font-family:'UKIJ Tuz Tom',sans-serif;}");
        m.put("global_ug", "document.documentElement.lang='ug';document.documentElement.dir='rtl';");
        return m;
    }

    private List<Map<String, Object>> notesOf(User user, String catId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : user.notes) {
            if (n.get("cat_id").equals(catId)) {
                list.add(n);
            }
        }
        return list;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> m : list) {
            if (m.get("id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** Puts the items with the given comma-joined ids first, in that order. */
    private static Object sort(List<Map<String, Object>> list, String data) {
        List<Map<String, Object>> sorted = new ArrayList<>();
        for (String id : data.split(",")) {
            Map<String, Object> m = find(list, id.trim());
            if (m != null && !sorted.contains(m)) {
                sorted.add(m);
            }
        }
        for (Map<String, Object> m : list) {
            if (!sorted.contains(m)) {
                sorted.add(m);
            }
        }
        list.clear();
        list.addAll(sorted);
        return ok("排序成功");
    }

    private String today() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(server.now()));
    }
}
