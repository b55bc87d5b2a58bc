package syvinor.apm.de.pushdemo

/**
 * What data binding generates: the field ids of bindable properties. The app binds none, so it
 * holds _all alone.
 */
object BR {
    const val _all = 0
}
