/*
 * Signature parameters that currently hold only the algorithm, which is set after construction.
 */
package signature;

/**
 * 签名参数
 */
public class KeyboardLayout {

    private SignAlgorithm algorithm;

    public void setAlgorithm(SignAlgorithm algorithm) {
        this.algorithm = algorithm;
    }
}
