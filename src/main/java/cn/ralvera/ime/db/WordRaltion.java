/*
 * ORM entity for tb_word_relation, linking a word to a word that follows it, with a frequency for
 * that pair. Rows are keyed by a string id that the caller sets, not one the database generates.
 * The word column is indexed because WordDao counts and fetches rows by exact word.
 */
package cn.ralvera.ime.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_word_relation")
public class WordRaltion {

    public static final String COL_ID = "id";
    public static final String COL_WORD = "word";
    public static final String COL_NEXT_WORD = "next_word";
    public static final String COL_FREQ = "freq";


    /**
     * With id = true, the caller must set this value before a row is created; OrmLite uses it to
     * find the row on update.
     */
    @DatabaseField(columnName = COL_ID, id = true, useGetSet = true)
    private String id;

    @DatabaseField(columnName = COL_WORD
            , index = true
            , indexName = "idx_word"
            , useGetSet = true)
    private String word;

    @DatabaseField(columnName = COL_NEXT_WORD
            , useGetSet = true)
    private String nextWord;

    /**
     * WordDao sorts the followers of a word by this value, highest first, and copies it into each
     * Word it returns.
     */
    @DatabaseField(columnName = COL_FREQ
            , useGetSet = true)
    private double freq;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getNextWord() {
        return nextWord;
    }

    public void setNextWord(String nextWord) {
        this.nextWord = nextWord;
    }

    public double getFreq() {
        return freq;
    }

    public void setFreq(double freq) {
        this.freq = freq;
    }
}
