/*
 * Application start-up: registers bindable-property support, creates the shared update service and
 * begins an update check, then starts crash reporting.
 */
package syvinor.apm.de.pushdemo

import android.app.Application

import com.crashlytics.android.Crashlytics

import de.calnotix.mvvmbase.bindableproperty.BindableProperty

import io.fabric.sdk.android.Fabric

import syvinor.apm.de.pushdemo.service.update.UpdateService

class App : Application() {
    /**
     * Assigned only in onCreate; activities read it through the application context.
     */
    lateinit var updateService: UpdateService
        private set

    override fun onCreate() {
        super.onCreate()
        // registers the generated BR class for bindable properties
        BindableProperty.init(BR::class.java)

        updateService = UpdateService(this)
        updateService.checkForUpdate()

        Fabric.with(this, Crashlytics())
    }
}
