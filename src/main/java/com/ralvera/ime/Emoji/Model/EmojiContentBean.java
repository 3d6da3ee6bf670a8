/*
 * Turns parsed JSON into serializable beans for one emoji content item. Info holds its
 * descriptive, download and share fields as strings, plus a list of thumbnail pairs. Pay holds a
 * count and a list of price options. Each bean is built by a static factory that takes a
 * JSONObject or JSONArray and never throws; it prints the stack trace of any failure instead.
 * Info.getInfo hands its thumb_list array to Info.Items.getList, and Pay.getInfo hands price_list
 * to Pay.Items.getList, so a caller needs only the two top-level factories. An absent key leaves
 * its field null, not empty.
 */
package com.ralvera.ime.Emoji.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only a namespace for the nested Info and Pay beans; it has no fields of its own.
 */
public class EmojiContentBean implements Serializable {
    public static class Info implements Serializable {
        /**
         * Reads each key in its own try block, so a missing or mistyped key leaves only that field
         * null while later keys are still read. For example, an object lacking price gives an Info
         * whose price is null but whose title and thumb are filled. A null jsonObject makes every
         * read throw, so the result is an Info with all fields null, never null itself.
         */
        public static Info getInfo(JSONObject jsonObject) {
            Info info = new Info();
            try {
                info.id = jsonObject.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.title = jsonObject.getString("title");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.author = jsonObject.getString("author");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.content = jsonObject.getString("content");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.show_type = jsonObject.getString("show_type");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.thumb = jsonObject.getString("thumb");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.count = jsonObject.getString("count");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.price = jsonObject.getString("price");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.is_free = jsonObject.getString("is_free");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.price_txt = jsonObject.getString("price_txt");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.size = jsonObject.getString("size");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.size_txt = jsonObject.getString("size_txt");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.downloadCount = jsonObject.getString("downloadCount");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.downloadUrl = jsonObject.getString("downloadUrl");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.hand_status = jsonObject.getString("hand_status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.appreciate_show = jsonObject.getString("appreciate_show");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A missing thumb_list key throws before getList runs, leaving thumb_list null
                // rather than an empty list.
                info.thumb_list = Items.getList(jsonObject.getJSONArray("thumb_list"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.is_share = jsonObject.getString("is_share");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.share_text = jsonObject.getString("share_text");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.share_thumb = jsonObject.getString("share_thumb");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.share_url = jsonObject.getString("share_url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }


        /**
         * One thumbnail entry of thumb_list, holding the strings of the thumb and thumb_original
         * keys.
         */
        public static class Items {
            public String thumb;
            public String thumb_original;

            /**
             * Builds one Items per array element, in index order. Each key has its own try, so an
             * element missing thumb_original still gets its thumb. The outer try ends the loop at
             * the first element that is not a JSON object and returns only the elements before it.
             * A null array yields an empty list.
             */
            public static ArrayList<Items> getList(JSONArray jsonArray) {
                ArrayList<Items> list = new ArrayList<>();
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Items items = new Items();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        try {
                            items.thumb = jsonObject.getString("thumb");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            items.thumb_original = jsonObject.getString("thumb_original");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.add(items);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return list;
            }
        }


        /**
         * All values are kept as the strings returned by getString, including counts, prices,
         * sizes and flags such as is_free, so callers handle them as text.
         */
        public String id;
        public String title;
        public String author;
        public String content;
        public String show_type;
        public String thumb;
        public String count;
        public String price;
        public String is_free;
        public String price_txt;
        public String size;
        public String size_txt;
        public String downloadCount;
        public String downloadUrl;
        public String hand_status;
        public String appreciate_show;
        public ArrayList<Items> thumb_list;
        public String is_share;
        public String share_text;
        public String share_thumb;
        public String share_url;
    }

    public static class Pay implements Serializable {
        public String count;
        public ArrayList<Items> price_list;

        /**
         * Unlike Info.getInfo, both keys share one try block. If count is missing, the exception
         * also skips price_list and both stay null; if only price_list is missing, count is kept.
         * The returned Pay is never null.
         */
        public static Pay getInfo(JSONObject jsonObject) {
            Pay pay = new Pay();
            try {
                pay.count = jsonObject.getString("count");
                pay.price_list = Items.getList(jsonObject.getJSONArray("price_list"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pay;
        }

        /**
         * One price option, with title, key, value, check and thumb kept as raw strings.
         */
        public static class Items implements Serializable {
            public String title;
            public String key;
            public String value;
            public String check;
            public String thumb;

            /**
             * Same pattern as Info.Items.getList: per-key try blocks fill whatever is present, the
             * outer try stops at the first element that is not an object, and a null array gives
             * an empty list.
             */
            public static ArrayList<Items> getList(JSONArray jsonArray) {
                ArrayList<Items> list = new ArrayList<>();
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Items items = new Items();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        try {
                            items.title = jsonObject.getString("title");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            items.value = jsonObject.getString("value");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            items.check = jsonObject.getString("check");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            items.key = jsonObject.getString("key");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            items.thumb = jsonObject.getString("thumb");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.add(items);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return list;
            }
        }
    }
}
