/*
 * Stores Preferences values in a private SharedPreferences file named "prefs". Reads and writes
 * pick the typed getter or putter by type, accept Boolean, Float, Int, Long, String and Set, and
 * throw IllegalArgumentException for anything else. Every change goes through the private edit
 * helper, which applies it.
 */
package syvinor.apm.de.pushdemo.persistence

import android.content.Context
import android.content.SharedPreferences

class PreferencesImpl(context: Context) : Preferences {

    private val sharedPrefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    override val values: Map<String, *>
        get() = sharedPrefs.all

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String, valueType: Class<T>): T? {
        // Checking presence first makes a missing key return null rather than a getter fallback
        // default such as false or 0.
        if (!contains(key)) return null

        // Matching both primitive and boxed classes lets get(key, Int::class.java) and
        // get<Int>(key) reach the same getInt branch.
        return when (valueType) {
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> sharedPrefs.getBoolean(key, false)
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> sharedPrefs.getFloat(key, 0f)
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> sharedPrefs.getInt(key, 0)
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> sharedPrefs.getLong(key, 0L)
            String::class.java -> sharedPrefs.getString(key, null)
            Set::class.java -> sharedPrefs.getStringSet(key, null)
            else -> unsupportedTypeException(valueType)
        } as T? ?: throw IllegalArgumentException("Wrong type (${valueType.simpleName}) given.")
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> set(key: String, value: T) {
        sharedPrefs.edit({
            when (value) {
                // Writing null removes the key, so set(key, null) has the same effect as
                // remove(key).
                null -> remove(key)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                is Set<*> -> putStringSet(key, value as Set<String>)
                else -> unsupportedTypeException(value?.javaClass)
            }
        })
    }


    override fun contains(key: String) = sharedPrefs.contains(key)

    override fun remove(key: String) {
        sharedPrefs.edit({ remove(key) })
    }

    override fun clear() {
        sharedPrefs.edit({ clear() })
    }

    /**
     * Opens an editor, runs the edits on it, then saves with apply(), which updates memory at once
     * and writes to disk in the background.
     */
    private inline fun SharedPreferences.edit(editAction: SharedPreferences.Editor.() -> Unit) = edit().let {
        it.editAction()
        it.apply()
    }

    private fun unsupportedTypeException(type: Class<*>?): Nothing = throw IllegalArgumentException("Unsupported Type: ${type?.simpleName ?: "null"}")
}
