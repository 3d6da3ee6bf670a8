/*
 * Parses a link string into a link type plus an optional value and starts the matching in-app
 * screen, or falls back to the system ACTION_VIEW handler for anything it cannot classify.
 * parseLink checks query parameters in a fixed order and returns on the first hit, so a link
 * carrying several keys resolves to the earliest one checked. dispatchLink then switches on the
 * type, and each open helper builds an explicit intent that goes through startScreen. Only the
 * world cup path is gated through LoginGate, so it may start later or not at all.
 */
package com.ralvera.ime.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralvera.ime.app.ui.activity.AiImageFixActivity;
import com.ralvera.ime.app.ui.activity.CameraActivity;
import com.ralvera.ime.app.ui.activity.EmojiDetailActivity;
import com.ralvera.ime.app.ui.activity.EmojiListActivity;
import com.ralvera.ime.app.ui.activity.FontListActivity;
import com.ralvera.ime.app.ui.activity.MainTabActivity;
import com.ralvera.ime.app.ui.activity.SkinDetailActivity;
import com.ralvera.ime.app.ui.activity.SkinListActivity;
import com.ralvera.ime.app.ui.activity.VideoDownActivity;
import com.ralvera.ime.app.ui.activity.VoiceTranslateActivity;
import com.ralvera.ime.app.ui.activity.WebActivity;
import com.ralvera.ime.app.ui.activity.WidgetListActivity;
import com.ralvera.ime.app.ui.activity.WorldCupActivity;

/**
 * 深链解析与分发，按链接中的查询参数识别跳转类型：
 * <p>
 * 资源跳转（按 id）：
 * - ?skinid={id}
 * - ?emojiid={id}
 * - ?fontid={id}
 * <p>
 * 主页：
 * - ?skinhome=1
 * - ?emojihome=1
 * - ?fonthome=1
 * <p>
 * 翻译：
 * - ?translate=1
 * <p>
 * 应用内浏览器：
 * - ?app_browser=1&url=...
 * - 也可用 link={link} 或 target={target}（优先级：url > link > target）
 * <p>
 * 其他：
 * - ?video_down=1 → 打开视频解析页
 * - ?trans_ocr=1
 * - ?trans_voice=1
 * - ?widget=1 → 打开小组件列表
 * - ?world_cup_2026=1 → 打开世界杯页（需先登录）
 * - ?qimages=1 → 打开 AI 图片修复页
 * <p>
 * 无法识别的链接按 ACTION_VIEW 交给系统打开。
 */
public abstract class DeepLinkHandler {

