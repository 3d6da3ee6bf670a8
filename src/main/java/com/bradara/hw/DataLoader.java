/*
 * Loads the input engine's dictionary data from app assets into DWIMECore, and keeps per-user
 * learned data in files under the app's private data directory. Every asset load goes through
 * loadFile, which remembers in mFileMap which asset file sits in each numeric data slot. It skips
 * a reload when that same file is already there and the engine still reports the slot filled. The
 * asset folder, the slot numbers and the user file names all depend on EngineVersion, read once
 * from the engine when the class loads; versions other than 1, 3 and 5 load nothing. The user data
 * cycle runs loadUserDB, then setUserDataChanged after edits, then saveUserDB or
 * saveKazakhABUserDB, which write only while the shared changed flag is set.
 */
package com.bradara.hw;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import util.AssetUtil;
import util.FileUtil;

import logging.Logger;

public final class DataLoader {

    private static final String TAG = "DataLoader";
    /**
     * Read once at class loading, so every loader takes the same version branch for the life of
     * the process.
     */
    private static final int EngineVersion = DWIMECore.getEngineVersion();

    /**
     * Created lazily by loadFile and holding one file per slot, so a later load of a different
     * file into the same slot overwrites the entry.
     */
    private static Map<Integer, String> mFileMap = null;	// 已加载的数据类型与文件名，用于避免重复加载
    /**
     * Set by setUserDataChanged and reset by loadUserDB and by a successful save; both save
     * methods share it, so whichever saves first clears it for the other.
     */
    private static boolean mUserDataChanged = false;

    private DataLoader(){}

    /**
     * Empties the cache as well as the engine data, so the next loader call re-reads every asset
     * instead of trusting entries for data that is gone.
     */
    public static void claer() {
        if (mFileMap != null) {
            mFileMap.clear();
        }
        DWIMECore.dataClear();
    }

