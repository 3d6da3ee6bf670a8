package signature;

/**
 * 生成签名的方法
 */
public interface SignHandler {
}
