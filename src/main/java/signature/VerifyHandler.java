package signature;

/**
 * 验证签名的方法
 */
public interface VerifyHandler {
}
