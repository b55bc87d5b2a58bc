/*
 * Checks that the messaging service keeps its push token in the prefs file under the key token,
 * and that it logs each received message under the tag FMessagingService.
 */
package syvinor.apm.de.pushdemo

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    @Test
    fun `a new token is stored and a null token removes it`() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
        service.onNewToken("token-1")
        assertEquals("token-1", prefs.getString("token", null))

        // A null token removes the key instead of storing null.
        service.onNewToken(null)
        assertFalse(prefs.contains("token"))
    }

    @Test
    fun `a message logs its sender, type and data`() {
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.example")
                .addData("from", "sender").setMessageType("offer").addData("draw", "42").build())
        // The sender logged is the value added under the from key, not the address passed to the
        // builder, and the lines come in order: sender, type, then one per data entry.
        assertEquals(listOf("from: sender", "messageType: offer", "data key: draw data value: 42"),
                ShadowLog.getLogsForTag("FMessagingService").map { it.msg })
    }
}
