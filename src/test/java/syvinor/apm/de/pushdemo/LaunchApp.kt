package syvinor.apm.de.pushdemo

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import syvinor.apm.de.pushdemo.gui.main.MainActivity

/**
 * Starts the app as the launcher does (with the extra url when -Durl=… is given) and prints what it
 * shows. Run with: mvn -B test -Dtest=LaunchApp -Dfirebase.database.file=<file> [-Durl=/lotto/42]
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        System.getProperty("url")?.let { intent.putExtra("url", it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        println("WebView loaded: " + shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        val dialog = ShadowDialog.getLatestDialog() ?: return
        val title = dialog.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle).text
        println("Update dialog: $title / " + dialog.findViewById<TextView>(android.R.id.message).text)
    }
}
