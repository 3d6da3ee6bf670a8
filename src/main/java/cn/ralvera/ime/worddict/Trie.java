/*
 * Prefix tree over a locale's alphabet, with children indexed by locale.charIndex. Each vertex
 * counts the words ending at it and the words continuing below it, and keeps a frequency. addWord
 * builds the tree, and the counting and listing methods walk it character by character.
 * wordsByFreq collects every word vertex under a prefix, sorts them by descending frequency using
 * this class as the Comparator and returns one page.
 */
package cn.ralvera.ime.worddict;

import cn.ralvera.ime.NurIME.KeyboardLocale;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 字典树
 * 用与查询与存储索引
 *
 */
public class Trie implements Serializable,Comparator<Vertex>{

	private static final long serialVersionUID = 1682561864572058081L;
	private KeyboardLocale locale ;
	
	private Vertex root ;
	public Trie(KeyboardLocale locale) {
		this.locale =  locale ;
		root = new Vertex(locale);
	}

	public char[] chars() {
		return locale.chars ;
	}
	
	public KeyboardLocale locale() {
		return locale;
	}
	public void addWord(String s , double freq){
		addWord(root, s.toLowerCase(), freq);
	}
	
	/**
	 * Every vertex on the path gains one prefixCount and the final vertex gains one wordCount and
	 * takes freq. Adding the same word twice therefore counts it twice and keeps the later
	 * frequency.
	 */
	private void addWord(Vertex vertex, String s , double freq){
		if(s.length()==0){
			vertex.wordCount ++ ;
			vertex.freq = freq ;
		}else if(s.length()>0){
			vertex.prefixCount ++ ;
			char c = s.charAt(0);
			int k = locale.charIndex(c);
			if(vertex.vertexs[k]==null){
				vertex.vertexs[k] = new Vertex(locale) ;
			}
			addWord(vertex.vertexs[k], s.substring(1), freq);
		}
	}
	
	public int countWord(String s){
		return countWord(root, s);
	}
	
	private int countWord(Vertex vertex, String s){
		if(s.length()==0){
			return vertex.wordCount ;
		}
		char c = s.charAt(0);
		int k = locale.charIndex(c);
		if(vertex.vertexs[k]==null){
			return 0 ;
		}
		return countWord(vertex.vertexs[k], s.substring(1));
	}
	
	
	public int countPrefix(String s){
		return countPrefix(root, s);
	}
	
	private int countPrefix(Vertex vertex, String s){
		if(s.length()==0){
			return vertex.prefixCount ;
		}
		char c = s.charAt(0);
		int k = locale.charIndex(c);
		if(vertex.vertexs[k]==null){
			return 0 ;
		}
		return countPrefix(vertex.vertexs[k], s.substring(1));
	}
	
	public List<String> queryByPrefix(String s){
		return queryByPrefix(new LinkedList<String>(), root, s , s);
	}
	
	private List<String> queryByPrefix(List<String> words , Vertex vertex, String s , String prefix){
		if(s.length()==0){
			depthSearchWords(words, vertex, prefix);
			return words ;
		}
		char c = s.charAt(0);
		int k = locale.charIndex(c);
		if(vertex.vertexs[k]==null){
			return words ;
		}
		return queryByPrefix(words, vertex.vertexs[k], s.substring(1) , prefix);
	}
	
	public List<String> listAllWords(){
		return depthSearchWords(new ArrayList<String>(), root, "");
	}
	
	/**
	 * Lists each child with wordCount above zero as prefix plus its character. The vertex passed
	 * in is not listed itself, so a prefix that is also a word is left out.
	 */
	private List<String> depthSearchWords(List<String> words , Vertex vertex , String prefix){
		
		Vertex[] vertexs = vertex.vertexs ;
		for (int i = 0; i < vertexs.length; i++) {
			char c = locale.chars[i] ;
			if(vertexs[i]!=null){
				if(vertexs[i].wordCount >0){
					words.add(prefix+c);
				
					if(vertexs[i].prefixCount >0){
						depthSearchWords(words, vertexs[i], prefix+c);
					}
				}else{
					depthSearchWords(words, vertexs[i], prefix+c);
				}
				
			}
			
		}
		return words ;
	}
	
