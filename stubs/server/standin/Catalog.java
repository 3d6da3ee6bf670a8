package standin;

import static standin.StandInServer.error;
import static standin.StandInServer.map;
import static standin.StandInServer.needLogin;
import static standin.StandInServer.ok;
import static standin.StandInServer.page;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Skins, sticker (emoji) packs and fonts: the lists, details and searches the app shows, and the
 * files behind them (thumbnails as PNG, skin and sticker packs as zip, fonts), all made from the
 * items below.
 */
final class Catalog {
    private final StandInServer server;
    final List<Item> items = new ArrayList<>();

    static final class Item {
        final String kind;
        final String id;
        final String title;
        final String type;
        final String lang;
        int downloads;

        Item(String kind, String id, String title, String type, String lang) {
            this.kind = kind;
            this.id = id;
            this.title = title;
            this.type = type;
            this.lang = lang;
        }

        String fileName() {
            return kind + "_" + id + (kind.equals("font") ? ".ttf" : ".zip");
        }
    }

    Catalog(StandInServer server) {
        this.server = server;
        String[] skins = {"Blue Sky", "Night", "Desert Rose", "Tarim", "Pomegranate", "Snow", "Mint", "Grape Vine",
                "Kashgar", "Autumn", "Paper", "Ocean"};
        for (int i = 0; i < skins.length; i++) {
            items.add(new Item("skin", String.valueOf(101 + i), skins[i], String.valueOf(1 + i % 3), "ug"));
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
                return home(page(items, r.param("page")));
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
                return detail(find("skin", r.param("id")));
            case "emoji_view":
                return detail(find("emoji", r.param("id")));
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

    private Object home(List<Item> page) {
        List<Object> list = new ArrayList<>();
        for (Item item : page) {
            list.add(homeItem(item));
        }
        return StandInServer.list(list);
    }

    private Map<String, Object> homeItem(Item item) {
        String thumb = server.fileUrl("thumb/" + item.kind + "_" + item.id + ".png");
        return map("list_type", item.kind, "item_type", item.kind, "id", item.id, "union_id", item.kind + item.id,
                "title", item.title, "thumb", thumb, "thumb_dark", thumb, "thumb_original", thumb,
                "links", server.fileUrl(item.fileName()), "is_free", "1", "price", "0", "price_txt", "",
                "pay_status", "1", "hand_status", "0", "infos", item.downloads + "", "top_text", "",
                "update_time", "", "updatetime", "", "share", "0", "share_text", "");
    }

    private Object detail(Item item) {
        if (item == null) {
            return error("内容不存在");
        }
        String thumb = server.fileUrl("thumb/" + item.kind + "_" + item.id + ".png");
        int size = file(item.fileName()).length;
        Map<String, Object> info = map("id", item.id, "cid", item.type, "title", item.title,
                "content", item.title, "author", "stand-in", "lang", item.lang, "lang_text", item.lang,
                "downloadCount", String.valueOf(item.downloads), "downloadUrl", server.fileUrl(item.fileName()),
                "size", String.valueOf(size), "size_txt", (size + 1023) / 1024 + "KB", "is_free", "1",
                "has_fee", "0", "price", "0", "price_txt", "", "pay_status", "1", "hand_status", "0",
                "thumb", thumb, "thumb_dark", thumb, "vthumb", thumb, "tag_list", Arrays.asList(item.kind, item.lang),
                "is_share", "0", "appreciate_show", "0", "show_type", "0", "video_url", "");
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
        Map<String, Object> m = ok("");
        m.put("info", info);
        m.put("list", related);
        return m;
    }

    /** A file by name: thumb/<kind>_<id>[_n].png, <kind>_<id>.zip, font_<id>.ttf; null if unknown. */
    byte[] file(String name) {
        if (name.startsWith("thumb/") && name.endsWith(".png")) {
            return png(name.hashCode());
        }
        for (Item item : items) {
            if (item.fileName().equals(name)) {
                return item.kind.equals("font") ? font(item) : pack(item);
            }
        }
        return null;
    }

    /** A 64x64 PNG in a colour taken from the seed. */
    static byte[] png(int seed) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(seed & 0xffffff));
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

    /** A skin or sticker pack: a zip with info.json and its images. */
    private byte[] pack(Item item) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("info.json"));
            zip.write(server.gson.toJson(map("id", item.id, "title", item.title, "type", item.kind))
                    .getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < 4; i++) {
                zip.putNextEntry(new ZipEntry(item.kind + "_" + i + ".png"));
                zip.write(png((item.id + i).hashCode()));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The font file: no font can be made here, so its bytes name the font (not a usable TTF). */
    private static byte[] font(Item item) {
        return ("font " + item.id + " " + item.title).getBytes(StandardCharsets.UTF_8);
    }
}
