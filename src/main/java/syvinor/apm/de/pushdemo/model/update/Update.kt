/*
 * Holds fetched update info: version number, mandatory flag and download URL.
 */
package syvinor.apm.de.pushdemo.model.update

import syvinor.apm.de.pushdemo.model.NoArg

@NoArg
data class Update(val version: Int, val mandatory: Boolean, val url: String)
