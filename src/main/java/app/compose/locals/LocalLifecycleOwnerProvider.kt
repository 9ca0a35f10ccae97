package app.compose.locals

import androidx.lifecycle.y_2
import markers.DeprecationMarker
import runtime.ProvidedLocal
import runtime.StaticProvidedLocal

/**
 * Retrieves `LocalLifecycleOwner` from Compose UI via reflection, falling back to a default local
 * when it cannot be obtained.
 */
object LocalLifecycleOwnerProvider {
  /**
   * Resolved once, when the object is first used. A missing class or method, an invoke failure, a
   * marked getter, or a result that is not a ProvidedLocal all fall back to the static local.
   */
  val lifecycleOwnerLocal: ProvidedLocal =
    runCatching {
        val clazz =
          y_2::class.java.classLoader!!.loadClass(
            "androidx.compose.ui.platform.AndroidCompositionLocals_androidKt"
          )
        val method = clazz.getMethod("getLocalLifecycleOwner")
        // A getter carrying the marker annotation is not used.
        if (method.annotations.any { it is DeprecationMarker }) {
          null
        } else {
          // The getter is static, so it is invoked with a null receiver.
          method.invoke(null)
        }
      }
      .getOrNull()
      .let { it as? ProvidedLocal } ?: StaticProvidedLocal {
    }
}
