/*
 * Abstract base that adds nothing beyond what LazySupport provides.
 */
package lazy;

public abstract class BaseLazy extends LazySupport {}
