// Stand-in for PictureSelector 2.x (com.luck.picture.lib), not served by the registry: the kinds of
// media to pick.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }
}
