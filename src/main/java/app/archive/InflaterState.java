package app.archive;

/**
 * State of the inflater.
 */
enum InflaterState {
    /**
     * Mirrors the Deflate block kinds: stored, fixed and dynamic Huffman codes.
     */
    INITIAL,
    STORED,
    DYNAMIC_CODES,
    FIXED_CODES
}
