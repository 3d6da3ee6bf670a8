// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served by the registry: one picked item.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    /** A file path for a file: pick, otherwise the content URI as text. */
    public String getPath() {
        return path;
    }
}
