/*
 * Hosts the web app in a WebView. On creation it registers an update dialog on the shared update
 * service and reads an optional "url" extra from the launching intent. It then loads either that
 * path under baseUrl or the default lotto page. Pages get JavaScript, DOM storage and a
 * preferences-backed bridge named "Android", and a host lookup failure swaps in a bundled page.
 * The update listener set in onCreate is cleared again in onDestroy.
 */
package syvinor.apm.de.pushdemo.gui.main

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient

import syvinor.apm.de.pushdemo.App
import syvinor.apm.de.pushdemo.R
import syvinor.apm.de.pushdemo.persistence.Preferences
import syvinor.apm.de.pushdemo.persistence.PreferencesImpl
import syvinor.apm.de.pushdemo.webinterface.LottoWebAppInterface

class MainActivity: AppCompatActivity() {
    private val baseUrl = "https://www.webapp.example"
    private val queryParam = "?template=app"
    private lateinit var webView: WebView
    private var urlFromPushMessageIntent: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)


        val app = applicationContext as App
        // The dialog offers to download the reported update; cancel just dismisses it.
        app.updateService.updateAvailableListener = { update ->
            AlertDialog.Builder(this)
                    .setTitle(R.string.update_dialog_title)
                    .setMessage(R.string.update_dialog_message)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok) {
                        _, _ -> app.updateService.downloadUpdate(update)
                    }
                    .show()
        }



        val extras = intent.extras
        if (extras != null) {
            for (key in extras.keySet()) {
                Log.d("main", "Key: $key Value: " + extras.get(key))

                // The "url" extra carried by a push notification is kept as a path to append to
                // baseUrl.
                if (key == "url") {
                    urlFromPushMessageIntent = extras.get(key) as String
                }

            }
        }

        setContentView(R.layout.activity_main)
        webView = findViewById(R.id.webview)
        val webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {

                // When the host name cannot be resolved, for example when offline, the bundled
                // asset page is shown instead; other errors keep the default handling.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    webView.loadUrl("file:///android_asset/www/index.html")
                } else {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }
            }
        }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        val preferences: Preferences = PreferencesImpl(applicationContext)

        webView.addJavascriptInterface(LottoWebAppInterface(preferences), "Android")

        webView.webViewClient = webViewClient
        val pushUrl = urlFromPushMessageIntent?.let { baseUrl + it + queryParam }
        if (pushUrl == null || !hasBaseAuthority(pushUrl)) {
            webView.loadUrl(baseUrl+"/lotto/" + queryParam)
        } else {
            webView.loadUrl(pushUrl)
        }

    }

    private fun hasBaseAuthority(url: String): Boolean {
        val base = Uri.parse(baseUrl)
        val target = Uri.parse(url)
        return target.scheme == base.scheme && target.encodedAuthority == base.encodedAuthority
    }

    override fun onDestroy() {
        // The listener captures this activity, so it is dropped here.
        super.onDestroy()
        (applicationContext as App).updateService.updateAvailableListener = null
    }
}