    /**
     * Deletes only top-level files named user*.data in the app data directory, which covers every
     * name getUserDBName can return; kazakhAB files written by saveKazakhABUserDB do not start
     * with user and are kept. When the directory is missing or unreadable, listFiles gives null
     * and nothing happens.
     */
    public static void clearUserDB(Context context) {
        String path = "/data/data/" + context.getApplicationInfo().packageName + "/";
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                if (name.startsWith("user") && name.endsWith(".data")) {
                    if (f.delete()) {
                        System.out.println("文件删除成功: " + f.getAbsolutePath());
                    } else {
                        System.out.println("文件删除失败: " + f.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Maps an engine language number to the base name of its asset file, e.g. 13 gives en, so
     * loadLatin builds practical/en.data on version 1. Unknown numbers return an empty string,
     * never null, which loadLatin treats as nothing to load; the context argument is not used.
     */
    public static String getLatinData(Context ctx, int lang) {
        switch (lang) {
            case 13:	return "en";
            case 37:	return "pt";
            case 57:	return "uyg";
            case 58:	return "tibetan";
            case 3:		return "arabic";
            case 87:	return "uzbek";
            case 88:	return "uzbek_cy";
            case 89:	return "foreign_kazakh_ab";
            case 90:	return "foreign_kirgiz_cy";
            case 91:	return "foreign_kirgiz_ab";
            case 39:	return "russian";
            case 1:		return "foreign_afrikaans";
            case 44:	return "foreign_spanish"; 	 // 西班牙语
            case 2:		return "foreign_albanian"; 	 // 阿尔巴尼亚语
            case 4:	    return "foreign_basque"; 	 // 巴斯克语
            case 5:		return "foreign_belarusian"; // 白俄罗斯语
            case 6:		return "foreign_bulgarian";  // 保加利亚语
            case 7:		return "foreign_catalan";	 // 加泰隆语
            case 9:		return "foreign_croatian";	 // 克罗地亚语
            case 10:	return "foreign_czech";      // 捷克语
            case 11:	return "foreign_danish";     // 丹麦语
            case 12:	return "foreign_dutch";      // 荷兰语
            case 14:	return "foreign_estonian";   // 爱沙尼亚语
            case 15:	return "foreign_faeroese";   // 法罗语
            case 16:	return "foreign_farsi";      // 波斯语
            case 17:	return "foreign_finnish";    // 芬兰语
            case 18:	return "foreign_french";     // 法语
            case 20:	return "foreign_german";     // 德语
            case 21:	return "foreign_greek";      // 希腊
            case 22:	return "foreign_hebrew";     // 希伯莱语
            case 24:	return "foreign_hungarian";	 // 匈牙利语
            case 25:	return "foreign_icelandic";	 // 冰岛语
            case 27:	return "foreign_italian";    // 意大利语
            case 35:	return "foreign_norwegian";  // 挪威语
            case 36:	return "foreign_polish";     // 波兰语
            case 38:	return "foreign_romanian";   // 罗马尼亚语
            case 40:	return "foreign_serbian";    // 塞尔维亚语
            case 41:	return "foreign_slovak";     // 斯洛伐克语
            case 42:	return "foreign_slovenian";  // 斯洛文尼亚语
            case 43:	return "foreign_sorbian";    // 索比安语
            case 50:	return "foreign_turkish";    // 土耳其语
            case 51:	return "foreign_ukrainian";  // 乌克兰语
            case 30:	return "foreign_latvian";	 // 拉脱维亚语
            case 31:	return "foreign_lithuanian"; // 立陶宛语
            case 32:	return "foreign_macedonian"; // 马其顿语
            case 33:	return "foreign_malaysian";	 // 马来语
            case 34:	return "foreign_maltese";	 // 马耳他语
            case 56:	return "foreign_zulu";       // Zulu
            case 53:	return "foreign_vietnamese"; // 越南语
            case 26:	return "foreign_indonesian"; // 印度尼西亚语
            case 45:	return "foreign_kazakh";     // 哈萨克斯坦语
            case 59:	return "foreign_swahili";    // 斯瓦希里语
            case 48:	return "foreign_tsonga";     // Tsonga
            case 49:	return "foreign_tswana";     // Tswana
            case 23:	return "foreign_hindi";		 // 印度语
            case 47:	return "foreign_thai";		 // 泰语
            case 19:	return "foreign_gaelic";	 // 盖尔语
            case 55:	return "foreign_yiddish";	 // 依地语(意第绪语)
            case 54:	return "foreign_xhosa";	     // 科萨语
            case 61:	return "foreign_hausa";	     // 豪萨语
            case 62:	return "foreign_filipino";	 // 菲律宾语
            case 63:	return "foreign_pashto";	 // 普什图语
            case 52:	return "foreign_urdu";		 // 乌尔都语
            case 64:	return "foreign_lao";		 // 老挝语
            case 65:	return "foreign_cambodian";	 // 柬埔寨语
            case 66:	return "foreign_myanmar";	 // 缅甸语
            case 77:	return "foreign_amharic";	 // 阿姆哈拉语
            case 78:	return "foreign_azerbaijani";// 阿塞拜疆语
            case 79:	return "foreign_bosnian";	 // 波斯尼亚语
            case 80:	return "foreign_galician";	 // 加利西亚语
            case 81:	return "foreign_georgian";	 // 格鲁吉亚语
            case 82:	return "foreign_javanese";	 // 爪哇语
            case 83:	return "foreign_maori";		 // 毛利语
            case 84:	return "foreign_nepali";	 // 尼泊尔语
            case 85:	return "foreign_sinhala";	 // 僧伽罗语
            case 67:	return "foreign_telugu";	 // 泰卢固语
            case 68:	return "foreign_bengali";	 // 孟加拉语
            case 69:	return "foreign_marathi";	 // 马拉地语
            case 70:	return "foreign_kannada";	 // 坎纳达语
            case 71:	return "foreign_malayalam";	 // 马拉雅拉姆语
            case 72:	return "foreign_tamil";		 // 坦米尔语
            case 73:	return "foreign_punjabi";	 // 旁遮普语
            case 74:	return "foreign_gujarati";	 // 古吉拉特语
            case 75:	return "foreign_oriya";		 // 奥里亚语
            case 76:	return "foreign_assamese";	 // 阿萨姆语
            case 86:	return "foreign_mongolian";	 // 蒙古语
            default:	return "";
        }
    }

    /**
     * Returns the user data file name for the current engine, or null when no file applies. On
     * version 1 the name follows maxLetterNum, e.g. 4 gives userCJ_V1.data and 7 gives null.
     * Version 3 uses one file for everything. On version 5, languages 8 and 13 share
     * userDB_V5.data, while others with maxLetterNum 11 get a per-language file, e.g. lang 27
     * gives userLt_27_V5.data.
     */
    private static String getUserDBName(int lang, int maxLetterNum) {
        if (EngineVersion == 1) {
            if(maxLetterNum == 1) return "userPY_V1.data";
            if(maxLetterNum == 2) return "userSK_V1.data";
            if(maxLetterNum == 3) return "userWB_V1.data";
            if(maxLetterNum == 4) return "userCJ_V1.data";
            if(maxLetterNum == 5) return "userSC_V1.data";
            if(maxLetterNum == 6) return "userZY_V1.data";
            if(maxLetterNum == 11) return "userLt_"+ lang + "_V1.data";	//拉丁语的根据语言单独生成
        }

        if (EngineVersion == 3) {
            return "userDB_V3.data"; // 专业版不区分小语种
        }
        if (EngineVersion == 5) {
            if(lang == 8 || lang == 13) {
                return "userDB_V5.data";
            }
            if(maxLetterNum == 11) {
                return "userLt_"+ lang + "_V5.data";	//拉丁语的根据语言单独生成
            }
        }
        return null;
    }

    //仓颉
    public static void loadCangjie(Context context) {
        // On version 1, Cangjie, Wubi, Sucheng, Japanese and Korean all use slot 3, so switching
        // among them re-reads the asset each time. On version 3, as.data in slot 6 is shared with
        // the other Chinese loaders and is skipped once present.
        if (EngineVersion == 1) {
            loadFile(context, 3, "practical/cj.data");
        }

        if (EngineVersion == 3) {
            loadFile(context, 4, "professional/cj.data");
            loadFile(context, 6, "professional/as.data");
        }

        if (EngineVersion == 5) {
            loadFile(context, 4, "enterprise/cj.data");
            loadFile(context, 31, "enterprise/cell_bq.data");
            loadFile(context, 32, "enterprise/cell_ext.data");
        }
    }

    /**
     * The skip needs all three checks, same slot, same file and a nonzero dataExist, so data the
     * engine has dropped is read again. Example on version 5: after loadPinyin puts cell_1.data in
     * slot 31, loadJapanese finds a different file there and reads cell_bq.data into that slot.
     */
    private static void loadFile(Context context, int type, String file) {
        if (mFileMap == null) {
            mFileMap = new HashMap<Integer, String>();
        }
        if (mFileMap.containsKey(type) && mFileMap.get(type).equals(file) && DWIMECore.dataExist(type) != 0) {
            Logger.tag(TAG).debug("loadFile: " + file + " exist");
            return;
        }

        byte[] bf = AssetUtil.readAsset(context.getAssets(), file);
        if (bf != null) {
            // A zero return is treated as success and is the only case recorded in the cache, so a
            // failed add or a missing asset leaves the slot to be retried on the next call.
            int ret = DWIMECore.dataAdd(type, bf);
            if (ret == 0) {
                mFileMap.put(type, file);
                Logger.tag(TAG).debug("loadFile: " + file + " OK" + ", Check: " + DWIMECore.dataExist(type));
            } else {
                Logger.tag(TAG).error("loadFile, error: " + ret);
            }
        } else {
            Logger.tag(TAG).error("loadFile, failed: " + file);
        }
    }

    //手写
    public static void loadHandwrite(Context context) {
        if (EngineVersion == 1) {
            loadFile(context, 0, "practical/hw.data");
        }

        if (EngineVersion == 3) {
            loadFile(context, 0, "professional/hw.data");
        }

        if (EngineVersion == 5) {
            // 网络版本为5时加载hw2数据
            if (DWIMECore.getNetVersion() == 5) {
                loadFile(context, 0, "enterprise/hw2.data");
            } else {
                loadFile(context, 0, "enterprise/hw.data");
            }
        }
    }

    // 日文
    public static void loadJapanese(Context context) {
        if (EngineVersion == 1) {
            loadFile(context, 3, "practical/jp_romaji.data");
        }

        if (EngineVersion == 3) {
            loadFile(context, 4, "professional/jp_romaji.data");
        }

        if (EngineVersion == 5) {
            loadFile(context, 5, "enterprise/jp_romaji.data");
            loadFile(context, 31, "enterprise/cell_bq.data");
        }
    }

    // 韩文
    public static void loadKorean(Context context) {
        if (EngineVersion == 1) {
            loadFile(context, 3, "practical/ko.data");
        }

        if (EngineVersion == 3) {
            loadFile(context, 4, "professional/ko.data");
        }

        if (EngineVersion == 5) {
            loadFile(context, 4, "enterprise/ko.data");
            loadFile(context, 31, "enterprise/cell_bq.data");
        }
    }

    // 小语种(拉丁语系)
    public static void loadLatin(Context context, int lang) {
        String data = getLatinData(context, lang);
        // An empty name means the language number has no mapping, so no asset is requested.
        if (data == null || data.isEmpty()) {
            return;
        }

        if (EngineVersion == 1) {
            loadFile(context, 4, "practical/" + data + ".data");
        }

        // On version 3, lang 13 gives professional/en.data in slot 7, the same pair loadPinyin
        // uses, so after loadPinyin this load is skipped. Version 5 matches loadPinyin's slot 6
        // for en.data in the same way.
        if (EngineVersion == 3) {
            loadFile(context, 7, "professional/" + data + ".data");
        }

        if (EngineVersion == 5) {
            loadFile(context, 6, "enterprise/" + data + ".data");
        }
    }

    // 新拼
    public static void loadPinyin(Context context) {
        // On version 1 each Chinese method has its own slot here and in loadStroke, so pinyin and
        // stroke data can stay loaded side by side.
        if (EngineVersion == 1) {
            loadFile(context, 1, "practical/py.data");
        }

        if (EngineVersion == 3) {
            loadFile(context, 1, "professional/md.data");
            loadFile(context, 2, "professional/py.data");
            loadFile(context, 5, "professional/wl.data");
            loadFile(context, 6, "professional/as.data");
            loadFile(context, 7, "professional/en.data");
        }

        if (EngineVersion == 5) {
            loadFile(context, 1, "enterprise/md.data");
            loadFile(context, 2, "enterprise/py.data");
            loadFile(context, 3, "enterprise/sl.data");
            loadFile(context, 6, "enterprise/en.data");
            loadFile(context, 31, "enterprise/cell_1.data");
            loadFile(context, 32, "enterprise/cell_bq.data");
            loadFile(context, 33, "enterprise/cell_ext.data");
            loadFile(context, 34, "enterprise/cell_pn.data");
        }
    }

    //笔顺
    public static void loadStroke(Context context) {
        if (EngineVersion == 1) {
            loadFile(context, 2, "practical/sk.data");
        }

        if (EngineVersion == 3) {
            loadFile(context, 3, "professional/sk.data");
            loadFile(context, 6, "professional/as.data");
        }

        // Version 5 stroke input also loads md, py and the cell files in the same slots as
        // loadPinyin, so those shared entries are skipped when switching between the two.
        if (EngineVersion == 5) {
            loadFile(context, 1, "enterprise/md.data");
            loadFile(context, 2, "enterprise/py.data");
            loadFile(context, 5, "enterprise/sk.data");
            loadFile(context, 31, "enterprise/cell_1.data");
            loadFile(context, 32, "enterprise/cell_bq.data");
            loadFile(context, 33, "enterprise/cell_ext.data");
        }
    }

    //速成
    public static void loadSucheng(Context context) {
        if (EngineVersion == 1) {
            loadFile(context, 3, "practical/sc.data");
        }

        if (EngineVersion == 3) {
            loadFile(context, 4, "professional/sc.data");
            loadFile(context, 6, "professional/as.data");
        }

        if (EngineVersion == 5) {
            loadFile(context, 4, "enterprise/sc.data");
            loadFile(context, 31, "enterprise/cell_bq.data");
            loadFile(context, 32, "enterprise/cell_ext.data");
        }
    }

    /**
     * Clears the changed flag first, since the engine is about to hold exactly what the file
     * contains. A readable file goes to the version's user slot (6, 8 or 7). No cache entry is
     * kept on this path, so every call reads the file again.
     */
    public static void loadUserDB(Context context, int lang, int maxLetterNum) {
        String name = getUserDBName(lang, maxLetterNum);
        mUserDataChanged = false;
        if (name != null) {
            String path = "/data/data/" + context.getApplicationInfo().packageName + "/";
            byte[] bf = FileUtil.readFile(path+name);
            if (bf != null) {
                if (EngineVersion == 1) {
                    DWIMECore.dataAdd(6, bf);
                }

                if (EngineVersion == 3) {
                    DWIMECore.dataAdd(8, bf);
                }

                if (EngineVersion == 5) {
                    DWIMECore.dataAdd(7, bf);
                }
                return;
            }
        }

        // Reached when no name applies or the file cannot be read; null is passed to the same slot
        // a successful read would have used.
        if (EngineVersion == 1) {
            DWIMECore.dataAdd(6, null);
        }

        if (EngineVersion == 3) {
            DWIMECore.dataAdd(8, null);
        }

        if (EngineVersion == 5) {
            DWIMECore.dataAdd(7, null);
        }
    }

    //五笔
    public static void loadWubi(Context context) {
        if (EngineVersion == 1) {
            loadFile(context, 3, "practical/wb.data");
        }

        if (EngineVersion == 3) {
            loadFile(context, 4, "professional/wb.data");
            loadFile(context, 6, "professional/as.data");
        }

        if (EngineVersion == 5) {
            loadFile(context, 1, "enterprise/md.data");
            loadFile(context, 2, "enterprise/py.data");
            loadFile(context, 3, "enterprise/sl.data");
            loadFile(context, 4, "enterprise/wb.data");
            loadFile(context, 31, "enterprise/cell_bq.data");
            loadFile(context, 32, "enterprise/cell_ext.data");
        }
    }

    /**
     * Returns true without writing when nothing changed. Otherwise it copies the engine's user
     * data to a name built from the engine version, e.g. kazakhAB_V5.data on version 5. If the
     * copy is null it returns false and leaves the flag set, so a later save tries again.
     */
    public static boolean saveKazakhABUserDB(Context context) {
        if (!mUserDataChanged) {
            return true;
        }

        String path = "/data/data/" + context.getApplicationInfo().packageName + "/";
        byte[] bf = DWIMECore.userDBCopy();
        if (bf != null) {
            FileUtil.writeFile(path+"kazakhAB_V"+EngineVersion+".data", bf);
            mUserDataChanged = false;
            return true;
        }
        return false;
    }

    /**
     * Calls getUserDBName again, so passing the same lang and maxLetterNum as loadUserDB writes
     * back to the file that was read. Returns false and keeps the flag set when no name applies or
     * the engine copy is null; e.g. version 1 with maxLetterNum 7 never saves.
     */
    public static boolean saveUserDB(Context context, int lang, int maxLetterNum) {
        if (!mUserDataChanged) {
            return true;
        }

        String name = getUserDBName(lang, maxLetterNum);
        if (name != null) {
            String path = "/data/data/" + context.getApplicationInfo().packageName + "/";
            byte[] bf = DWIMECore.userDBCopy();
            if (bf != null) {
                FileUtil.writeFile(path+name, bf);
                mUserDataChanged = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Until this is called, both save methods return true and write nothing.
     */
    public static void setUserDataChanged(){
        mUserDataChanged = true;
    }
}
