// Stand-in for Fabric (io.fabric.sdk.android), which no registry serves: crash reporting is not
// rebuilt, so starting kits does nothing.
package io.fabric.sdk.android

import android.content.Context

object Fabric {
    @JvmStatic
    fun with(context: Context, vararg kits: Any) = Unit
}
