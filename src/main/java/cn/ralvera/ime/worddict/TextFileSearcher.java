/*
 * Answers prefix and previous-word lookups from plain text files under the codec's folder. A
 * prefix query encodes its input, picks word/<first encoded character>.txt or its _more.txt
 * variant, scans lines for matches and decodes the part before any tab. Dict file lines are a key
 * followed by tab-separated words. The matched line is cached in word and bufferedWordsByDict, so
 * a count call fills the cache that later page calls for the same key read.
 */
package cn.ralvera.ime.worddict;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.LinkedList;
import java.util.List;

public class TextFileSearcher implements WordSearchable{
	
	private String word ;
	private List<String> bufferedWordsByDict =  new LinkedList<String>() ;
	public BaseLatinCodec codec ;
	public TextFileSearcher(BaseLatinCodec codec){
		this.codec = codec ;
	}
	
	private int wordsCount(File f,String s){
		try {
			BufferedReader in = new BufferedReader(new FileReader(f));
			int count = 0 ;
			String line ;
			// Under the Uyghur Latin codec, a prefix starting with c matches anywhere in a line,
			// not only at its start.
			if(this.codec instanceof UyghurLatinCodec && s.startsWith("c")){
				while( (line=in.readLine())!=null){
					// Counting stops at 30 matches, so a single file never reports more.
					if(count>=30){
						break ;
					}
					if(line.contains(s)){
						count++ ;
					}
				}
			}else{
				while( (line=in.readLine())!=null){
					if(count>=30){
						break ;
					}
					if(line.startsWith(s)){
						count++ ;
					}
				}
			}
			
			
			in.close();
			return count;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	private List<String> words(File f,String s, int start,int limit){
		try {
			BufferedReader in = new BufferedReader(new FileReader(f));
			List<String> words = new LinkedList<String> ();  
			int count = 0 ;
			String line ;
			
			if(this.codec instanceof UyghurLatinCodec && s.startsWith("c")){
				while( (line=in.readLine())!=null){
					// Matches are numbered from 0 and only those from start to start+limit-1 are
					// kept. Reading stops once that range is full.
					if(count>=(start+limit)){
						break ;
					}
					if(line.contains(s)){
						if(line.indexOf("\t")>0){
							line = line.substring(0, line.indexOf("\t")) ;
						}
						if(count>=start){
							words.add(codec.decode(line)) ;
						}
						count++ ;
					}
				}
			}else{
				while( (line=in.readLine())!=null){
					if(count>=(start+limit)){
						break ;
					}
					if(line.startsWith(s)){
						if(line.indexOf("\t")>0){
							line = line.substring(0, line.indexOf("\t")) ;
						}
						if(count>=start){
							words.add(codec.decode(line)) ;
						}
						count++ ;
					}
				}
			}
			
			
			in.close();
			return words;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private File prefixToFile(String s, boolean more) {
		if(s==null||s.trim().length()==0) {
			return null ;
		}
		s = codec.encode(s);
		if(s==null||s.isEmpty()) {
			return null ;
		}
		String fileName = s ;
		// Only the first encoded character picks the file: encoded abc maps to word/a.txt or
		// word/a_more.txt.
		if(fileName.length()>1) {
			fileName = ""+fileName.charAt(0) ;
		}
		fileName = codec.folderPath() + "/word/" + fileName + (more?"_more.txt":".txt");
		
		return new File(fileName) ;
	}
	
	
	private File dictFile(String s) {
		if(s==null||s.trim().length()==0) {
			return null ;
		}
		s = codec.encodeDictFileName(s) ;
		if(s==null||s.isEmpty()) {
			return null ;
		}
		s = codec.folderPath() + "/dict/" + s + ".txt" ;
		File file = new File(s);
		return file ;
	}
	
	/**
	 * Returns the first character unless it is ئ, then the second unless that is also ئ, and
	 * otherwise empty. A single character gives empty for the listed letters under the Uyghur
	 * codec and itself in all other cases.
	 */
	private String checkText(String s) {
		if(s.length()>0) {
			if(s.length()>1) {
				if(!s.substring(0, 1).equals("ئ")) {
					return s.substring(0, 1);
				}
				if(!s.substring(1, 2).equals("ئ")) {
					return s.substring(1, 2);
				}
				
			}else if(codec instanceof UyghurLatinCodec && 
					(s.equals("ا")||s.equals("ە")||s.equals("ې")||s.equals("ى")||s.equals("و")||
							s.equals("ۇ")||s.equals("ۆ")||s.equals("ۈ")||s.equals("ڭ")	)){
				return "";
			}else {
				return s ;
			}
		}
		return "";
	}
	
	@Override
	public long getTotalCount(String s) {
		String encodedS = codec.encode(s);
		File f = prefixToFile(s, false);
		if(f==null||!f.exists()) {
			f = prefixToFile(s,true) ;
		}
		
		if(f==null||!f.exists()) {
			return 0 ;
		}
		
		int count = wordsCount(f, encodedS);
		
		// For prefixes longer than two encoded characters, matches in the _more file are added
		// too, unless that file was the one already counted.
		if(codec.encode(s).length()>2 && !f.equals(prefixToFile(s,true))){
			f = prefixToFile(s,true) ;
			if(f==null||!f.exists()) {
				return count ;
			}
			count += wordsCount(f, encodedS);
		}
		
		return count;
	}
	
	@Override
	public List<String> getWordStrByPrefix(String s, int posDesc, int pageSize){
		File f = prefixToFile(s, false);
		
		if(f==null||!f.exists()) {
			f = prefixToFile(s,true) ;
		}
		
		if(f==null||!f.exists()) {
			return null ;
		}
		
		List<String> list = words(f,codec.encode(s), posDesc,pageSize );
		
		if(codec.encode(s).length()>2 && !f.equals(prefixToFile(s,true))){
			f = prefixToFile(s,true) ;
			if(f==null||!f.exists()) {
				return list ;
			}
			// The second file is paged with the same posDesc, so the result can hold up to two
			// pages of words.
			List<String> moreList = words(f,codec.encode(s),posDesc,pageSize) ;
			list.addAll(moreList);
		}
		return list;
	}

	@Override
	public long getTotalCountByPreWord(String s) {
		if(s==null||s.isEmpty()) {
			return 0 ;
		}
		return wordsCountByDict(dictFile(s), codec.encode(s)) ;
	}

	@Override
	public List<String> getWordsStrByPreviousWord(String s, int posDesc, int pageSize) {
		File f = dictFile(s);
		
		return wordsByDict(f,codec.encode(s),posDesc,pageSize) ;
	}
	
	private int wordsCountByDict(File f,String s){
		if(s==null||s.isEmpty()) {
			return 0 ;
		}
		try {
			BufferedReader in = new BufferedReader(new FileReader(f));
			String line ;
			while((line=in.readLine())!=null) {
				String[] words = line.split("\t") ;
				if(words==null||words.length==0) {
					continue;
				}
				// The first field is the encoded key. The remaining fields become the decoded
				// cache, and their number is the count.
				if(s.equals(words[0])) {
					bufferedWordsByDict.clear();
					word = words[0] ;
					for (int i = 1; i < words.length; i++) {
						bufferedWordsByDict.add(codec.decode(words[i])) ;
					}
					in.close();
					return words.length-1 ;
				}
			}
			
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0 ;
	}
	
	private List<String> wordsByDict(File f,String s, int start,int limit){
		
		// Serves from the cache when it already holds this key. Otherwise the file is read once
		// and the call repeats, which then hits the cache.
		if(word!=null && word.equals(s)) {
			List<String> list = new LinkedList<String>() ;
			for (int i = start ; i<bufferedWordsByDict.size()&&i<(start+limit) ; i++) {
				list.add(bufferedWordsByDict.get(i)) ;
			}
			return list ;
		}
		int count = wordsCountByDict(f, s);
		// A missing key yields null rather than an empty list.
		if(count==0) {
			return null ;
		}
		return wordsByDict(f,s,start,limit) ;
	}
}
