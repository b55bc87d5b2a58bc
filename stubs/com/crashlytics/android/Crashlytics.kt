// Stand-in for the Crashlytics kit (com.crashlytics.android), which no registry serves: crash
// reporting is not rebuilt.
package com.crashlytics.android

class Crashlytics
