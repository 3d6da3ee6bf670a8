/*
 * Parses a smile pack file in one sequential pass, building a SmilePack with its metadata and the
 * offset of each image, without keeping image bytes. The file starts with two shorts for the
 * versions, an int-prefixed UTF-8 title and a long-prefixed icon. Records follow, each a long
 * length, that many data bytes and one flag byte. The first group of records becomes thumbs and
 * the second becomes smiles. Any read error makes the method return null.
 */
package cn.ralvera.ime.emoji;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class SmilePackReader {

    public static SmilePack readPack(Context context, File smilePackFile){
        DataInputStream dis=null;
        try{
            SmilePack smilePack=new SmilePack(context,smilePackFile);
            dis=new DataInputStream(new FileInputStream(smilePackFile));
            smilePack.encoderVersion=dis.readShort();
            smilePack.packVersion=dis.readShort();
            // read title
            int strLen=dis.readInt();
            byte[] bytes=new byte[strLen];
            dis.readFully(bytes);
            String title=new String(bytes,"utf-8");
            smilePack.title=title;
            // read icon
            long iconDataLen=dis.readLong();
            bytes=new byte[(int)iconDataLen];
            dis.readFully(bytes);
            smilePack.iconData=bytes;
            // read smile
            long smileDataLen;
            // Offset of the first record's length field: 2+2 for the versions, 4 plus the title, 8
            // plus the icon. Example: a 10-byte title and a 100-byte icon give 2+2+10+4+100+8=126.
            long position=2+2+strLen+4+iconDataLen+8;
            // read thumbs
            int index=0;
            // A zero length ends this group without reading a flag byte, so the next long belongs
            // to the second group.
            while((smileDataLen=dis.readLong()) != 0){
                Smile smile=new Smile(smilePackFile,Smile.TYPE_STATIC);
                smile.pack=smilePack;
                smile.index=index++;
                smile.length=smileDataLen;
                smile.position=position;
                smilePack.thumbs.add(smile);
                dis.skipBytes((int)smileDataLen);
                byte isGif=dis.readByte();
                // Moves past this record's 8-byte length, its data and its flag byte. Example: 500
                // data bytes at position 126 put the next record at 635.
                position+=smileDataLen+8+1;
                // A zero flag also ends the group right after this record.
                if(isGif==0){
                    break;
                }
            }
            // Indexes restart at 0 for the second group, while position carries on from where the
            // thumbs ended.
            index=0;
            while((smileDataLen=dis.readLong()) != 0){
                Smile smile=new Smile(smilePackFile,Smile.TYPE_DYNAMIC);
                smile.pack=smilePack;
                smile.index=index++;
                smile.length=smileDataLen;
                smile.position=position;
                smilePack.smiles.add(smile);
                dis.skipBytes((int)smileDataLen);
                byte isGif=dis.readByte();
                position+=smileDataLen+8+1;
                if(isGif==0){
                    break;
                }
            }

            return smilePack;
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(dis!=null){
                try{
                    dis.close();
                }catch (Exception ignored){
                }
            }
        }
        return null;
    }
}
