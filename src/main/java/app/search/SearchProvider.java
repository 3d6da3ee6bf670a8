/*
 * Declares one method that maps a query string to a raw List.
 */
package app.search;

import java.util.List;

public interface SearchProvider {
    List search(String query);
}
