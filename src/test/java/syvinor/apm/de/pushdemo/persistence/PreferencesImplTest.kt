/*
 * Checks PreferencesImpl through the Preferences interface, using the app's shared preferences.
 * Each supported type round-trips, reads work by reified type or by explicit class, a null write
 * removes a key, and an unsupported type throws.
 */
package syvinor.apm.de.pushdemo.persistence

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesImplTest {
    private val prefs: Preferences = PreferencesImpl(RuntimeEnvironment.getApplication())

    @Test
    fun `each supported type reads back as it was set`() {
        val values = mapOf("b" to true, "f" to 1.5f, "i" to 7, "l" to 8L, "s" to "text", "set" to setOf("x", "y"))
        // values reads back every entry, so the map equality shows each type was stored as itself,
        // for example 7 as Int and not as Long.
        values.forEach { (key, value) -> prefs[key] = value }
        assertEquals(values, prefs.values)
        assertEquals(true, prefs.get<Boolean>("b"))
        // The explicit-class overload is given the primitive float class, not the boxed Float.
        assertEquals(1.5f, prefs.get("f", Float::class.javaPrimitiveType!!))
        assertEquals(7, prefs.get<Int>("i"))
        assertEquals(8L, prefs.get<Long>("l"))
        assertEquals("text", prefs.get<String>("s"))
        assertEquals(setOf("x", "y"), prefs.get<Set<String>>("set"))

        prefs.remove("b")
        assertFalse(prefs.contains("b"))
        prefs.clear()
        assertEquals(emptyMap<String, Any?>(), prefs.values)
    }

    @Test
    fun `an absent key reads as null and null removes a key`() {
        assertNull(prefs.get<String>("token"))
        prefs["token"] = "t"
        prefs["token"] = null
        assertFalse(prefs.contains("token"))
    }

    @Test
    fun `an unsupported type throws`() {
        // Storing an Int works, but Double is rejected both when read and when written.
        prefs["d"] = 1
        assertThrows(IllegalArgumentException::class.java) { prefs.get<Double>("d") }
        assertThrows(IllegalArgumentException::class.java) { prefs["d"] = 1.0 }
    }
}
