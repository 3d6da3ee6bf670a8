/*
 * Wraps an access-ordered LinkedHashMap: a get of a present key and any put move that key last, so
 * entries run least recently used first.
 */
package util.collection

internal class LruMap(capacity: Int, loadFactor: Float) {
    private val map: LinkedHashMap<Any, Any> = LinkedHashMap(capacity, loadFactor, true)
    operator fun get(key: Any): Any? {
        return map[key]
    }

    /**
     * Live view of the backing map.
     */
    val entries: Set<Map.Entry<Any, Any>>
        get() {
            return map.entries
        }

    val isEmpty: Boolean get() = map.isEmpty()

    fun put(key: Any, value: Any): Any? {
        return map.put(key, value)
    }

    fun remove(key: Any): Any? {
        return map.remove(key)
    }
}
