/*
 * Contract for a typed key-value store that can read, write, check, remove and wipe entries.
 */
package syvinor.apm.de.pushdemo.persistence

interface Preferences {
    val values: Map<String, Any?>
    fun <T> get(key: String, valueType: Class<T>): T?
    operator fun <T> set(key: String, value: T)
    fun contains(key: String): Boolean
    fun remove(key: String)
    fun clear()
}
