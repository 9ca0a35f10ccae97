package app.dispatch

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// Both variants pass the current reference value to the function.
class ConsumerInvoker (
    val function: (String?) -> Unit,
    val ref: Ref.ObjectRef<String?>,
    val variant: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // The value is read when invoke runs, not at construction, so a later assignment to
        // ref.element is what gets passed.
        function.invoke(ref.element)
    }
}