    /**
     * Returns the first argument that is neither null nor empty, or null when all are empty; the
     * url, link, target argument order sets the in-app browser precedence.
     */
    private static String firstNonEmpty(String... values) {
        if (values == null) return null;
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) return v;
        }
        return null;
    }

    public static boolean handleLink(Context context, String link) {
        return dispatchLink(context, link);
    }

    /**
     * Returns true when an in-app screen was chosen and false for an empty or unrecognised link;
     * for an unrecognised link the system viewer is still tried before false is returned.
     */
    public static boolean dispatchLink(Context context, String link) {
        ParsedLink parsed = parseLink(link);
        if (parsed == null) return false;
        switch (parsed.getAction()) {
            case SKIN_DETAIL:
                openSkinDetail(context, parsed.getId());
                return true;
            case EMOJI_DETAIL:
                openEmojiDetail(context, parsed.getId());
                return true;
            case FONT_DETAIL:
                openFontDetail(context, parsed.getId());
                return true;
            case SKIN_HOME:
                openSkinHome(context);
                return true;
            case EMOJI_HOME:
                openEmojiHome(context);
                return true;
            case FONT_HOME:
                openFontHome(context);
                return true;
            case TRANSLATE:
                openTranslate(context);
                return true;
            case APP_BROWSER: {
                // When none of url, link or target was present, the whole original link is handed
                // to the web screen instead.
                String target = TextUtils.isEmpty(parsed.getId()) ? parsed.getUri() : parsed.getId();
                openWeb(context, target, parsed.getUri());
                return true;
            }
            case AI_IMAGE: {
                openAiImage(context);
                return true;
            }
            case WORLD_CUP: {
                openWorldCup(context);
                return true;
            }
            case WIDGET: {
                openWidgetList(context);
                return true;
            }
            case VIDEO_DOWN: {
                openVideoDown(context);
                return true;
            }
            case TRANS_OCR: {
                openTransOcr(context);
                return true;
            }
            case TRANS_VOICE: {
                openTransVoice(context);
                return true;
            }
            case UNKNOWN:
            default: {
                openUri(context, parsed.getUri());
                return false;
            }
        }
    }

    /**
     * Kinds of link that parseLink recognises; UNKNOWN covers opaque links, parse failures and
     * links without any known parameter.
     */
    public enum LinkType {
        SKIN_DETAIL,
        EMOJI_DETAIL,
        FONT_DETAIL,
        SKIN_HOME,
        EMOJI_HOME,
        FONT_HOME,
        TRANSLATE,
        APP_BROWSER,

        VIDEO_DOWN,
        TRANS_OCR,
        TRANS_VOICE,

        WIDGET,
        WORLD_CUP,
        AI_IMAGE,

        UNKNOWN
    }

    /**
     * Returns null only for a null or empty link; every other input yields a ParsedLink, with
     * UNKNOWN as the catch-all.
     */
    public static ParsedLink parseLink(String link) {
        if (TextUtils.isEmpty(link)) return null;
        Uri uri;
        try {
            uri = Uri.parse(link);
        } catch (Exception ignore) {
            return new ParsedLink(LinkType.UNKNOWN, null, link);
        }

        // Uri.getQueryParameter throws on opaque URIs such as mailto:x, so these are classified
        // before any lookup.
        if (uri.isOpaque()) return new ParsedLink(LinkType.UNKNOWN, null, link);

        // The three detail keys count only with a non-empty value, so ?skinid= with nothing after
        // it falls through to the later checks.
        String skinId = uri.getQueryParameter("skinid");
        if (!TextUtils.isEmpty(skinId)) return new ParsedLink(LinkType.SKIN_DETAIL, skinId, link);

        String emojiId = uri.getQueryParameter("emojiid");
        if (!TextUtils.isEmpty(emojiId)) return new ParsedLink(LinkType.EMOJI_DETAIL, emojiId, link);

        String fontId = uri.getQueryParameter("fontid");
        if (!TextUtils.isEmpty(fontId)) return new ParsedLink(LinkType.FONT_DETAIL, fontId, link);

        // The remaining keys only need to be present: Android returns an empty string for
        // ?skinhome or ?skinhome=, which is not null, so both still match.
        if (uri.getQueryParameter("skinhome") != null) {
            return new ParsedLink(LinkType.SKIN_HOME, uri.getQueryParameter("skinhome"), link);
        }
        if (uri.getQueryParameter("emojihome") != null) {
            return new ParsedLink(LinkType.EMOJI_HOME, uri.getQueryParameter("emojihome"), link);
        }
        if (uri.getQueryParameter("fonthome") != null) {
            return new ParsedLink(LinkType.FONT_HOME, uri.getQueryParameter("fonthome"), link);
        }
        if (uri.getQueryParameter("translate") != null) {
            return new ParsedLink(LinkType.TRANSLATE, uri.getQueryParameter("translate"), link);
        }
        // For ?app_browser=1&link=a&url=b the id becomes b because url wins; with none of the
        // three the id is null.
        if (uri.getQueryParameter("app_browser") != null) {
            String target = firstNonEmpty(
                    uri.getQueryParameter("url"),
                    uri.getQueryParameter("link"),
                    uri.getQueryParameter("target")
            );
            return new ParsedLink(LinkType.APP_BROWSER, target, link);
        }

        if (uri.getQueryParameter("video_down") != null) {
            return new ParsedLink(LinkType.VIDEO_DOWN, uri.getQueryParameter("video_down"), link);
        }
        if (uri.getQueryParameter("trans_ocr") != null) {
            return new ParsedLink(LinkType.TRANS_OCR, uri.getQueryParameter("trans_ocr"), link);
        }
        if (uri.getQueryParameter("trans_voice") != null) {
            return new ParsedLink(LinkType.TRANS_VOICE, uri.getQueryParameter("trans_voice"), link);
        }

        if (uri.getQueryParameter("widget") != null) {
            return new ParsedLink(LinkType.WIDGET, uri.getQueryParameter("widget"), link);
        }

        if (uri.getQueryParameter("world_cup_2026") != null) {
            return new ParsedLink(LinkType.WORLD_CUP, uri.getQueryParameter("world_cup_2026"), link);
        }

        if (uri.getQueryParameter("qimages") != null) {
            return new ParsedLink(LinkType.AI_IMAGE, uri.getQueryParameter("qimages"), link);
        }

        // Reached for hierarchical links that carry none of the known keys.
        return new ParsedLink(LinkType.UNKNOWN, null, link);
    }

    /**
     * Immutable result of parseLink: action is the resolved type, id is the matching query value
     * or null, and uri is the unparsed input string.
     */
    public static final class ParsedLink {
        private final LinkType action;
        private final String id;
        private final String uri;

        private ParsedLink(LinkType action, String id, String uri) {
            this.action = action;
            this.id = id;
            this.uri = uri;
        }

        public LinkType getAction() {
            return action;
        }

        public String getId() {
            return id;
        }

        public String getUri() {
            return uri;
        }
    }

    /**
     * Does nothing for a null context or an empty uri, and swallows any exception from
     * startActivity, such as when no installed app handles the link.
     */
    private static void openUri(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)); // 基础 url 打开
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    private static void openTranslate(Context context) {
        // 主页的翻译标签（索引 1）
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("com.ralvera.ime.extra.TARGET_TAB", 1);
        startScreen(context, intent);
    }

    private static void openAiImage(Context context) {
        startScreen(context, new Intent(context, AiImageFixActivity.class));
    }

    /**
     * The screen may start only after the privacy check passes, and a user who is not logged in
     * gets a login prompt instead of the screen.
     */
    private static void openWorldCup(Context context) {
        LoginGate.runIfLoggedIn(context, () ->
                startScreen(context, new Intent(context, WorldCupActivity.class)));
    }

    private static void openWidgetList(Context context) {
        startScreen(context, new Intent(context, WidgetListActivity.class));
    }

    /**
     * Passes url under the "url" extra; unlike the other helpers, any exception from starting the
     * screen is swallowed here.
     */
    private static void openWeb(Context context, String url, String title) {
        try {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", url);
            startScreen(context, intent);
        } catch (Exception ignore) {
        }
    }

    private static void openVideoDown(Context context) {
        startScreen(context, new Intent(context, VideoDownActivity.class));
    }

    private static void openTransOcr(Context context) {
        startScreen(context, new Intent(context, CameraActivity.class));
    }

    private static void openTransVoice(Context context) {
        startScreen(context, new Intent(context, VoiceTranslateActivity.class));
    }

    private static void openEmojiHome(Context context) {
        startScreen(context, new Intent(context, EmojiListActivity.class));
    }

    private static void openEmojiDetail(Context context, String emojiId) {
        // EmojiDetailActivity reads the pack id from the "id" extra.
        Intent intent = new Intent(context, EmojiDetailActivity.class);
        intent.putExtra("id", emojiId);
        startScreen(context, intent);
    }

    private static void openFontHome(Context context) {
        startScreen(context, new Intent(context, FontListActivity.class));
    }

    private static void openFontDetail(Context context, String fontId) {
        // Fonts have no detail screen; the list shows the font and downloads it on a tap.
        startScreen(context, new Intent(context, FontListActivity.class));
    }

    private static void openSkinHome(Context context) {
        startScreen(context, new Intent(context, SkinListActivity.class));
    }

    private static void openSkinDetail(Context context, String skinId) {
        // SkinDetailActivity reads the skin id from the "id" extra.
        Intent intent = new Intent(context, SkinDetailActivity.class);
        intent.putExtra("id", skinId);
        startScreen(context, intent);
    }

    /** Starts an in-app screen; from a context that is no activity it needs a new task. */
    private static void startScreen(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
