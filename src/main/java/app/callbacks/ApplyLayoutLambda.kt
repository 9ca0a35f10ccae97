/*
 * Runs one hit test from stored inputs when invoked: it looks for the next modifier node, after
 * sourceBounds, whose type matches the provider's entity type. It then passes that node, and every
 * other captured value unchanged, to the host's hitTest.
 */
package app.callbacks

import app.modifier.ModifierNode
import kotlin.jvm.internal.Lambda

class ApplyLayoutLambda(
    host: LayoutNode,
    sourceBounds: ModifierNode,
    provider: HitTestSource,
    position: Long,
    callback: HitResults,
    isActive: Boolean,
    isSticky: Boolean
) : Lambda<Any?>(0), () -> Any? {
    @JvmField
    val host: LayoutNode = host
    @JvmField
    val sourceBounds: ModifierNode = sourceBounds
    @JvmField
    val provider: HitTestSource = provider
    @JvmField
    val position: Long = position
    @JvmField
    val callback: HitResults = callback
    @JvmField
    val isActive: Boolean = isActive
    @JvmField
    val isSticky: Boolean = isSticky

    override fun invoke(): Any {
        applyLayout()
        return Unit
    }

    private fun applyLayout() {
        val min: Int = this.provider.entityType()
        // The lookup may return null, and the null is passed straight into hitTest.
        val d: ModifierNode? = NodeHelpers.nextOfType(this.sourceBounds, min)
        this.host.hitTest(d, this.provider, this.position, this.callback, this.isActive, this.isSticky)
    }
}
