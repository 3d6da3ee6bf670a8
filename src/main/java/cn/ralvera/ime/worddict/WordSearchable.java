/*
 * Declares word lookups by prefix or by preceding word, paged by start index and limit, plus
 * matching total counts.
 */
package cn.ralvera.ime.worddict;

import java.util.List;

public interface WordSearchable {

    public List<String> getWordStrByPrefix(String word, int startIndex,int limit);

    public List<String> getWordsStrByPreviousWord(String word, int startIndex,int limit);

    public long getTotalCount(String prefix);

    public long getTotalCountByPreWord(String previous);
}
