/*
 * Strategy for picking the class that handles a given target class.
 */
package reflect.types;

public interface ClassResolver {
    Class resolve(Class target);
}
