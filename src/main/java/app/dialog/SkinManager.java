/*
 * Keeps skins as files named skin_<id>.nsk in a skins folder under the app files directory, and
 * holds the skin in use. The single instance, built on first request, creates the folder and
 * copies the bundled default from assets when skin_1.nsk is absent. It then scans the folder into
 * the id list and loads the skin whose id KeyboardPreferences stores. Adding a file copies it in
 * and keeps it only if SkinParser can read it. Switching rescans, parses and, on success, saves
 * the id back. Id "1" is the fallback when a requested skin is missing or unreadable.
 */
package app.dialog;

import android.content.Context;

import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * 皮肤管理器，使用单例模式实现
 * 负责统一管理整个应用中的皮肤解析和加载
 */
public class SkinManager {


    
    private static volatile SkinManager instance;
    private final Context appContext; // 应用上下文
    private final SkinParser parser; // 专门负责加载和解析皮肤文件

    
    // 皮肤文件目录名称
    private static final String SKIN_DIR_NAME = "skins";
    
    // 皮肤目录
    private final File skinDir;
    
    // 存储已解析的皮肤ID列表
    private List skinIds = new ArrayList();
    
    // 当前索引
    private int currentIndex = 0;
    
    // 当前加载的Skin对象
    private Skin currentSkin;
    
    /**
     * 私有构造函数，防止外部直接实例化
     * @param context 上下文
     */
    private SkinManager(Context context) {
        
        this.appContext = context.getApplicationContext();
        this.parser = new SkinParser(); // 创建皮肤解析器实例
        
        
        // 初始化皮肤目录
        skinDir = new File(context.getFilesDir(), SKIN_DIR_NAME);
        // The folder must exist before the default copy, and the scan must run before
        // loadCurrentSkin, which looks the stored id up in skinIds.
        if (!skinDir.exists()) {
            skinDir.mkdirs();
        }
        
        // 确保默认皮肤存在
        ensureDefaultSkin();
        
        // 刷新皮肤列表
        refreshSkinList();
        
        // 加载当前皮肤
        loadCurrentSkin();
    }

    /**
     * 复制默认皮肤文件到用户目录
     */
    private void copyDefaultSkin() {
        File destFile = new File(skinDir, "skin_1.nsk");
        try (InputStream inputStream = appContext.getAssets().open("skin/skin_1.nsk")) {
            copy(inputStream, destFile);
            Logger.tag("SkinManager").info("Default skin copied successfully");
        } catch (IOException e) {
            // Removes a partly written copy, so a later ensureDefaultSkin sees no file and tries
            // again.
            destFile.delete();
            Logger.tag("SkinManager").error("Failed to copy default skin", e);
        }
    }

    private static void copy(InputStream inputStream, File destFile) throws IOException {
        try (FileOutputStream outputStream = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
        }
    }
    
    public static SkinManager getInstance(Context context) {
        // Double-checked locking on the volatile field. The context is used only by the first
        // call; later calls return the existing instance whatever they pass.
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * 刷新皮肤列表
     */
    private void refreshSkinList() {
        skinIds.clear();
        
        // 扫描 skin 目录下的所有 .nsk 文件
        File[] files = skinDir.listFiles((dir, name) -> name.toLowerCase().endsWith(".nsk"));
        // File.listFiles gives no set order, so the order of skinIds, and with it currentIndex,
        // can differ between scans. A null result, as for an unreadable folder, leaves the list
        // empty.
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                
                // 提取皮肤 ID
                if (fileName.startsWith("skin_") && fileName.endsWith(".nsk")) {
                    // The filter ignores case, but only names with an exact lowercase skin_ prefix
                    // and .nsk suffix reach here, so SKIN_2.NSK is skipped. skin_ocean.nsk yields
                    // "ocean" by dropping five leading and four trailing characters.
                    String skinId = fileName.substring(5, fileName.length() - 4);
                    skinIds.add(skinId);
                }
            }
        }
        
