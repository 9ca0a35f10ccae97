/*
 * Two-argument callback whose mode selects one of three actions on the captured target. Mode 0
 * draws a layout node while its reads are observed, mode 1 composes a ContentView's content, and
 * any other mode recomposes a ComposeView. Each branch casts the target and both arguments to the
 * types it needs and returns Unit. A mode that does not match the target's type fails with
 * ClassCastException. The secondary constructor ignores its Int argument and always uses mode 2.
 */
package app.callbacks

import androidx.compose.ui.platform.ComposeView
import app.dispatch.ExceptionRelay
import app.graphics.DrawScope
import app.layout.Constraints
import app.platform.ContentView
import app.platform.OwnerView
import app.runtime.Composer
import app.runtime.ComposerFlags
import kotlin.jvm.internal.Lambda

class ComposeViewLambda(target: Any, mode: Int) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    @JvmField
    val target: Any = target

    // Selects which action invoke() performs.
    @JvmField
    val mode: Int = mode

    constructor(view: ComposeView, i: Int) : this(view as Any, 2)

    override fun invoke(o: Any?, o1: Any?): Any? {
        var mode: Int = this.mode
        // Mode values other than 0 and 1, including negative ones, fall through to composeView.
        when (mode) {
            0 -> {
                drawWithLayer(o as DrawScope?, o1 as Constraints?)
                return Unit
            }
            1 -> {
                composeContent(o as Composer, (o1 as Number).toInt())
                return Unit
            }
            else -> {
                composeView(o as Composer, (o1 as Number).toInt())
                return Unit
            }
        }
    }

    private fun drawWithLayer(canvas: DrawScope?, constraints: Constraints?) {
        val layoutNode: LayoutNode = target as LayoutNode
        val owner: TreeNode = layoutNode.treeNode
        // When the tree node is not attached, no drawing happens and drawSkipped records that. A
        // later attached call sets drawSkipped back to false.
        if (owner.isAttached()) {
            val p = NodeHelpers.requireOwner(owner)
            val observer = (p as OwnerView).snapshotObserver
            val layerScope = LayoutNode.sharedLayerScope
            // Reads made while the relay runs are recorded against layoutNode, so
            // ObserverActions.onChange can react when they change.
            observer.observeReads(layoutNode, ObserverActions.onChange, ExceptionRelay(layoutNode, canvas, constraints, 2))
            layoutNode.drawSkipped = false
            return
        }
        layoutNode.drawSkipped = true
        return
    }

    private fun composeContent(composer: Composer, i: Int) {
        // Skips only when the low two bits of the flags equal 2 and the composer is skipping. For
        // example, i = 6 gives 6 and 3 = 2, so the group is skipped, while i = 3 gives 3, so the
        // content is composed.
        if ((i and 3) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val node: ContentView = this.target as ContentView
            node.content(composer, 0)
        }
    }

    private fun composeView(composer: Composer, i: Int) {
        // The flags are computed from the constant 1, not from the incoming i.
        val i3: Int = ComposerFlags.updateChangedFlags(1)
        val composeView: ComposeView = this.target as ComposeView
        composeView.a(composer, i3)
    }
}
