/*
 * Drives MainActivity under Robolectric against a JSON file that the system property
 * firebase.database.file names, which is where the database client reads its data. start writes
 * that file, launches the activity with an optional url extra and drains the main looper, because
 * the database answer is posted there. check reruns the update check against new file contents
 * without starting a new activity. The assertions read the WebView's last loaded url, the latest
 * dialog, started intents and error logs.
 */
package syvinor.apm.de.pushdemo

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import syvinor.apm.de.pushdemo.gui.main.MainActivity
import syvinor.apm.de.pushdemo.webinterface.LottoWebAppInterface
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val defaultPage = "https://www.webapp.example/lotto/?template=app"

    private fun database(json: String) {
        // Each call writes a fresh temp file and repoints the property, so a later check reads the
        // new contents.
        val file = File.createTempFile("database", ".json").apply { deleteOnExit(); writeText(json) }
        System.setProperty("firebase.database.file", file.path)
    }

    /**
     * version goes into the JSON unquoted, so a number gives a numeric field and a quoted string
     * gives a text field, which update parsing rejects.
     */
    private fun update(version: Any) =
            """{"update": {"version": $version, "mandatory": true, "url": "https://www.webapp.example/app.apk"}}"""

    private fun start(json: String = "{}", url: String? = null): ActivityController<MainActivity> {
        database(json)
        val intent = Intent(app, MainActivity::class.java)
        url?.let { intent.putExtra("url", it) }
        // Idling runs the posted database answer, so any update dialog already exists when start
        // returns.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
    }

    private fun check(json: String) {
        database(json)
        app.updateService.checkForUpdate()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun webView(controller: ActivityController<MainActivity>) = controller.get().findViewById<WebView>(R.id.webview)

    private fun loaded(controller: ActivityController<MainActivity>) = shadowOf(webView(controller)).lastLoadedUrl

    private fun logged(message: String) = ShadowLog.getLogs().any { it.type == Log.ERROR && it.msg.startsWith(message) }

    @Test
    fun `the app starts the update check before any activity`() {
        // Only the application exists here, and the logged error shows that its own check ran
        // against a database with no update node.
        database("{}")
        idle()
        assertTrue(logged("Error loading update info."))
    }

    @Test
    fun `shows the web app with JavaScript and DOM storage`() {
        val controller = start()
        val webView = webView(controller)
        assertEquals(defaultPage, loaded(controller))
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
    }

    @Test
    fun `a push link opens its page only on the web app's host`() {
        // A path is joined to the web app's base url; a value that would not stay on that host,
        // such as "@other.example/x", leaves the default page loaded.
        assertEquals("https://www.webapp.example/lotto/42?template=app", loaded(start(url = "/lotto/42")))
        assertEquals(defaultPage, loaded(start(url = "@other.example/x")))
    }

    @Test
    fun `a failed host lookup shows the bundled offline page`() {
        val controller = start()
        val webView = webView(controller)
        webView.webViewClient.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "", defaultPage)
        assertEquals(defaultPage, loaded(controller))

        // The timeout above left the page unchanged, so only ERROR_HOST_LOOKUP switches to the
        // bundled asset, and opening that asset shows it ships with the app.
        webView.webViewClient.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "", defaultPage)
        assertEquals("file:///android_asset/www/index.html", loaded(controller))
        controller.get().assets.open("www/index.html").close()
    }

    @Test
    fun `a newer version offers the update and OK opens its url`() {
        start(update(2))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.update_dialog_title), dialog.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle)!!.text)
        assertEquals(app.getString(R.string.update_dialog_message), dialog.findViewById<TextView>(android.R.id.message)!!.text)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://www.webapp.example/app.apk"), intent.data)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun `no offer for version 1, a wrong shape or an unreadable database`() {
        // Version 1 gives no dialog; the next two checks each read new file contents and must log
        // their own error.
        start(update(1))
        assertNull(ShadowDialog.getLatestDialog())

        check(update("\"two\""))
        assertTrue(logged("Unable to parse update info."))

        check("not json")
        assertTrue(logged("Unable to read the database"))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun `a destroyed activity gets no offer`() {
        // The activity is destroyed before the check answers, and no dialog may appear for it.
        start().destroy()
        check(update(2))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun `the page gets the stored push token or an empty string`() {
        // The page reaches the interface registered under the name Android: before any token is
        // stored it reads an empty string, and a token the messaging service receives is visible
        // at once.
        val page = shadowOf(webView(start())).getJavascriptInterface("Android") as LottoWebAppInterface
        assertEquals("", page.getFcmToken())

        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("token-1")
        assertEquals("token-1", page.getFcmToken())
    }
}
