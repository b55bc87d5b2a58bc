/*
 * Push-message receiver: saves each new registration token to app preferences under the "token"
 * key, and logs the sender, type and data pairs of incoming messages.
 */
package syvinor.apm.de.pushdemo

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import syvinor.apm.de.pushdemo.persistence.PreferencesImpl

class MyFirebaseMessagingService: FirebaseMessagingService() {
    private val TAG = "FMessagingService"


    // Store the new token
    override fun onNewToken(token: String?) {
        super.onNewToken(token)

        Log.d(TAG, "onNewToken: $token")

        // A fresh preferences wrapper is built on each call, and a null token is passed on
        // unchanged.
        val preferences = PreferencesImpl(applicationContext)
        preferences["token"] = token
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.d(TAG, "from: ${remoteMessage.from}")

        Log.d(TAG, "messageType: ${remoteMessage.messageType}")



        for (entry in remoteMessage.data) {
            Log.d(TAG, "data key: ${entry.key} data value: ${entry.value}")
        }

    }
}
