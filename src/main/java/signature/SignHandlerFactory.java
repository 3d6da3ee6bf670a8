/*
 * Gives the pair of handlers used to create and to check signatures.
 */
package signature;

/**
 * 提供签名及验签方法
 */
public interface SignHandlerFactory {

    SignHandler getSignHandler();

    VerifyHandler getVerifyHandler();
}
