/*
 * Holds one parsed smile pack: format versions, title, icon bytes, and two lists of Smile entries
 * (thumbs and smiles), all filled by SmilePackReader. The icon is decoded on the first call to
 * icon() and reused afterwards.
 */
package cn.ralvera.ime.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class SmilePack {
    public short encoderVersion;
    public short packVersion;
    public String title;
    public byte[] iconData;
    public List<Smile> thumbs=new LinkedList<Smile>();
    public List<Smile> smiles=new LinkedList<Smile>();
    private Drawable iconDrawable;

    private File file;
    private Context mContext;

    public SmilePack(Context context,File file){
        this.file=file;
        this.mContext =context;
    }

    public Drawable icon(){
        if(this.iconDrawable==null){
            // Requires iconData to be set first. The Drawable is cached, so later changes to
            // iconData have no effect.
            Bitmap bitmap= BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
            this.iconDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
        }
        return iconDrawable;
    }
}
