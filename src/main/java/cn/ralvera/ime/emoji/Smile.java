/*
 * Describes one image inside a smile pack file by byte offset and length, and reads those bytes
 * from the file on demand. SmilePackReader sets pack, index, length and position after
 * construction. position points at the 8-byte length field that comes before the data, which is
 * why both readers skip position + 8 bytes. Static images are decoded into a Bitmap kept in img,
 * while dynamic images go to Glide as raw bytes.
 */
package cn.ralvera.ime.emoji;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class Smile {
    public static final short TYPE_STATIC = 1;
    public static final short TYPE_DYNAMIC = 2;

    public SmilePack pack;
    public int index;
    public Bitmap img;
    public long length;
    public long position;
    private File file;
    private short type;

    public Smile(File file, short type){
        this.file = file;
        this.type = type;
    }

    public void showImage(ImageView imageView){
        try{
            // A cached bitmap is shown at once, but the data is still read below; for a static
            // image it is decoded again and replaces img.
            if(this.img!=null){
                imageView.setImageBitmap(this.img);
            }
            DataInputStream dis=new DataInputStream(new FileInputStream(file));
            try{
            // skip to the image data, past its 8-byte length field
            dis.skipBytes((int)position+8);
            // read image data
            byte[] imgData=new byte[(int)this.length];
            // readFully throws if the file ends early. The catch below prints the error, and the
            // view keeps whatever it showed before.
            dis.readFully(imgData);
            if(this.type==TYPE_STATIC){
                this.img= BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                imageView.setImageBitmap(this.img);  // show static image
            }else if(this.type==TYPE_DYNAMIC){
                // Glide loads into the view asynchronously, and img is not set for dynamic images.
                Glide.with(imageView.getContext())
                        .load(imgData).into(imageView);
            }
            }finally{
                dis.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the same offset arithmetic as showImage and returns null on any open or read failure.
     */
    public byte[] readData(){
        try{
            DataInputStream dis=new DataInputStream(new FileInputStream(file));
            try{
            dis.skipBytes((int)position+8);
            // read image data
            byte[] imgData=new byte[(int)this.length];
            dis.readFully(imgData);
            return imgData;
            }finally{
                dis.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
