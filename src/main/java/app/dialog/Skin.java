/*
 * Holds one parsed skin: header values, style, toolbar, layouts, key list and image resources.
 * SkinBuilder fills it once and getters read it after that. Each static setter takes the target
 * instance and is called only by the matching builder method, so the fields stay private with no
 * public mutators. Images are found by id through a SparseArray built on first use. loadDrawable
 * turns a found image into a Drawable, or returns null on any miss or error.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.util.List;

public class Skin {
    /**
     * 编码器标识
     */
    private short encoder = 0;
    /**
     * 皮肤版本号
     */
    private short version = 0;
    /**
     *标题
     */
    private String title;
    /**
     * 皮肤宽度
     */
    private int width = 0;
    /**
     * 皮肤高度
     */
    private int height = 0;

    /**
     * 风格
     */
    private KeyboardLayout style;
    private ToolbarConfig toolbar;
    private List layouts;
    private List keys;
    private List resources;
    
    // 资源ID到图片的映射缓存
    private SparseArray resourceCache;
    

    static void setEncoder(Skin instance, short value) {
        instance.encoder = value;
    }

    static void setStyle(Skin instance, KeyboardLayout value) {
        instance.style = value;
    }

    static void setKeys(Skin instance, List value) {
        instance.keys = value;
    }

    static void setHeight(Skin instance, int value) {
        instance.height = value;
    }

    static void setWidth(Skin instance, int value) {
        instance.width = value;
    }

    static void setLayouts(Skin instance, List value) {
        instance.layouts = value;
    }

    static void setResources(Skin instance, List value) {
        instance.resources = value;
    }

    static void setTitle(Skin instance, String value) {
        instance.title = value;
    }

    static void setToolbar(Skin instance, ToolbarConfig value) {
        instance.toolbar = value;
    }

    static void setVersion(Skin instance, short value) {
        instance.version = value;
    }
    

    public static SkinBuilder newBuilder() {
        return new SkinBuilder();
    }

    /**
     * 根据资源ID查找对应的SkinImage
     * @param resourceId 资源ID
     * @return 找到的SkinImage，如果未找到则返回null
     */
    private SkinImage findResource(int resourceId) {
        List resources = getResources();
        if (resources == null || resources.isEmpty()) {
            return null;
        }
        
        // 如果缓存不存在或不完整，重新构建缓存
        if (resourceCache == null || resourceCache.size() != resources.size()) {
            resourceCache = new SparseArray(resources.size());
            for (SkinImage resource : (List<SkinImage>) resources) {
                if (resource != null) {
                    resourceCache.put(resource.getId(), resource);
                }
            }
        }
        
        // 从SparseArray缓存中查找
        return (SkinImage) resourceCache.get(resourceId);
    }

    /**
     * 根据资源ID加载图片（Drawable）
     * @param context Context上下文，用于创建Drawable
     * @param resourceId 资源ID
     * @return 加载的Drawable，如果未找到则返回null
     */
    public Drawable loadDrawable(Context context, int resourceId) {
        // Null comes back when the id is absent, when the resource list is null or empty, when the
        // image data does not decode, or when any exception is thrown; the exception is only
        // printed.
        try {
            SkinImage resource = findResource(resourceId);
            if (resource != null) {
                return resource.getDrawable(context);
            }
        } catch (Exception e) {
            // 捕获所有异常
            e.printStackTrace();
        }
        return null;
    }


    public KeyboardLayout getStyle() {
        return style;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Returns the stored list itself. The parser fills it with KeyLabelSpec objects, and the
     * element type is not checked here.
     */
    public List<KeyLabelSpec> getLayouts() {
        return this.layouts;
    }

    public List getResources() {
        return this.resources;
    }

    public ToolbarConfig getToolbar() {
        return this.toolbar;
    }

    public short getVersion() {
        return this.version;
    }

    private Skin() {
    }

    /**
     * Wraps one Skin created up front. Each setter writes straight into it and build returns that
     * same object, so setters called after build still change the returned skin.
     */
    public static class SkinBuilder {

        private Skin instance;

        public SkinBuilder() {
            instance = new Skin();
        }

        public Skin build() {
            return instance;
        }

        public SkinBuilder setEncoder(short value) {
            Skin.setEncoder(instance, value);
            return this;
        }

        public SkinBuilder setStyle(KeyboardLayout value) {
            Skin.setStyle(instance, value);
            return this;
        }

        public SkinBuilder setKeys(List value) {
            Skin.setKeys(instance, value);
            return this;
        }

        public SkinBuilder setHeight(int value) {
            Skin.setHeight(instance, value);
            return this;
        }

        public SkinBuilder setWidth(int value) {
            Skin.setWidth(instance, value);
            return this;
        }

        public SkinBuilder setLayouts(List value) {
            Skin.setLayouts(instance, value);
            return this;
        }

        public SkinBuilder setResources(List value) {
            Skin.setResources(instance, value);
            return this;
        }

        public SkinBuilder setTitle(String value) {
            Skin.setTitle(instance, value);
            return this;
        }

        public SkinBuilder setToolbar(ToolbarConfig value) {
            Skin.setToolbar(instance, value);
            return this;
        }

        public SkinBuilder setVersion(short value) {
            Skin.setVersion(instance, value);
            return this;
        }

    }
}
