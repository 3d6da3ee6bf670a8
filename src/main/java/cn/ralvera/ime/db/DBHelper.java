/*
 * Manages the per-language word database file named nw_<language>.dat. The constructor passes that
 * name to OrmLite's helper, but both database getters are overridden to open the file directly
 * under the app data path, so the file has to exist there already. The static methods prepare a
 * file obtained from FileUtil.fileInCache. copydbFileFromAssets copies the nur_<language>.enc
 * asset into it, createDBFile builds an empty database with the two tables, and
 * dbFileExistsInAssets checks whether the asset is present.
 */
package cn.ralvera.ime.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvera.ime.app.App;
import cn.ralvera.ime.tools.FileUtil;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.IOException;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    private String dbFileName;
    private String dbFileFullPath;
    public DBHelper(Context context, String language) {
        super(context, dbFileName(language), null, 1);
        this.dbFileName = dbFileName(language);
        // Path used by both getter overrides; for example, language "en" gives appDataPath +
        // separator + "nw_en.dat".
        this.dbFileFullPath = App.appDataPath()+ File.separator+this.dbFileName;
    }

    public static String dbFileName(String language) {
        return "nw_"+language+".dat";
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // No create flag is passed, so a missing file makes openDatabase throw instead of creating
        // it. Each call opens a new SQLiteDatabase object.
        return SQLiteDatabase.openDatabase(dbFileFullPath, null, SQLiteDatabase.OPEN_READWRITE );
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return SQLiteDatabase.openDatabase(dbFileFullPath, null, SQLiteDatabase.OPEN_READONLY );
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // A failure to create either table is printed and swallowed, so callers cannot tell that
        // it happened.
        try {
            TableUtils.createTable(connectionSource, Word.class);
            TableUtils.createTable(connectionSource, WordRaltion.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {

    }


    public static boolean copydbFileFromAssets(Context context, String language){
        // An existing file counts as success without any check of its contents.
        File file=FileUtil.fileInCache(dbFileName(language));
        if(file.exists())
            return true;
        String assetFileName="nur_"+language+".enc";
        boolean copied = copyFileFromAssets(context,assetFileName,file.getAbsolutePath());
        // Deletes a partial copy so the next call tries again instead of passing the existence
        // check above.
        if(!copied)
            file.delete();
        return copied;
    }


    public static boolean createDBFile(Context context, String language){
        File file=FileUtil.fileInCache(dbFileName(language));
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            SQLiteDatabase db= SQLiteDatabase.openOrCreateDatabase(file.getAbsoluteFile(), null);
            DBHelper helper=new DBHelper(context,language);
            // Uses the single-argument onCreate inherited from the OrmLite base class, which ends
            // in the two-argument onCreate above to create both tables on this new file.
            helper.onCreate(db);
            db.close();
        }
        return true;
    }

    public static boolean copyFileFromAssets(Context context,String assetFileName,String desFileName){
        return FileUtil.copyFileFromAssets(context,assetFileName,desFileName);
    }

    public static boolean dbFileExistsInAssets(Context context, String language){
        try{
            String assetFileName="nur_"+language+".enc";
            // The asset is opened and closed at once only to test that it is present. Any
            // exception, not only a missing asset, yields false.
            context.getAssets().open(assetFileName).close();
            return true;
        }catch(Exception e){
        }
        return false;
    }

}
