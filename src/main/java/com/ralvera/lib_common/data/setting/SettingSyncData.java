/*
 * Pairs a type string with content held as a Gson JsonElement, so content can take any JSON value.
 * The two setContent overloads accept either an element or a plain string.
 */
package com.ralvera.lib_common.data.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * content 用 JsonElement 承接；getContent 仅返回基本类型的字符串值，其余情况返回空串。
 */
public class SettingSyncData {

    private String type;
    private JsonElement content;

    public SettingSyncData() {
    }

    public String getContent() {
        if (content == null || content.isJsonNull()) {
            return "";
        }
        if (content.isJsonPrimitive()) {
            // For a number 3 this gives "3", and for true it gives "true".
            return content.getAsString();
        }
        return "";
    }

    public JsonElement getContentElement() {
        return content;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setContent(JsonElement content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Wraps a non-null string in a JsonPrimitive, so getContent returns it unchanged. A literal
     * null argument needs a cast to choose between the two overloads.
     */
    public void setContent(String contentStr) {
        this.content = contentStr == null ? null : new JsonPrimitive(contentStr);
    }
}
