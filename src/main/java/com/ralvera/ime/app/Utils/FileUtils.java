/*
 * Manages the app's local files under App.appDataPath(). Each create*Dir method resolves a fixed
 * subfolder (font, emoji, skin or temp) and makes it on first use. The is*Exists checks look up a
 * name inside the matching folder and create that folder as a side effect. It also hashes files to
 * hex MD5 and copies, moves and deletes single files. Most failures come back as false or null
 * with a printed stack trace, while copyFile lets an IOException out.
 */
package com.ralvera.ime.App.Utils;

import android.content.Context;
import android.util.Log;

import cn.ralvera.ime.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;

public class FileUtils  {
	public static File createFontDir(Context context) {
		String fontsPath = App.appDataPath() + File.separator + "font";
		File file = new File(fontsPath);
		if (!file.exists()) {
			// The log line carries the mkdirs result, and the File is returned either way, so a
			// folder that could not be made still comes back as a path.
			Log.i("FileUtils", fontsPath + " has created. " + file.mkdirs());
		}
		return file;
	}

	public static File createEmojiDir(Context context) {
		String emPath = App.appDataPath() + File.separator + "emoji";
		File file = new File(emPath);
		if (!file.exists()) {
			Log.i("FileUtils", emPath + " has created. " + file.mkdirs());
		}
		return file;
	}
	public static File createSingleEmojiDir(Context context) {
		// Resolves to the same emoji folder as createEmojiDir, so isSingleExists and isEmojiExists
		// look in one place.
		String emPath = App.appDataPath() + File.separator + "emoji";
		File file = new File(emPath);
		if (!file.exists()) {
			Log.i("FileUtils", emPath + " has created. " + file.mkdirs());
		}
		return file;
	}
	public static File createSkinDir(Context context) {
		String sPath = App.appDataPath() + File.separator + "skin";
		File file = new File(sPath);
		if (!file.exists()) {
			Log.i("FileUtils", sPath + " has created. " + file.mkdirs());
		}
		return file;
	}
	public static File createTempDir(Context context) {
		String tmpPath = App.appDataPath() + File.separator + "temp";
		File file = new File(tmpPath);
		if (!file.exists()) {
			Log.i("FileUtils", tmpPath + " has created. " + file.mkdirs());
		}
		return file;
	}
	public static boolean isFontExists(Context context, String fontPath) {
		boolean exists = false;
		// fontPath is taken relative to the font folder, so "a.ttf" checks <appData>/font/a.ttf.
		File fontDir = createFontDir(context);
		File file = new File(fontDir, fontPath);
		if (file.exists()) {
			exists = true;
		}
		return exists;
	}
	public static String fontAbsolutePathById(Context context, String fontid){
		// Builds the name from the id, so fontid "12" gives <appData>/font/font12.ttf; the file
		// need not exist.
		File font = new File(createFontDir(context), "font" + fontid + ".ttf");
		return font.getAbsolutePath();
	}
	public static boolean isEmojiExists(Context context, String emojiPath) {
		boolean exists = false;
		File emDir = createEmojiDir(context);
		File file = new File(emDir, emojiPath);
		if (file.exists()) {
			exists = true;
		}
		return exists;
	}
	public static boolean isSkinExists(Context context, String sName) {
		boolean exists = false;
		File sDir = createSkinDir(context);
		File file = new File(sDir, sName);
		if (file.exists()) {
			exists = true;
		}
		return exists;
	}
	/**
	 * 获取文件MD5值（十六进制），失败返回null
	 */
	public static String getMD5(File file) {
		MessageDigest digest = null;
		FileInputStream in = null;
		// Reads in 8 KB chunks so a large file is hashed without being loaded whole; the result is
		// 32 lowercase hex characters.
		byte buffer[] = new byte[8192];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			return new String(Hex.encodeHex(digest.digest()));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public static boolean isSingleExists(Context context, String sName) {
		boolean exists = false;
		File sDir = createSingleEmojiDir(context);
		File file = new File(sDir, sName);
		if (file.exists()) {
			exists = true;
		}
		return exists;
	}

	public static boolean moveFile(String srcFilePath, String destFilePath) {
		return moveFile(new File(srcFilePath), new File(destFilePath));
	}

	/**
	 * 移动文件
	 *
	 * @param srcFile
	 *            源文件
	 * @param destFile
	 *            目标文件
	 */
	public static boolean moveFile(File srcFile, File destFile) {
		boolean iscp = false;
		try {
			iscp = copyFile(srcFile, destFile);
		} catch (IOException e) {
			e.printStackTrace();
			iscp = false;
		}
		if (!iscp) {
			return false;
		}
		// Deletion is best effort: deleteFile ignores its own failures, so true can be returned
		// while the source still exists.
		deleteFile(srcFile);
		return true;
	}

	/**
	 * 复制文件
	 *
	 * @param srcFile
	 *            源文件
	 * @param destFile
	 *            目标文件
	 * @return 是否复制成功
	 */
	@SuppressWarnings("resource")
	public static boolean copyFile(File srcFile, File destFile)
			throws IOException {
		// Rejects a missing or directory source and a directory target before opening anything. A
		// missing parent folder of destFile is not created, so it surfaces as an IOException from
		// FileOutputStream.
		if (!srcFile.exists() || srcFile.isDirectory() || destFile.isDirectory()) {
			return false;
		}
		FileInputStream in = new FileInputStream(srcFile);
		try {
			// FileOutputStream truncates an existing destFile, so the copy overwrites it; the
			// nested finally blocks close out and then in even when a write throws.
			FileOutputStream out = new FileOutputStream(destFile);
			try {
				byte[] buffer = new byte[1024];
				int i;
				while ((i = in.read(buffer)) != -1) {
					out.write(buffer, 0, i);
				}
				out.flush();
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return true;
	}

	/**
	 * 复制文件
	 *
	 * @param srcFilePath
	 *            源文件路径
	 * @param destFilePath
	 *            目标文件路径
	 * @return 是否复制成功
	 */
	public static boolean copyFile(String srcFilePath, String destFilePath)
			throws IOException {
		return copyFile(new File(srcFilePath), new File(destFilePath));
	}

	/**
	 * 删除文件（不删除文件夹）
	 *
	 * @param file
	 *            要删除的文件
	 */
	public static void deleteFile(File file) {
		try {
			// A null file, a missing file or a directory is skipped silently, and the boolean
			// returned by delete is not checked.
			if (file != null && !StringUtils.isEmpty(file.getAbsolutePath())) {
				if (!file.exists()) {
					return;
				}
				if (file.isDirectory()) {
					return;
				}
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除文件（不删除文件夹）
	 *
	 * @param filePath
	 *            要删除的文件全路径
	 */
	public static void deleteFile(String filePath) {
		if (StringUtils.isEmpty(filePath)) {
			return;
		}
		deleteFile(new File(filePath));
	}
}
