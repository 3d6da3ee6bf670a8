/*
 * Tree node that keeps counts, a frequency and an optional word, with one child slot for each
 * character of its keyboard locale. byteSize adds 20 base bytes, 4 for each empty slot and each
 * child's own size, and caches the total.
 */
package cn.ralvera.ime.worddict;

import cn.ralvera.ime.NurIME;

import java.io.Serializable;

public class Vertex implements Serializable {
    private static final long serialVersionUID = -879677977006190066L;
    public static final int BASE_SIZE = (1 + 1) * 8 + 4;
    public int size = -1;
    public long positionInFile = -1;
    int wordCount;
    int prefixCount;
    public double freq;
    Vertex[] vertexs;
    public String word;
    public NurIME.KeyboardLocale locale;

    public Vertex(NurIME.KeyboardLocale locale) {
        this.locale = locale;
        wordCount = 0;
        prefixCount = 0;
        vertexs = new Vertex[locale.chars.length];
    }

    public int byteSize(int c) {
        // The result is cached after the first walk because size starts at -1. For example, a leaf
        // with 3 empty slots gives 20 + 3*4 = 32.
        if (size > 0) return size;
        int size = BASE_SIZE;
        for (Vertex vertex : vertexs) {
            if (vertex == null) {
                size += 4;
            } else {
                size += vertex.byteSize(c + 1);
            }
        }
        this.size = size;
        return size;
    }

    @Override
    public String toString() {
        return ("wordCount:" + wordCount + "  prefixCount:" + prefixCount + "  freq:" + freq);
    }
}
