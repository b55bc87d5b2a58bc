package syvinor.apm.de.pushdemo.webinterface

import android.webkit.JavascriptInterface
import syvinor.apm.de.pushdemo.persistence.Preferences

class LottoWebAppInterface(private val preferences: Preferences) {

    /** Returns the stored FCM token to the web page, or an empty string if none is stored. */
    @JavascriptInterface
    fun getFcmToken(): String {
        val token  = preferences.get("token", String::class.java)
        // Logs only whether a token exists, never the token value itself.
        println("fcm token: ${if (token == null) "null" else "<redacted>"}")

        return token ?: "";
    }
}
