/*
 * Turns a skin's animation definitions into pixel-sized entries and shows a random one as a
 * balloon placed relative to a rectangle. setAnimations must run first; until then showAnim shows
 * nothing.
 */
package cn.ralvera.ime;

import android.graphics.Rect;
import android.view.View;

import cn.ralvera.ime.skin.Anim;
import cn.ralvera.ime.skin.Skin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BalloonAnimationManager {
    private List<Animation> anims;
    /**
     * Scaled toolbar height, added to the y position of every balloon shown.
     */
    private int yOffset;
    class Animation {
        public int width;
        public int height;
        public int alignX;
        public int alignY;
        public int relativeX;
        public int relativeY;
        public byte[] animData = new byte[0];
        public byte[] animDarkData = new byte[0];
    }

    public void setAnimations(Skin skin, float density, float scaleFactor) {
        // Widths and x offsets scale by density, heights and y offsets by scaleFactor, truncated
        // by the int cast: width 40 with density 2.5 gives 100, height 40 with scaleFactor 1.5
        // gives 60.
        yOffset = (int) (skin.toolbar.toolbarHeight * scaleFactor);
        anims = new ArrayList<>();
        for (Anim anim: skin.animations) {
            Animation animation = new Animation();
            animation.width = (int) (anim.width * density);
            animation.height = (int) (anim.height * scaleFactor);
            animation.alignX = anim.alignX;
            animation.alignY = anim.alignY;
            animation.relativeX = (int) (anim.relativeX * density);
            animation.relativeY = (int) (anim.relativeY * scaleFactor);
            // Index 0 holds the light data and index 1 the dark data; showAnim picks between them
            // by night mode.
            animation.animData = skin.getResData(anim.animResId[0]);
            animation.animDarkData = skin.getResData(anim.animResId[1]);
            anims.add(animation);
        }
    }
    public void showAnim(View parent, Rect rect, int gravity) {
        // Returns quietly before setAnimations or when the skin has no animations.
        if (anims == null || anims.size() < 1) return;
        int indexAnim = new Random().nextInt(anims.size());
        Animation animation = anims.get(indexAnim);
        BalloonAnimation balloon = new BalloonAnimation(parent.getContext(), parent, 1073741824);
        balloon.setSize(animation.width, animation.height);
        balloon.setAnimData((Environment.nightMode == 0) ? animation.animData : animation.animDarkData);
        // Index 0 is the left or top edge, 1 the middle and 2 the right or bottom edge: left 100
        // and right 300 with alignX 1 gives 200, and relativeX 20 places the balloon at 180.
        int[] startX = {rect.left, (rect.right + rect.left) / 2, rect.right};
        int[] startY = {rect.top, (rect.top + rect.bottom) / 2, rect.bottom};
        balloon.showAt(startX[animation.alignX] - animation.relativeX, startY[animation.alignY] - animation.relativeY + yOffset);
    }
}