	public Vertex[] rootChildVertexes (){
		return root.vertexs ;
	}
	
	public String[] wordsByFreq (String s , int page , int limit){
		// For 25 matches, page 3 and limit 10, posDesc is 20, len 5 and vlen 5, so entries 20 to
		// 24 are returned. Page 4 gives len 0 and an empty array.
		int posDesc =  (page-1)*limit ;
		long usedTime = System.currentTimeMillis() ;
		System.out.println("query all child vertex:"+s);
		List<Vertex> vertexList = queryPrefixByPrefix(s) ;
		usedTime = System.currentTimeMillis()-usedTime ;
		System.out.println("query vertex list done.  used time:"+usedTime+" ms   all words:"+vertexList.size());
		if(vertexList.size()<=0){
			return new String[]{} ;
		}
		usedTime = System.currentTimeMillis() ;
		// Collections.sort is stable, so equal frequencies keep their traversal order.
		Collections.sort(vertexList, this);
		usedTime = System.currentTimeMillis()-usedTime ;
		System.out.println("sort vertex list done.  used time:"+usedTime+" ms");
		int len = Math.max(vertexList.size()-posDesc, 0) ;
		
		int vlen = limit>len?len:limit ;
		String[] ws =  new String[vlen] ;
		for (int i = posDesc; i < posDesc+vlen; i++) {
			ws[i-posDesc] = vertexList.get(i).word ;
		}
		return ws ;
	}
	
	public List<Vertex> queryPrefixByPrefix(String s){
		return queryPrefixByPrefix(new LinkedList<Vertex>(), root, s , s,0);
	}
	
	private List<Vertex> queryPrefixByPrefix(List<Vertex> vertexs , Vertex vertex, String s , String prefix, int byteSize){
		if(s.length()==0){
			// byteSize grows by one for each prefix character and for each level below it.
			depthSearchVertex(vertexs, vertex, prefix,byteSize+1);
			return vertexs ;
		}
		char c = s.charAt(0);
		int k = locale.charIndex(c);
		if(vertex.vertexs[k]==null){
			return vertexs ;
		}
		return queryPrefixByPrefix(vertexs, vertex.vertexs[k], s.substring(1) , prefix , byteSize+1);
	}
	
	
	private List<Vertex> depthSearchVertex(List<Vertex> vertexs , Vertex vertex , String prefix ,int byteSize){
		
		Vertex[] vs = vertex.vertexs ;
		for (int i = 0; i < vs.length; i++) {
			char c = locale.chars[i] ;
			if(vs[i]!=null){
				if(vs[i].wordCount >0){
					// The word is stored on the shared vertex so that the sorted list can be
					// turned back into strings.
					vs[i].word = prefix+c ;
					vertexs.add(vs[i]);
					// Fills size from Vertex.byteSize only when it is not yet set and fewer than
					// 30 levels deep.
					if(vs[i].size<=0&&byteSize<30) {
						vs[i].size = vs[i].byteSize(byteSize+1) ;
					}
					if(vs[i].prefixCount >0){
						depthSearchVertex(vertexs, vs[i], prefix+c , byteSize+1);
					}
				}else{
					depthSearchVertex(vertexs, vs[i], prefix+c, byteSize+1);
				}
				
			}
			
		}
		return vertexs ;
	}
	
	/**
	 * Starts from root when vertex is null and returns the node reached by s, or null if a
	 * character has no child. An empty s returns vertex as passed.
	 */
	public Vertex wordVertex(Vertex vertex, String s){
		if(s.length()==0){
			return vertex ;
		}
		if(vertex==null){
			vertex = root ;
		}
		char c = s.charAt(0);
		int k = locale.charIndex(c);
		if(vertex.vertexs[k]==null){
			return null;
		}
		return wordVertex(vertex.vertexs[k], s.substring(1));
	}

	@Override
	public int compare(Vertex v1, Vertex v2) {
		if(v1.freq<v2.freq){
			return 1 ;
		}else if(v1.freq==v2.freq){
			return 0;
		}else{
			return -1 ;
		}
	}
	
}
