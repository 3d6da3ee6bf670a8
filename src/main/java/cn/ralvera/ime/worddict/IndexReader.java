/*
 * Loads a binary word index into a Trie in stages. The constructor reads the header, the
 * per-letter hot-word lists and the first trie level with each vertex's file offset. wordsByFreq
 * reads a second-level vertex and its whole subtree from the file the first time a query needs it,
 * then lets Trie rank the words by frequency. getTotalCount calls wordsByFreq first so that the
 * vertex it counts is in memory.
 */
package cn.ralvera.ime.worddict;

import cn.ralvera.ime.NurIME.KeyboardLocale;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Vector;

public class IndexReader implements WordSearchable{
	private File indexFile ;
	private int version ;
	private String localeStr ;
	private char[] chars ;
	private String[][] hotWords ;
	private Trie trie ;
	public IndexReader(File indexFile){
		this.indexFile = indexFile ;
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(indexFile));
			
			//head
			version = in.readInt() ;
			int localeLen = in.readInt() ;
			// Running byte offset from the start of the file: two 4-byte ints plus the locale
			// bytes so far. Each vertex's positionInFile is taken from it.
			long currentPosition = 4+4+localeLen;
			byte[] localeBuf =  new byte[localeLen] ;
			in.readFully(localeBuf);
			localeStr = new String(localeBuf, "utf-8");
			
			
			int charsLen = in.readInt() ;
			currentPosition = currentPosition+4;
			chars =  new char[charsLen];
			hotWords = new String[charsLen][] ;
			
			
			//chars
			for (int i = 0; i < charsLen; i++) {
				chars[i] = in.readChar() ;
			}
			currentPosition += (charsLen*2);
			
			//hotWords
			System.out.println("reading hot words...");
			for (int i = 0; i < charsLen; i++) {
				int wordsCount = in.readInt() ;
				currentPosition = currentPosition+4;
				hotWords[i] = new String[wordsCount];
				for (int j = 0; j < wordsCount; j++) {
					int wordLen = in.readInt() ;
					currentPosition = currentPosition+4+wordLen;
					byte[] wordBuf =  new byte[wordLen] ;
					in.readFully(wordBuf);
					String word = new String(wordBuf, "utf-8");
					hotWords[i][j] = word ;
				}
			}
			
			//root child vertexes
			int endWordsFlag = in.readInt() ;
			currentPosition += 4 ;
			System.out.println("version:"+version+"    chars length:"+charsLen+"   endWordsFlag:"+endWordsFlag);
			
			KeyboardLocale locale = KeyboardLocale.fromLocaleStr(localeStr);
			trie = new Trie(locale);
			Vertex[] vertexs = trie.rootChildVertexes() ;
			
			// Each alphabet slot holds either a 4-byte zero for an empty slot or a 20-byte header
			// (size, prefixCount and wordCount as ints, freq as a double) followed by size-20
			// bytes of children. The children are skipped here and read later on demand.
			for (int i = 0; i < vertexs.length; i++) {
				Vertex vertex = readVertex(in, locale);
				if(vertex==null) {
					currentPosition  += 4 ;
					continue ;
				}
				vertexs[i] = vertex ;
				// Offset of the vertex's size field; wordsByFreq adds 20 to it to reach the start
				// of the children block.
				vertex.positionInFile = currentPosition ;
				currentPosition = currentPosition+vertex.size;
				if(vertex.size!=20) {
					in.skip(vertex.size-20) ;
				}
			}
				
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * read vertex from file , not include children
	 */
	private Vertex readVertex(DataInputStream in, KeyboardLocale locale) throws Exception {
		int size =  in.readInt() ;
		// A size of zero marks an empty slot and uses only these 4 bytes, so callers advance their
		// offset by 4.
		if(size==0) {
			return null ;
		}
		int prefixCount = in.readInt() ;
		int wordCount = in.readInt() ;
		double freq = in.readDouble() ;
		Vertex vertex =  new Vertex(locale) ;
		vertex.freq = freq ;
		vertex.prefixCount = prefixCount ;
		vertex.wordCount = wordCount ;
		vertex.size = size ;
		return vertex;
	}
	
