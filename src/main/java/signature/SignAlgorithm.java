package signature;

/**
 * 签名算法：所属算法族及其 JCA 名称
 */
public enum SignAlgorithm {
    /**
     * The family "HMAC" is what getPreferredAlg matches against. HmacSHA256 is the JCA algorithm
     * name for this entry.
     */
    HMAC_SHA256("HMAC", "HmacSHA256");

    private final String family;
    private final String transformation;

    SignAlgorithm(String family, String transformation) {
        this.family = family;
        this.transformation = transformation;
    }

    /**
     * 返回指定算法族的首选算法（按声明顺序的第一个），没有则返回 null
     */
    public static SignAlgorithm getPreferredAlg(String family) {
        // Entries are scanned in declaration order and the first one whose family matches is
        // returned. The comparison is case-sensitive. A null or unknown family matches nothing,
        // and the method returns null.
        for (SignAlgorithm algorithm : values()) {
            if (algorithm.family.equals(family)) {
                return algorithm;
            }
        }
        return null;
    }

    public String getTransformation() {
        return transformation;
    }
}
