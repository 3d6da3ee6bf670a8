package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.map;
import static standin.StandInServer.needLogin;
import static standin.StandInServer.ok;
import static standin.StandInServer.page;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Skins, sticker (emoji) packs and fonts: the lists, details and searches the app shows, and the
 * files behind them (thumbnails as PNG, skins as .nsk, sticker packs as .nemo, fonts as TTF), all
 * made from the items below.
 */
@SuppressWarnings("unchecked")
final class Catalog {
    private final StandInServer server;
    final List<Item> items = new ArrayList<>();

    static final class Item {
        final String kind;
        final String id;
        final String title;
        final String type;
        final String lang;
        /** The price in yuan; "0" is free. */
        String price = "0";
        int downloads;

        Item(String kind, String id, String title, String type, String lang) {
            this.kind = kind;
            this.id = id;
            this.title = title;
            this.type = type;
            this.lang = lang;
        }

        String fileName() {
            return kind + "_" + id + (kind.equals("font") ? ".ttf" : kind.equals("emoji") ? ".nemo" : ".nsk");
        }
    }

    Catalog(StandInServer server) {
        this.server = server;
        String[] skins = {"Blue Sky", "Night", "Desert Rose", "Tarim", "Pomegranate", "Snow", "Mint", "Grape Vine",
                "Kashgar", "Autumn", "Paper", "Ocean"};
        for (int i = 0; i < skins.length; i++) {
            Item skin = new Item("skin", String.valueOf(101 + i), skins[i], String.valueOf(1 + i % 3), "ug");
            // Every fourth skin is paid; payment can't be made here, so it stays locked.
            if (i % 4 == 3) {
                skin.price = "6";
            }
            items.add(skin);
        }
        String[] stickers = {"Cats", "Smiles", "Naan", "Dutar", "Greetings", "Holidays", "Tea", "Melons"};
        for (int i = 0; i < stickers.length; i++) {
            items.add(new Item("emoji", String.valueOf(201 + i), stickers[i], String.valueOf(1 + i % 2), "ug"));
        }
        String[] fonts = {"UKIJ Tuz", "UKIJ Basma", "Alkatip", "UKIJ Ekran", "Kitab", "Nasx"};
        for (int i = 0; i < fonts.length; i++) {
            items.add(new Item("font", String.valueOf(301 + i), fonts[i], "1", "ug"));
        }
    }

    Object route(String endpoint, StandInServer.Req r) {
        switch (endpoint) {
            case "home_page":
                return homePage(r.param("page"));
            case "skin_list":
                return home(page(filter("skin", r.param("type"), ""), r.param("page")));
            case "skin_search":
                return home(page(filter("skin", "", r.param("key")), r.param("page")));
            case "emoji_list":
                return home(page(filter("emoji", r.param("type"), ""), r.param("page")));
            case "emoji_search":
                return home(page(filter("emoji", "", r.param("key")), r.param("page")));
            case "font_list":
                return home(page(filter("font", "", ""), r.param("page")));
            case "skin_view":
                return detail(find("skin", r.param("id")), server.accounts.user(r.token));
            case "emoji_view":
                return detail(find("emoji", r.param("id")), server.accounts.user(r.token));
            case "skin_use_save": {
                Item item = find("skin", r.param("id"));
                if (item == null) {
                    return error("皮肤不存在");
                }
                item.downloads++;
                Accounts.User user = server.accounts.user(r.token);
                if (user != null) {
                    user.usedSkins.add(item.id);
                }
                return ok("");
            }
            case "help_search_keywords": {
                Map<String, Object> m = ok("");
                List<Object> words = new ArrayList<>();
                List<Object> hots = new ArrayList<>();
                for (Item item : items) {
                    if (item.downloads > 0 || hots.size() < 4) {
                        hots.add(homeItem(item));
                    }
                    if (words.size() < 8) {
                        words.add(map("id", item.id, "title", item.title, "key", item.title));
                    }
                }
                m.put("list", words);
                m.put("hots", hots);
                return m;
            }
            default:
                return null;
        }
    }

    Object usedSkins(Accounts.User user, String page) {
        if (user == null) {
            return needLogin();
        }
        List<Item> used = new ArrayList<>();
        for (String id : user.usedSkins) {
            used.add(find("skin", id));
        }
        return home(page(used, page));
    }

