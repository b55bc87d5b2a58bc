package syvinor.apm.de.pushdemo.persistence

/**
 * Lets callers write prefs.get<Int>(key), taking the class argument from the type parameter.
 */
inline operator fun <reified T : Any> Preferences.get(key: String): T? = get(key, T::class.java)
