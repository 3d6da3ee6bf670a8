/*
 * Parses a binary skin file into a Skin object in one pass inside the constructor, reading fields
 * in a fixed order. A DataInputStream reads big-endian shorts, ints and bytes, and length-prefixed
 * UTF-8 strings. The sections are: header, global colors and resource ids, toolbar, layouts with
 * their keys, icons, animations, sound ids and raw resources. Each section after the header starts
 * with an int count. Every byte array is sized through newBuffer, which checks the length against
 * the file size. Read errors are printed, not thrown, so skin() may hand back a Skin that is only
 * partly filled.
 */
package cn.ralvera.ime.skin;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;

public class SkinReader {
	/**
	 * Kept after construction only so that newBuffer can compare length prefixes with the file's
	 * byte size.
	 */
	private File skinFile;
	/**
	 * Created before the stream is opened, so a missing file still leaves an empty Skin for skin()
	 * to return.
	 */
	private Skin skin;
	
	/**
	 * The sequence of reads below is the file format itself, so adding, removing or reordering any
	 * read shifts every later field.
	 */
	public SkinReader(String path){
		DataInputStream dis = null;
		try{
			skinFile = new File(path);
			skin = new Skin();
						
			// DataInputStream reads big-endian values: readShort takes 2 bytes, readInt 4 and
			// readByte 1.
			dis = new DataInputStream(new FileInputStream(skinFile));
			skin.version = dis.readShort();
			skin.encoderVersion = dis.readShort();
			// The title is a 4-byte length followed by that many UTF-8 bytes. A length of 0 gives
			// an empty title. A negative length, or one larger than the file, makes newBuffer
			// throw and ends parsing.
			int titleLen = dis.readInt();
			byte[] titleBuf = newBuffer(titleLen);
			dis.readFully(titleBuf);			
			skin.title = new String(titleBuf, "utf-8");		
			
			//全局配置
			skin.layoutWidth = dis.readInt();
			skin.layoutHeight = dis.readInt();
			Global global = new Global();
			skin.global = global;
			// Each global attribute is a pair of ints stored into index 0 and then index 1. The
			// pairs follow one another with no counts or separators, so this block is exactly 68
			// ints, 272 bytes.
			global.boardBgResId[0] = dis.readInt();
			global.boardBgResId[1] = dis.readInt();
			global.boardBgColor[0] = dis.readInt();
			global.boardBgColor[1] = dis.readInt();
			global.barBgResId[0] = dis.readInt();
			global.barBgResId[1] = dis.readInt();
			global.candidateTextColor[0] = dis.readInt();
			global.candidateTextColor[1] = dis.readInt();
			global.candidateSelectedTextColor[0] = dis.readInt();
			global.candidateSelectedTextColor[1] = dis.readInt();
			global.pinyinBoardBgResid[0] = dis.readInt();
			global.pinyinBoardBgResid[1] = dis.readInt();
			global.pinyinBoardBgColor[0] = dis.readInt();
			global.pinyinBoardBgColor[1] = dis.readInt();
			global.pinyinBoardTextColor[0] = dis.readInt();
			global.pinyinBoardTextColor[1] = dis.readInt();
			global.translatorIconResId[0] = dis.readInt();
			global.translatorIconResId[1] = dis.readInt();
			global.translatorInputBgColor[0] = dis.readInt();
			global.translatorInputBgColor[1] = dis.readInt();
			global.translatorInputPlaceholderColor[0] = dis.readInt();
			global.translatorInputPlaceholderColor[1] = dis.readInt();
			global.translatorInputTextColor[0] = dis.readInt();
			global.translatorInputTextColor[1] = dis.readInt();
			global.buttonBgResId[0] = dis.readInt();
			global.buttonBgResId[1] = dis.readInt();
			global.buttonBgColor[0] = dis.readInt();
			global.buttonBgColor[1] = dis.readInt();
			global.buttonTextColor[0] = dis.readInt();
			global.buttonTextColor[1] = dis.readInt();
			global.confirmButtonColor[0] = dis.readInt();
			global.confirmButtonColor[1] = dis.readInt();
			global.confirmButtonTextColor[0] = dis.readInt();
			global.confirmButtonTextColor[1] = dis.readInt();
			global.gridItemBgResId[0] = dis.readInt();
			global.gridItemBgResId[1] = dis.readInt();
			global.gridItemBgColor[0] = dis.readInt();
			global.gridItemBgColor[1] = dis.readInt();
			global.arrowButtonBgColor[0] = dis.readInt();
			global.arrowButtonBgColor[1] = dis.readInt();
			global.sliderColor[0] = dis.readInt();
			global.sliderColor[1] = dis.readInt();
			global.sliderThumbResId[0] = dis.readInt();
			global.sliderThumbResId[1] = dis.readInt();
			global.sliderThumbColor[0] = dis.readInt();
			global.sliderThumbColor[1] = dis.readInt();
			global.switchColor[0] = dis.readInt();
			global.switchColor[1] = dis.readInt();
			global.switchCheckColor[0] = dis.readInt();
			global.switchCheckColor[1] = dis.readInt();
			global.switchThumbColor[0] = dis.readInt();
			global.switchThumbColor[1] = dis.readInt();
			global.textColor[0] = dis.readInt();
			global.textColor[1] = dis.readInt();
			global.selectedTextColor[0] = dis.readInt();
			global.selectedTextColor[1] = dis.readInt();
			global.symbolTabTextColor[0] = dis.readInt();
			global.symbolTabTextColor[1] = dis.readInt();
			global.symbolTabSelectedTextColor[0] = dis.readInt();
			global.symbolTabSelectedTextColor[1] = dis.readInt();
			global.symbolTabIndicatorColor[0] = dis.readInt();
			global.symbolTabIndicatorColor[1] = dis.readInt();
			global.emojiTabBgColor[0] = dis.readInt();
			global.emojiTabBgColor[1] = dis.readInt();
			global.emojiTabSelectedBgColor[0] = dis.readInt();
			global.emojiTabSelectedBgColor[1] = dis.readInt();
			global.emojiTabLayoutColor[0] = dis.readInt();
			global.emojiTabLayoutColor[1] = dis.readInt();				
			
			//工具条
			Toolbar toolbar = new Toolbar();			
			skin.toolbar = toolbar;			
			// The button count comes first, but the buttons themselves are read only after the
			// toolbar's background and spacing values.
			int buttons = dis.readInt();
			toolbar.bgResId[0] = dis.readInt();
			toolbar.bgResId[1] = dis.readInt();
			toolbar.buttonPadding = dis.readInt();
			toolbar.buttonMarginTop = dis.readInt();
			toolbar.buttonMarginRight = dis.readInt();
			toolbar.buttonMarginBottom = dis.readInt();
			toolbar.buttonMarginLeft = dis.readInt();
			toolbar.toolbarHeight = dis.readInt();
			// Each button is 26 bytes: a short type (2) followed by six ints (24).
			for(int i=0; i<buttons; i++){
				ToolbarKey btn = new ToolbarKey();
				btn.type = dis.readShort();
				btn.width = dis.readInt();
				btn.height = dis.readInt();
				btn.iconResId[0] = dis.readInt();
				btn.iconResId[1] = dis.readInt();
				btn.selectedIconResId[0] = dis.readInt();
				btn.selectedIconResId[1] = dis.readInt();
				toolbar.keys.add(btn);
			}
			
			//layouts
			int layoutCount = dis.readInt();
			skin.layouts = new LinkedList<Layout>();
			for(int i=0; i<layoutCount; i++){
				Layout layout = new Layout();
				layout.packResId = dis.readInt();
				layout.language = dis.readShort();
				layout.languageIndex = dis.readShort();
				layout.languageDir = dis.readShort();
				// Name and tag are optional. A length of 0 or less consumes no bytes and leaves
				// the field unassigned.
				int nameLen = dis.readInt();
				if(nameLen > 0){
					byte[] nameBuf = newBuffer(nameLen);
					dis.readFully(nameBuf);
					layout.name = new String(nameBuf, "utf-8");
				}
				int tagLen = dis.readInt();
				if(tagLen > 0){
					byte[] tagBuf = newBuffer(tagLen);
					dis.readFully(tagBuf);
					layout.tag = new String(tagBuf, "utf-8");
				}
				layout.iconResId[0] = dis.readInt();
				layout.iconResId[1] = dis.readInt();
				layout.selectedIconResId[0] = dis.readInt();
				layout.selectedIconResId[1] = dis.readInt();
				layout.bgResId[0] = dis.readInt();
				layout.bgResId[1] = dis.readInt();
				layout.bgColor[0] = dis.readInt();
				layout.bgColor[1] = dis.readInt();
				layout.toolbarIconResId[0] = dis.readInt();
				layout.toolbarIconResId[1] = dis.readInt();				
				layout.toolbarSelectedIconResId[0] = dis.readInt();
				layout.toolbarSelectedIconResId[1] = dis.readInt();
				// The layout type is read last, after all the resource ids, not together with the
				// other shorts at the top of the record.
				layout.type = dis.readShort();
				
				// Each key starts with a shared 22-byte header (int id, short keyType, then x, y,
				// width and height as ints). keyType then decides which extra fields follow.
				int keyCount = dis.readInt();
				for(int j=0; j<keyCount; j++){
					Key key = new Key();
					key.id = dis.readInt();
					key.keyType = dis.readShort();
					key.x = dis.readInt();
					key.y = dis.readInt();
					key.width = dis.readInt();
					key.height = dis.readInt();					
					// Types 0, 1 and 2 begin with the same text, color, text-position and
					// background block. Type 3 has that block without the text, and type 4 has
					// only a stroke color and backgrounds.
					if(key.keyType == 0){//普通键						
						int textLen = dis.readInt();
						if(textLen > 0){
							byte[] keyText = newBuffer(textLen);
							dis.readFully(keyText);
							key.text = new String(keyText, "UTF-8");
						}						
						key.textColor[0] = dis.readInt();
						key.textColor[1] = dis.readInt();
						key.pressedTextColor[0] = dis.readInt();
						key.pressedTextColor[1] = dis.readInt();
						key.textX = dis.readInt();
						key.textY = dis.readInt();
						key.bgResId[0] = dis.readInt();
						key.bgResId[1] = dis.readInt();
						key.pressedBgResId[0] = dis.readInt();
						key.pressedBgResId[1] = dis.readInt();
						key.soundId = dis.readInt();
						key.animId = dis.readInt();
					}else if(key.keyType == 1){//带副文字和放大提示的键
						int textLen = dis.readInt();
						if(textLen > 0){
							byte[] keyText = newBuffer(textLen);
							dis.readFully(keyText);
							key.text = new String(keyText, "UTF-8");
						}
						key.textColor[0] = dis.readInt();
						key.textColor[1] = dis.readInt();
						key.pressedTextColor[0] = dis.readInt();
						key.pressedTextColor[1] = dis.readInt();
						key.textX = dis.readInt();
						key.textY = dis.readInt();
						key.bgResId[0] = dis.readInt();
						key.bgResId[1] = dis.readInt();
						key.pressedBgResId[0] = dis.readInt();
						key.pressedBgResId[1] = dis.readInt();
						int minorTxtLen = dis.readInt();
						if(minorTxtLen > 0){
							byte[] minorKeyText = newBuffer(minorTxtLen);
							dis.readFully(minorKeyText);
							key.minorText = new String(minorKeyText, "UTF-8");
						}
						key.minorTextX = dis.readInt();
						key.minorTextY = dis.readInt();
						key.minorTextColor[0] = dis.readInt();
						key.minorTextColor[1] = dis.readInt();
						key.zoomRelativeX = dis.readInt();
						key.zoomRelativeY = dis.readInt();	
						key.zoomWidth = dis.readInt();	
						key.zoomHeight = dis.readInt();
						key.zoomPaddingX = dis.readInt();	
						key.zoomPaddingY = dis.readInt();	
						key.zoomTextColor[0] = dis.readInt();	
						key.zoomTextColor[1] = dis.readInt();						
						key.zoomBgResId[0] = dis.readInt();
						key.zoomBgResId[1] = dis.readInt();	
						key.soundId = dis.readInt();
						key.animId = dis.readInt();
					}else if(key.keyType == 2){//功能键、回删、换行、空格等
						int textLen = dis.readInt();
						if(textLen > 0){
							byte[] keyText = newBuffer(textLen);
							dis.readFully(keyText);
							key.text = new String(keyText, "UTF-8");
						}
						key.textColor[0] = dis.readInt();
						key.textColor[1] = dis.readInt();
						key.pressedTextColor[0] = dis.readInt();
						key.pressedTextColor[1] = dis.readInt();
						key.textX = dis.readInt();
						key.textY = dis.readInt();
						key.bgResId[0] = dis.readInt();
						key.bgResId[1] = dis.readInt();
						key.pressedBgResId[0] = dis.readInt();
						key.pressedBgResId[1] = dis.readInt();
						key.padding = dis.readInt();
						key.actionKey = dis.readInt();
						key.iconResId[0] = dis.readInt();
						key.iconResId[1] = dis.readInt();
						key.selectedIconResId[0] = dis.readInt();
						key.selectedIconResId[1] = dis.readInt();
						// This is the file's only single-byte field; only the value 1 gives true,
						// and any other byte gives false.
						key.isToggle = dis.readByte() == 1;
						key.soundId = dis.readInt();
						key.animId = dis.readInt();
					}else if(key.keyType == 3){//PopupLayout
						key.textColor[0] = dis.readInt();
						key.textColor[1] = dis.readInt();
						key.pressedTextColor[0] = dis.readInt();
						key.pressedTextColor[1] = dis.readInt();
						key.textX = dis.readInt();
						key.textY = dis.readInt();
						key.bgResId[0] = dis.readInt();
						key.bgResId[1] = dis.readInt();
						key.pressedBgResId[0] = dis.readInt();
						key.pressedBgResId[1] = dis.readInt();
						// Type 3 stores its sub-keys as one UTF-8 string, not as nested key
						// records. A length of 0 or less leaves subKeys unassigned.
						int subKeysLen = dis.readInt();
						if(subKeysLen > 0){
							byte[] subKeysBuf = newBuffer(subKeysLen);
							dis.readFully(subKeysBuf);
							key.subKeys = new String(subKeysBuf, "utf-8");
						}
						key.horizontalPadding = dis.readInt();
						key.subKeyHeight = dis.readInt();
						key.lineHeight = dis.readInt();
						key.lineColor[0] = dis.readInt();
						key.lineColor[1] = dis.readInt();
					}else if(key.keyType == 4){
						// Type 4 reads no text, sound or animation fields.
						key.strokeColor[0] = dis.readInt();
						key.strokeColor[1] = dis.readInt();
						key.bgResId[0] = dis.readInt();
						key.bgResId[1] = dis.readInt();
						key.pressedBgResId[0] = dis.readInt();
						key.pressedBgResId[1] = dis.readInt();
					}					
					// A keyType outside 0 to 4 reads nothing past the header, so the next key
					// starts right after height; the key is still added.
					layout.keys.add(key);
				}
				skin.layouts.add(layout);
			}
			
			//icons
			int iconCount = dis.readInt();
			skin.icons = new LinkedList<IconSet>();
			for(int i=0; i<iconCount; i++){
				IconSet iconSet = new IconSet();
				iconSet.type = dis.readShort();
				iconSet.iconResId[0] = dis.readInt();
				iconSet.iconResId[1] = dis.readInt();
				iconSet.pressedIconResId[0] = dis.readInt();
				iconSet.pressedIconResId[1] = dis.readInt();
				skin.icons.add(iconSet);
			}
			
			//animations
			int animCount = dis.readInt();
			skin.animations = new LinkedList<Anim>();
			for(int i=0; i<animCount; i++){
				Anim anim = new Anim();
				anim.width = dis.readInt();
				anim.height = dis.readInt();
				anim.alignX = dis.readInt();
				anim.alignY = dis.readInt();
				anim.relativeX = dis.readInt();
				anim.relativeY = dis.readInt();
				anim.animResId[0] = dis.readInt();
				anim.animResId[1] = dis.readInt();
				skin.animations.add(anim);
			}
			
			//sounds
			int soundCount = dis.readInt();
			skin.sounds = new LinkedList<Integer>();
			for(int i=0; i<soundCount; i++){
				int soundId = dis.readInt();
				skin.sounds.add(soundId);
			}
			
			//resources
			int resCount = dis.readInt(); 
			skin.resources = new LinkedList<Res>();
			for(int i=0; i<resCount; i++){
				Res res = new Res();
				res.type = dis.readShort();
				res.id = dis.readInt();
				// A resource with a data length of 0 or less is logged and dropped without
				// consuming data bytes, so skin.resources can hold fewer entries than resCount. A
				// positive length over the file size instead throws from newBuffer and ends
				// parsing.
				int dataLen = dis.readInt();
				if(dataLen > 0){
					res.data = newBuffer(dataLen);
					dis.readFully(res.data);
					skin.resources.add(res);
				}else{
					System.out.println("invalid resorce data length!  id:" + res.id);
				}				
			}
			// The stream is closed here on success; the catch block closes it on failure.
			dis.close();
		}catch(Exception e){
			e.printStackTrace();
			if(dis != null){
				try{ dis.close(); }catch(IOException ex){ }
			}
		}		
	}
	
	/**
	 * Returns the object built by the constructor, which may be only partly filled if reading
	 * failed.
	 */
	public Skin skin(){
		return skin;
	}
	
	/**
	 * A negative length, or one larger than the whole file, cannot describe data in it. For a
	 * 4,000-byte file, 4,000 passes and 4,001 throws. The IOException is caught by the
	 * constructor.
	 */
	private byte[] newBuffer(int len) throws IOException {
		if(len < 0 || len > skinFile.length()){
			throw new IOException("invalid data length: " + len);
		}
		return new byte[len];
	}
}
