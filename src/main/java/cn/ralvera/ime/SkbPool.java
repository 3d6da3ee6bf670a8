package cn.ralvera.ime;

import android.content.Context;
import android.util.SparseArray;

/**
 * Keeps the keyboard templates built from the current skin, one per template id, so keyboards
 * built later share them. Cleared when the skin changes.
 */
public class SkbPool {
    private static SkbPool mInstance;
    private final SparseArray<SkbTemplate> mSkbTemplates = new SparseArray<>();

    private SkbPool() {
    }

    public static SkbPool getInstance() {
        if (mInstance == null) {
            mInstance = new SkbPool();
        }
        return mInstance;
    }

    public void resetCachedSkb() {
        mSkbTemplates.clear();
    }

    /**
     * Built from the service's current skin on first request.
     */
    public SkbTemplate getSkbTemplate(int skbTemplateId, Context context, InputModeSwitcher inputModeSwitcher) {
        SkbTemplate template = mSkbTemplates.get(skbTemplateId);
        if (template == null) {
            template = inputModeSwitcher.getImeService().currentSkin().getTemplate();
            mSkbTemplates.put(skbTemplateId, template);
        }
        return template;
    }
}
