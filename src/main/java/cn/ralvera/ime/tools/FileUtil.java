/*
 * Static helpers for files: resolving paths under App.appDataPath(), copying assets or files,
 * parsing a JSON asset with Gson, extracting a ZIP archive and deleting directory trees.
 * copyFileFromAssets and copyFile both stream through writeFile. unZipFile checks each entry with
 * isInsideDir before it writes anything for that entry. delAllFile and delFolder call each other
 * to remove nested folders from the bottom up. Most helpers report failure by printing the stack
 * trace and returning false or null, while unZipFile throws instead.
 */
package cn.ralvera.ime.tools;

import android.content.Context;
import android.util.Log;

import cn.ralvera.ime.app.App;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class FileUtil {
    /**
     * Returns the File for name under App.appDataPath() and creates any missing parent
     * directories, but not the file itself. A name such as "dict/a.bin" creates the dict folder
     * only.
     */
    public static File fileInCache(String name) {
        String p = App.appDataPath() + File.separator + name;
        File file = new File(p);
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Returns true after the asset is fully copied. Any exception, including a missing asset, is
     * printed and gives false.
     */
    public static boolean copyFileFromAssets(Context context, String assetName, String destPath) {
        try (InputStream input = context.getAssets().open(assetName)) {
            writeFile(input, new File(destPath));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean copyFile(String src, String dst) {
        try (InputStream input = new FileInputStream(src)) {
            writeFile(input, new File(dst));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the parent directories, then overwrites the file from the start in 2048-byte chunks
     * until read returns no more bytes. The caller owns and closes input.
     */
    private static void writeFile(InputStream input, File file) throws IOException {
        file.getParentFile().mkdirs();
        file.createNewFile();
        try (OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[2048];
            int count;
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
            output.flush();
        }
    }


    /**
     * Reads the whole asset into memory, decodes it as UTF-8 and lets Gson build an instance of
     * type. It returns null on any read or parse failure.
     */
    public static <T> T readJsonFromAssets(Context context, String assetName, Class<T> type) {
        try {
            InputStream fin = context.getAssets().open(assetName);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            try {
                int count;
                byte[] buffer = new byte[2048];
                while ((count = fin.read(buffer)) > 0) {
                    byteStream.write(buffer, 0, count);
                }
                byteStream.flush();
                byteStream.close();
            } finally {
                fin.close();
            }
            String temp = new String(byteStream.toByteArray(),
                    "utf-8");
            return new Gson().fromJson(temp, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Extracts every entry under descPathName, keeping each entry's relative path and overwriting
     * existing files. It stops with a ZipException at the first entry whose canonical path falls
     * outside the target directory, and files written before that point stay on disk. The archive
     * is closed in the finally block on every path.
     */
    @SuppressWarnings("rawtypes")
    public static void unZipFile(String zipPathName, String descPathName)
            throws IOException, FileNotFoundException, ZipException {
        // 创建ZIP文件
        ZipFile zipFile = new ZipFile(zipPathName);
        try {
        File destDir = new File(descPathName + "/");
        // 获取文件列表集合Enumeration
        Enumeration emu = zipFile.entries();
        while (emu.hasMoreElements()) {
            // 获取压缩文件对象数据
            ZipEntry entry = (ZipEntry) emu.nextElement();
            String unzipFileName = entry.getName();
            String unzipEntryPath = descPathName + "/" + unzipFileName;
            // Checking before any write means an entry name containing ".." cannot create a file
            // outside descPathName.
            if (!isInsideDir(destDir, new File(unzipEntryPath))) {
                zipFile.close();
                throw new ZipException("Entry is outside of the target directory: " + unzipFileName);
            }

            // 如果是一个文件夹,就要创建
            if (entry.isDirectory()) {
                Log.i("unzip", "creating folder - " + unzipFileName);
                File fileFolder = new File(unzipEntryPath);
                if (!fileFolder.exists()) {
                    fileFolder.mkdirs();
                }
            } else { // 否则就是一个文件
                Log.i("unzip", "creating file - " + unzipFileName);
                // 首先判断上级目录是否存在,不存在就创建(保证路径在创建文件的时候不会出错)

                File entryDir = new File(unzipEntryPath.substring(0, unzipEntryPath.lastIndexOf("/")));
                // The parent directory is the text before the last "/". With destination "/d",
                // entry "a/b.txt" gives "/d/a/b.txt" with parent "/d/a", and a top-level "b.txt"
                // gives parent "/d".
                if (!entryDir.exists()) {
                    entryDir.mkdirs();
                }
                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(descPathName + "/" + unzipFileName));
                try {
                    // 获取压缩文件数据流
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(entry));
                    // 把压缩文件的数据读到 ==》 缓存
                    byte[] bufferedBytes = new byte[1024];
                    int readTime = bufferedInputStream.read(bufferedBytes);
                    // --- 读入缓存数组
                    while (readTime != -1) {
                        outputStream.write(bufferedBytes, 0, readTime);
                        readTime = bufferedInputStream.read(bufferedBytes);
                    }
                } finally {
                    outputStream.close();
                }
            }
        }
        } finally {
            zipFile.close();
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the test.
     * A target equal to dir counts as inside.
     */
    private static boolean isInsideDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(dirPath))
            return true;
        // Appending the separator keeps sibling folders from matching. For dir "/d/out", target
        // "/d/output/x" would pass a plain prefix test but fails against "/d/out/".
        if (!dirPath.endsWith(File.separator))
            dirPath = dirPath + File.separator;
        return targetPath.startsWith(dirPath);
    }

    /**
     * Deletes the contents of path but not path itself. It returns false when path is missing or
     * not a directory. Otherwise it returns true only when at least one subfolder was found, so a
     * folder holding only files returns false even after they are deleted.
     */
    public static boolean delAllFile(String path) {
        File dir = new File(path);
        if (!dir.exists())
            return false;
        if (!dir.isDirectory())
            return false;
        String[] names = dir.list();
        File child = null;
        int i = 0;
        boolean deletedSubFolder = false;
        while (i < names.length) {
            if (path.endsWith(File.separator))
                child = new File(path + names[i]);
            else
                child = new File(path + File.separator + names[i]);
            if (child.isFile()) {
                boolean deleted = child.delete();
                System.out.println("delete status:" + deleted);
            }
            // Handing the subfolder to delFolder empties it before deleting it, because
            // File.delete removes a directory only when it is empty.
            if (child.isDirectory()) {
                delAllFile(path + "/" + names[i]);
                delFolder(path + "/" + names[i]);
                deletedSubFolder = true;
            }
            i++;
        }
        return deletedSubFolder;
    }

    /**
     * Empties path and then deletes it. The outcome is only printed, and any exception is caught
     * and printed.
     */
    public static void delFolder(String path) {
        try {
            delAllFile(path);
            File folder = null;
            folder = new File(path);
            boolean blDeleted = folder.delete();
            System.out.println("delete status:" + blDeleted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