    private List<Item> filter(String kind, String type, String key) {
        List<Item> list = new ArrayList<>();
        for (Item item : items) {
            if (item.kind.equals(kind) && (type.isEmpty() || type.equals("0") || type.equals(item.type))
                    && item.title.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT))) {
                list.add(item);
            }
        }
        return list;
    }

    private Item find(String kind, String id) {
        for (Item item : items) {
            if (item.kind.equals(kind) && item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The home feed: the banner (horizontal_ads, a link to a paid skin) and three link cards
     * (widgets, video download, sticker packs) before the skins on the first page.
     */
    private Object homePage(String page) {
        Map<String, Object> m = (Map<String, Object>) home(page(filter("skin", "", ""), page));
        if ("1".equals(page) || page.isEmpty()) {
            List<Object> list = new ArrayList<>();
            list.add(card("widget", "9001", "Home-screen widgets", "https://app.example/open?widget=1"));
            list.add(card("video_down", "9002", "Save short videos", "https://app.example/open?video_down=1"));
            list.add(card("elan", "9003", "New sticker packs", "https://app.example/open?emojihome=1"));
            list.addAll((List<Object>) m.get("list"));
            m.put("list", list);
            m.put("horizontal_ads", map("ads_id", "1", "title", "Tarim skin", "list_type", "ads",
                    "action_type", "link", "action_value", "https://app.example/open?skinid=104", "has_type", "1",
                    "infos", "", "load_time", "0", "sort", "1", "thumb", server.fileUrl("thumb/ads_1.png"),
                    "thumb_dark", server.fileUrl("thumb/ads_1.png"), "view_count", "0", "view_type", "image"));
        }
        return m;
    }

    private Map<String, Object> card(String type, String id, String title, String link) {
        String thumb = server.fileUrl("thumb/card_" + id + ".png");
        return map("list_type", type, "item_type", type, "id", id, "union_id", type + id, "title", title,
                "thumb", thumb, "thumb_dark", thumb, "thumb_original", thumb, "action_value", link);
    }

    private Object home(List<Item> page) {
        List<Object> list = new ArrayList<>();
        for (Item item : page) {
            list.add(homeItem(item));
        }
        return StandInServer.list(list);
    }

    private Map<String, Object> homeItem(Item item) {
        String thumb = server.fileUrl("thumb/" + item.kind + "_" + item.id + ".png");
        return map("list_type", item.kind, "item_type", item.kind.equals("emoji") ? "emoji_list" : item.kind, "id", item.id, "union_id", item.kind + item.id,
                "title", item.title, "thumb", thumb, "thumb_dark", thumb, "thumb_original", thumb,
                "links", unlocked(item, null) ? server.fileUrl(item.fileName()) : "", "is_free", fee(item), "price", item.price,
                "price_txt", priceText(item), "pay_status", unlocked(item, null) ? "1" : "0", "hand_status", "0", "infos", item.downloads + "", "top_text", "",
                "update_time", "", "updatetime", "", "share", "0", "share_text", "");
    }

    /** An item's detail; a paid item has no download URL until this user's order for it is paid. */
    private Object detail(Item item, Accounts.User user) {
        if (item == null) {
            return error("内容不存在");
        }
        boolean unlocked = unlocked(item, user);
        String thumb = server.fileUrl("thumb/" + item.kind + "_" + item.id + ".png");
        int size = file(item.fileName()).length;
        Map<String, Object> info = map("id", item.id, "cid", item.type, "title", item.title,
                "content", item.title, "author", "stand-in", "lang", item.lang, "lang_text", item.lang,
                "downloadCount", String.valueOf(item.downloads), "downloadUrl", unlocked ? server.fileUrl(item.fileName()) : "",
                "size", String.valueOf(size), "size_txt", (size + 1023) / 1024 + "KB", "is_free", fee(item),
                "price", item.price,
                "price_txt", priceText(item), "pay_status", unlocked ? "1" : "0", "hand_status", "0",
                "thumb", thumb, "thumb_dark", thumb, "vthumb", thumb, "tag_list", Arrays.asList(item.kind, item.lang),
                "is_share", "0", "appreciate_show", "1", "show_type", "0", "video_url", "", "ovet_time", "2026-01-01");
        if (item.kind.equals("emoji")) {
            List<Object> thumbs = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                String t = server.fileUrl("thumb/" + item.kind + "_" + item.id + "_" + i + ".png");
                thumbs.add(map("thumb", t, "thumb_original", t));
            }
            info.put("thumb_list", thumbs);
            info.put("count", String.valueOf(thumbs.size()));
        } else {
            info.put("thumb_list", Arrays.asList(thumb));
        }
        List<Object> related = new ArrayList<>();
        for (Item other : filter(item.kind, item.type, "")) {
            if (other != item) {
                related.add(homeItem(other));
            }
        }
        List<Object> tips = new ArrayList<>();
        for (String yuan : new String[]{"1", "5", "10"}) {
            tips.add(map("title", "¥" + yuan, "key", yuan, "check", yuan.equals("1") ? "1" : "0", "thumb", "",
                    "value", yuan));
        }
        Map<String, Object> m = ok("");
        m.put("info", info);
        m.put("list", related);
        m.put("pay", map("price_list", tips, "count", "0"));
        return m;
    }

    /** The backend's is_free is "1" for an item that costs (the app reads it as has_fee). */
    private static String fee(Item item) {
        return item.price.equals("0") ? "0" : "1";
    }

    /** The price as shown: empty for a free item. */
    private static String priceText(Item item) {
        return item.price.equals("0") ? "" : "¥" + item.price;
    }

    /**
     * Whether the item may be used: free, or paid by this user's order (no payment goes through
     * here, so only a test marks an order paid). Lists, which know no user, unlock free items alone.
     */
    private boolean unlocked(Item item, Accounts.User user) {
        return item.price.equals("0") || user != null && server.paidOrders.contains(user.id + "/" + item.kind + item.id);
    }

    /**
     * A file by name: thumb/<kind>_<id>[_n].png, skin_<id>.nsk, emoji_<id>.nemo, font_<id>.ttf;
     * null if unknown.
     */
    byte[] file(String name) {
        if (name.startsWith("thumb/") && name.endsWith(".png")) {
            return png(name.hashCode());
        }
        for (Item item : items) {
            if (item.fileName().equals(name)) {
                switch (item.kind) {
                    case "font":
                        return font(item);
                    case "emoji":
                        return nemo(item);
                    default:
                        return skin(item);
                }
            }
        }
        return null;
    }

    /** The colour taken from the seed, dark enough that white text on it reads (4.5 to 1). */
    private static Color colour(int seed) {
        return new Color(seed & 0x6f6f6f);
    }

    /** A 64x64 PNG in the seed's colour. */
    static byte[] png(int seed) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(colour(seed));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * A skin in the keyboard's .nsk form, as app.dialog.SkinParser reads it: the skin the app bundles
     * (assets/skin/skin_1.nsk) under this skin's title (a string after the two version shorts), its
     * pictures (backgrounds, keys, icons: the PNGs of its resources, each after its int length) in
     * the hue of the skin's thumbnail.
     */
    private static byte[] skin(Item item) {
        byte[] base = project("src/main/assets/skin/skin_1.nsk");
        Color colour = colour(("thumb/" + item.kind + "_" + item.id + ".png").hashCode());
        float hue = Color.RGBtoHSB(colour.getRed(), colour.getGreen(), colour.getBlue(), null)[0];
        ByteBuffer lengths = ByteBuffer.wrap(base);
        String text = new String(base, StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.write(base, 0, 4);
            byte[] title = item.title.getBytes(StandardCharsets.UTF_8);
            out.writeInt(title.length);
            out.write(title);
            int from = 8 + lengths.getInt(4);
            for (int png = text.indexOf("\u0089PNG", from); png >= 0; png = text.indexOf("\u0089PNG", from)) {
                out.write(base, from, png - 4 - from);
                from = png + lengths.getInt(png - 4);
                byte[] picture = tint(Arrays.copyOfRange(base, png, from), hue);
                out.writeInt(picture.length);
                out.write(picture);
            }
            out.write(base, from, base.length - from);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The picture in this hue: each pixel keeps its alpha and brightness, so labels stay readable. */
    private static byte[] tint(byte[] png, float hue) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        BufferedImage tinted = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        float[] hsb = new float[3];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                Color.RGBtoHSB(argb >> 16 & 0xff, argb >> 8 & 0xff, argb & 0xff, hsb);
                tinted.setRGB(x, y, argb & 0xff000000 | Color.HSBtoRGB(hue, 0.35f, hsb[2]) & 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(tinted, "png", out);
        return out.toByteArray();
    }

    /**
     * A sticker pack in the .nemo form emoji.EmojiLoader reads: short encoder and pack versions,
     * the UTF-8 title (int length), the icon (long length), then two sections of images, the
     * previews and the stickers, each image a long length, its bytes and a flag (0 ends).
     */
    private static byte[] nemo(Item item) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeShort(1);
            out.writeShort(1);
            byte[] title = item.title.getBytes(StandardCharsets.UTF_8);
            out.writeInt(title.length);
            out.write(title);
            byte[] icon = png((item.id + "icon").hashCode());
            out.writeLong(icon.length);
            out.write(icon);
            for (int section = 0; section < 2; section++) {
                for (int i = 0; i < 4; i++) {
                    byte[] image = png((item.id + i).hashCode());
                    out.writeLong(image.length);
                    out.write(image);
                    out.writeByte(i < 3 ? 1 : 0);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The font file: the TrueType font the app bundles (res/font/ukij_tor.ttf) under this font's name. */
    private static byte[] font(Item item) {
        return project("src/main/res/font/ukij_tor.ttf");
    }

    /** A file of the project (the tests run with project.dir set to it). */
    private static byte[] project(String path) {
        try {
            return Files.readAllBytes(Paths.get(System.getProperty("project.dir", "."), path));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
