package lazy;

/**
 * Common base of the lazy value holders.
 */
public abstract class LazySupport {
}