	/**
	 * Parses a subtree from an in-memory copy of a children block; a default ByteBuffer reads
	 * big-endian, like DataInputStream. With a null parent it first reads a header, and with a
	 * given parent it reads one record per locale character, recursing into each.
	 */
	private Vertex readVertex(ByteBuffer byteBuf, KeyboardLocale locale , Vertex parent) throws Exception {
		
		if(parent==null) {
			int size =  byteBuf.getInt() ;
			if(size==0) {
				return null ;
			}
			int prefixCount = byteBuf.getInt() ;
			int wordCount = byteBuf.getInt() ;
			double freq = byteBuf.getDouble() ;
			parent =  new Vertex(locale) ;
			parent.freq = freq ;
			parent.prefixCount = prefixCount ;
			parent.wordCount = wordCount ;
			parent.size = size ;
		}
		
		
		if(parent.prefixCount==0&&parent.wordCount==0) {
			return parent ;
		}
		if(parent.size>20) {
			for (int i = 0; i < locale.chars.length; i++) {
				Vertex vertex = readVertex(byteBuf, locale, null);
				parent.vertexs[i] = vertex ;
			}
			
		}
		return parent ;
	}
	
	private String[] wordsByFreq(String s , int page , int limit) {
		try {
			
			if(trie==null ||  s==null){
				return hotWords[0] ;
			}
			
			int i = charIndex(s.charAt(0));
			// A one-letter prefix returns the precomputed hot-word list as is, without applying
			// page or limit.
			if(s.length()<2){
				
				return hotWords[i];
			}else{
				
				Vertex[] vertexs = trie.rootChildVertexes() ;
				Vertex child = vertexs[i] ;
				if(child==null){
					return null ;
				}
				//更新vertex
				int j = charIndex(s.charAt(1));
				if(child.vertexs[j]==null){
					
					DataInputStream in = new DataInputStream(new FileInputStream(indexFile)) ; 
					try {
					// Siblings are walked from slot 0 up to j, because an offset is known only by
					// adding up the sizes of the records before it.
					long currentPosition = child.positionInFile+20;
					in.skip(child.positionInFile+20) ;
					for (int k = 0; k <= j; k++) {
						Vertex v = readVertex(in, trie.locale());
						if(v==null) {
							currentPosition  += 4 ;
							continue ;
						}
						
						if(child.vertexs[k]==null){
							v.positionInFile = currentPosition ;
							// At slot j the stream stops right after the 20-byte header, where the
							// children block read next begins.
							if(k==j){
								child.vertexs[k] = v ;
								break ;
							}
							currentPosition += v.size ;
							if(v.size!=20){
								in.skip(v.size-20) ;
							}
						}else{
							currentPosition += v.size ;
							if(v.size!=20){
								in.skip(v.size-20) ;
							}
						}
						
					}
					//read parent , load the 2nd layer
					Vertex parent = child.vertexs[j] ;
					byte[] childBuf = new byte[parent.size-20] ;
					in.readFully(childBuf) ;
					readVertex(ByteBuffer.wrap(childBuf), trie.locale(), parent);
					
					} finally {
						in.close();
					}
				}
				
				
				return trie.wordsByFreq(s, page, limit) ;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null ;
		}
	}
	
	private int charIndex(char c){
		for (int i = 0; i < chars.length; i++) {
			if(chars[i]==c){
				return i ;
			}
		}
		return -1 ;
	}
	
	
	@Override
	public long getTotalCount(String s) {
		if(s==null||s.length()==0||trie==null){
			return 0 ;
		}
		int i = charIndex(s.charAt(0));
		if(i<0){
			return 0 ;
		}
		Vertex[] vertexs = trie.rootChildVertexes() ;
		Vertex child = vertexs[i] ;
		if(child==null){
			return 0 ;
		}
		if(s.length()==1){
			return child.wordCount +child.prefixCount ;
		}
		int j = charIndex(s.charAt(1));
		if(j<0){
			return 0 ;
		}
		// Querying a single result forces the second-level subtree to load, so wordVertex below
		// can reach deeper nodes.
		if(child.vertexs[j]==null){
			//幫助更新vertex
			wordsByFreq(s, 1, 1) ;
		}
		Vertex v = trie.wordVertex(null, s) ;
		if(v==null){
			return 0 ;
		}
		return  v.wordCount + v.prefixCount;
	}
	
	
	@Override
	public List<String> getWordStrByPrefix(String s, int posDesc, int pageSize) {
		// Turns an item offset into a 1-based page. posDesc 25 with pageSize 10 gives page 3,
		// which Trie turns back into start 20, so offsets round down to a page boundary.
		String[] res =  wordsByFreq(s, posDesc/pageSize+1, pageSize) ;
		if(res==null){
			return null ;
		}
		List<String> words =  new Vector<String>() ;
		for (int i = 0; i < res.length; i++) {
			words.add(res[i]) ;
		}
		return words;
	}
	/**
	 * This index keeps no previous-word data, so this method reports zero and the next one returns
	 * null.
	 */
	@Override
	public long getTotalCountByPreWord(String s) {
		return 0;
	}
	@Override
	public List<String> getWordsStrByPreviousWord(String s, int posDesc, int pageSize) {
		return null ;
	}
}
