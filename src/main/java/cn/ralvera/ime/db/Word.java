/*
 * ORM entity for table tb_word: one row per distinct word, with a frequency and a user-word flag.
 * The word column has a unique index, so a second row with the same text cannot be inserted. The
 * freq column is indexed because WordDao sorts prefix matches by it, highest first. Because
 * useGetSet is set, OrmLite reads and writes the columns through the getters and setters.
 */
package cn.ralvera.ime.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_word")
public class Word {

    public static final String COL_ID="id";
    public static final String COL_WORD="word";
    public static final String COL_FREQ="freq";
    public static final String COL_USER_WORD="user_word";

    /**
     * The database assigns this value on insert. Objects built with the constructors keep 0 until
     * they are saved.
     */
    @DatabaseField(columnName = COL_ID, generatedId = true,useGetSet = true)
    private long id;

    @DatabaseField(columnName = COL_WORD
    ,unique = true
    ,uniqueIndexName = "idx_word"
    ,useGetSet = true)
    private String word;

    @DatabaseField(columnName = COL_FREQ
    ,index = true
    ,indexName = "idx_freq"
    ,useGetSet = true)
    private double freq;

    /**
     * Stored as an int flag. WordDao treats 1 as user-added, and both constructors leave it at 0.
     */
    @DatabaseField(columnName = COL_USER_WORD
            ,useGetSet = true)
    private int userWord=0;

    public Word(){
    }

    public Word(String word, double freq) {
        this.word = word;
        this.freq = freq;
        this.userWord=0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public double getFreq() {
        return freq;
    }

    public void setFreq(double freq) {
        this.freq = freq;
    }

    public int getUserWord() {
        return userWord;
    }

    public void setUserWord(int userWord) {
        this.userWord = userWord;
    }
}
