/*
 * Fetches update metadata once from the Firebase Realtime Database node "update" and converts it
 * to Update. If conversion succeeds and the version is newer, updateAvailableListener receives it
 * asynchronously, so the listener must be set before the data arrives. downloadUpdate then opens
 * the update URL through an ACTION_VIEW intent.
 */
package syvinor.apm.de.pushdemo.service.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import syvinor.apm.de.pushdemo.model.update.Update

class UpdateService(private val context: Context) {

    var updateAvailableListener: ((Update) -> Unit)? = null

    fun checkForUpdate() {
        FirebaseDatabase.getInstance()
                .getReference("update")
                .addListenerForSingleValueEvent(object: ValueEventListener {
                    override fun onCancelled(error: DatabaseError) {
                        Log.e( javaClass.simpleName, error.message)
                    }

                    override fun onDataChange(data: DataSnapshot) {
                        val update: Update?
                        try {
                            // A missing node gives null and mismatched fields throw; both cases
                            // only log and return.
                            update = data.getValue(Update::class.java)
                            if (update == null) {
                                Log.e(javaClass.simpleName, "Error loading update info.")
                                return
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()

                            Log.e(javaClass.simpleName, "Unable to parse update info.")
                            return
                        }

                        // only versions newer than the installed one (1) are offered
                        if (update.version > 1) {
                            updateAvailableListener?.invoke(update)
                        }
                    }
                })


    }

    fun downloadUpdate(update: Update) {
        val intent = Intent(Intent.ACTION_VIEW).apply{
            data = Uri.parse(update.url)
            // Required when starting an activity from a context that may not be an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

}
