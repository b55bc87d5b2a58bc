/*
 * Declares a marker annotation for classes that is kept only in source code.
 */
package syvinor.apm.de.pushdemo.model

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class NoArg