        // 如果没有皮肤文件，确保默认皮肤存在并添加到列表
        if (skinIds.isEmpty()) {
            // Id "1" is added even if the copy from assets failed, so loadSkin("1") may then find
            // no file.
            ensureDefaultSkin();
            skinIds.add("1");
        }
        
    }
    
    /**
     * 加载当前选中的皮肤
     */
    private void loadCurrentSkin() {
        // 从 KeyboardPreferences 获取当前皮肤 ID
        KeyboardPreferences preferences = KeyboardPreferences.getInstance(appContext);
        String currentSkinId = preferences.getCurrentSkinId();
        
        // 查找当前皮肤索引
        if (!skinIds.contains(currentSkinId)) {
            currentSkinId = "1"; // 默认皮肤 ID
        }
        
        currentIndex = skinIds.indexOf(currentSkinId);
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        
        // 加载皮肤
        currentSkin = loadSkin(currentSkinId);
        
        // 如果加载失败，加载默认皮肤
        if (currentSkin == null) {
            // Reached when the stored id, or "1" standing in for an id no scanned file carries,
            // could not be parsed. If "1" also fails, currentSkin stays null and getCurrentSkin
            // returns null.
            currentSkin = loadSkin("1");
            currentIndex = skinIds.indexOf("1");
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }
    }
    
    /**
     * 解析皮肤文件，通过皮肤解析器读取Skin实例
     * @param skinFile 皮肤文件
     * @return Skin实例，解析失败则返回null
     */
    private Skin parseSkinFile(File skinFile) {
        try {
            // 直接使用 SkinParser 解析皮肤文件
            return parser.readSkin(skinFile);
        } catch (Exception e) {
            Logger.tag("SkinManager").error("Failed to parse skin file: " + skinFile.getName(), e);
            return null;
        }
    }
    
    /**
     * 添加皮肤文件（仅支持 .nsk 格式）
     * 会把文件复制到皮肤目录并校验能否解析
     * @param skinFile 皮肤文件路径（必须是.nsk格式）
     * @return 皮肤ID，添加失败则返回null
     */
    public String addSkinFile(File skinFile) {
        try {
            String fileName = skinFile.getName();
            
            // 检查文件格式是否为 .nsk
            if (!fileName.toLowerCase().endsWith(".nsk")) {
                Logger.tag("SkinManager").debug("Invalid skin file format: " + fileName);
                return null;
            }
            
            // 复制皮肤文件到皮肤目录
            String skinId;
            // Example: skin_42.nsk keeps id "42" and its name. theme.nsk or Skin_42.NSK gets the
            // current time in milliseconds as its id and is stored as skin_<millis>.nsk.
            if (fileName.startsWith("skin_") && fileName.endsWith(".nsk")) {
                skinId = fileName.substring(5, fileName.length() - 4);
            } else {
                // 如果文件名不符合格式，以当前时间戳生成 ID
                skinId = String.valueOf(System.currentTimeMillis());
                fileName = "skin_" + skinId + ".nsk";
            }
            
            // 目标文件
            File destFile = new File(skinDir, fileName);
            
            // 复制文件
            if (!skinFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
                // Copying is skipped when the file already sits at its target path. Otherwise a
                // file of the same name in the folder is overwritten before the parse check.
                try (FileInputStream inputStream = new FileInputStream(skinFile)) {
                    copy(inputStream, destFile);
                }
            }
            
            // 解析皮肤，校验文件是否有效
            Skin skin = parseSkinFile(destFile);
            // On a failed parse the target file is deleted. This also removes a same-named skin
            // that was there before, or the source itself when it was already in place.
            if (skin != null) {
                // 解析成功，刷新皮肤列表
                refreshSkinList();
                
                return skinId;
            } else {
                // 解析失败，删除复制的文件
                destFile.delete();
                return null;
            }
        } catch (IOException e) {
            Logger.tag("SkinManager").error("Failed to add skin file", e);
            return null;
        }
    }
    
    /**
     * 确保默认皮肤文件存在
     */
    public void ensureDefaultSkin() {
        File defaultSkinFile = new File(skinDir, "skin_1.nsk");
        if (!defaultSkinFile.exists()) {
            copyDefaultSkin();
        }
    }
    
    
    
    /**
     * 获取当前加载的Skin对象
     * @return 当前Skin对象
     */
    public Skin getCurrentSkin() {
        return currentSkin;
    }
    
    /**
     * 根据皮肤ID获取解析后的Skin实例
     * @param skinId 皮肤ID
     * @return Skin实例，如果不存在则返回null
     */
    public Skin loadSkin(String skinId) {
        // Each call reads and parses the file anew with no caching. A missing file gives null
        // without touching the parser.
        File skinFile = new File(skinDir, "skin_" + skinId + ".nsk");
        if (skinFile.exists()) {
            return parseSkinFile(skinFile);
        }
        return null;
    }
    
    /**
     * 设置当前要使用的皮肤
     */
    public boolean setCurrentSkin(String skinId) {
        // 先刷新皮肤列表，确保是最新的
        refreshSkinList();
        
        // 检查皮肤是否存在
        if (skinIds.contains(skinId)) {
            // 尝试加载新皮肤
            Skin newSkin = loadSkin(skinId);
            if (newSkin != null) {
                // 更新当前皮肤对象
                this.currentSkin = newSkin;
                // 更新当前索引
                currentIndex = skinIds.indexOf(skinId);
                
                // 保存到 KeyboardPreferences
                KeyboardPreferences preferences = KeyboardPreferences.getInstance(appContext);
                preferences.setCurrentSkinId(skinId);
                
                return true;
            }
        }
        // Reached when the id is unknown even after the rescan, or its file fails to parse. The
        // current skin, index and stored preference are left as they were.
        return false;
    }
}
