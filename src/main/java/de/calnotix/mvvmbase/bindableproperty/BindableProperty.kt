package de.calnotix.mvvmbase.bindableproperty

/**
 * Bindable properties look up their field ids in the generated BR class that init registers.
 */
object BindableProperty {
    private lateinit var brClass: Class<*>

    fun init(brClass: Class<*>) {
        this.brClass = brClass
    }
}
