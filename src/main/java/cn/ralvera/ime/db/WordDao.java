/*
 * Answers candidate-word queries against the Word and WordRaltion tables through the helper's
 * OrmLite DAOs. Prefix lookups use SQL LIKE with a trailing %, and next-word lookups match the
 * previous word exactly. Both kinds of lookup order by frequency, highest first, and page with
 * offset and limit; the matching count methods give the total for paging. Every method catches all
 * exceptions, prints them, and returns 0, false or null, so null means failure rather than no
 * results.
 */
package cn.ralvera.ime.db;

import cn.ralvera.ime.worddict.WordSearchable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class WordDao implements WordSearchable {
    private DBHelper dbHelper;
    public WordDao(DBHelper dbHelper){
        this.dbHelper=dbHelper;
    }

    public long getTotalCount(String prefix){
        try {
            return dbHelper.getDao(Word.class).queryBuilder()
                    .where().like(Word.COL_WORD,prefix+"%").countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<Word> getByPrefix(String prefix, int offset, int limit){
        try {
            // Example: offset 20 and limit 10 return the 21st to 30th most frequent matching
            // words.
            return dbHelper.getDao(Word.class).queryBuilder()
                    .orderBy(Word.COL_FREQ, false)
                    .offset(new Long(offset))
                    .limit(new Long(limit))
                    .where().like(Word.COL_WORD, prefix + "%")
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<Word> getByUserWords(){
        try {
            return dbHelper.getDao(Word.class).queryBuilder()
                    .where().eq(Word.COL_USER_WORD, 1)
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public boolean clearUserWords(){
        try {
            DeleteBuilder db=dbHelper.getDao(Word.class).deleteBuilder();
            db.where().eq(Word.COL_USER_WORD, 1);
            // True only if at least one row was removed, so having no user words gives false, just
            // as an error does.
            return db.delete()>0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public List<String> getWordStrByPrefix(String prefix, int offset, int limit){
        List<Word> words = getByPrefix(prefix,offset,limit);
        if(words==null)
            return null;

        // The frequency order of the query is kept in the returned strings.
        List<String> ret=new Vector<String>();
        for (Word w:words) {
            ret.add(w.getWord());
        }

        return ret;
    }


    public long getTotalCountByPreWord(String word){
        try {
            return dbHelper.getDao(WordRaltion.class).queryBuilder()
                    .where().eq(WordRaltion.COL_WORD,word).countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<Word> getByPreviousWord(String word, int offset, int limit){
        try {
            // Ordered by the frequency of the word pair, not by the next word's own frequency in
            // tb_word.
            List<WordRaltion> words= dbHelper.getDao(WordRaltion.class).queryBuilder()
                    .orderBy(WordRaltion.COL_FREQ, false)
                    .offset(new Long(offset))
                    .limit(new Long(limit))
                    .where().eq(WordRaltion.COL_WORD, word)
                    .query();
            List<Word> ret=new LinkedList<>();
            if(words!=null && words.size()>0){
                for (WordRaltion wr:words) {
                    // Builds a new Word holding the next word and the pair frequency. Its id and
                    // userWord stay 0, and it is not a row of tb_word.
                    ret.add(new Word(wr.getNextWord(),wr.getFreq()));
                }
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<String> getWordsStrByPreviousWord(String word, int offset, int limit){
        List<Word> words = getByPreviousWord(word,offset,limit);
        if(words==null)
            return null;

        List<String> ret=new Vector<String>();
        for (Word w:words) {
            ret.add(w.getWord());
        }

        return ret;
    }


    public boolean saveWord(Word word){
        try {
            // createOrUpdate matches on id, not on word text. A new Word whose text already exists
            // hits the unique index and fails, and the method then returns false.
            Dao.CreateOrUpdateStatus stat= dbHelper.getDao(Word.class).createOrUpdate(word);
            return stat.getNumLinesChanged()>0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
