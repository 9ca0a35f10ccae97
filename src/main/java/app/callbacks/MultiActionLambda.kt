/*
 * Zero-argument callback that dispatches on mode to one of sixteen actions, modes 0 to 14 plus a
 * default, each acting on one captured target cast to the type it expects. The actions cover
 * layout-tree work, posting runnables to executors, and removing a file path from a shared set
 * under a lock. They also cover cancelling a handle, getting input-method objects, checking a
 * preferences file, and reporting unsupported credential operations to callbacks. Modes 10, 11 and
 * 12 return an object from invoke, and the rest return Unit. A mode that does not match the
 * target's type throws ClassCastException.
 */
package app.callbacks

import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app.auth.ClearCallback
import app.credentials.UnsupportedClearException
import app.credentials.UnsupportedCreateException
import app.credentials.UnsupportedGetException
import app.datastore.FileStoreRegistry
import app.dispatch3.TaskRunner
import app.geometry.Offsets
import app.geometry.Rect
import app.graphics.RectangleOutline
import app.jobs.CancelHandle
import app.platform.PlatformState
import app.platform.ViewHost
import app.runnables.IndexedRunnable
import app.signin.CreateCallback
import app.signin.GetCallback
import app.strings.StringUtils
import app.text.InputHandler
import app.work.ExecutorHolder
import java.io.File
import kotlin.jvm.internal.Lambda

class MultiActionLambda(
    target: Any,
    mode: Int
) : Lambda<Any?>(0), () -> Any? {
    // Selects which action invoke() performs.
    @JvmField
    val mode: Int = mode

    @JvmField
    val target: Any

    /**
     * The PlatformState argument is not kept, and the mode is always 6.
     */
    constructor(b2: ViewHost, e0: PlatformState) : this(b2, 6)

    override fun invoke(): Any? {
        // Any mode above 14, or any negative mode, reaches reportGetUnsupported.
        return when (mode) {
            0 -> {
                requestRelayout()
            }
            1 -> {
                layoutChildren()
            }
            2 -> {
                measureOuter()
            }
            3 -> {
                invalidateWrappedLayer()
            }
            4 -> {
                updateOutline()
            }
            5 -> {
                scheduleTask()
            }
            6 -> {
                checkHost()
            }
            7 -> {
                runOnExecutor()
            }
            8 -> {
                releaseFile()
            }
            9 -> {
                cancelHandle()
            }
            10 -> {
                inputMethodManager()
            }
            11 -> {
                inputConnection()
            }
            12 -> {
                preferencesFile()
            }
            13 -> {
                reportClearUnsupported()
            }
            14 -> {
                reportCreateUnsupported()
            }
            else -> {
                reportGetUnsupported()
            }
        }
    }

    private fun requestRelayout() {
        val v2 = this.target as TreeNode
        val ourMeasuredState = v2.layoutDelegate
        // The pass delegate is always flagged, and the secondary delegate is flagged only when it
        // exists.
        ourMeasuredState.passDelegate.layoutRequested = true
        val measureResult = ourMeasuredState.secondaryDelegate
        if (measureResult != null) {
            measureResult.relayoutRequested = true
        }
    }

    /**
     * Order matters here. Each child's place order is saved and reset and its usedByParent is
     * cleared, then children are placed, then saved and new orders are compared.
     */
    private fun layoutChildren(): Any {
        val _this: LookaheadPassDelegate = this.target as LookaheadPassDelegate
        val exportLocalStack = _this.layoutDelegate
        val layoutState = exportLocalStack.node
        // Resetting the counter to 0 lets the placement below number children from zero.
        exportLocalStack.placeOrderCounter = 0
        var temp0 = exportLocalStack.node.children()
        var temp0Len = temp0.size
        // Each loop runs only for a non-empty child list and visits indices 0 to size - 1.
        if (temp0Len > 0) {
            val temp02 = temp0.content
            var temp = 0
            do {
                val layoutNodeWrapper: TreeNode = temp02[temp] as TreeNode
                val lookaheadState = layoutNodeWrapper.layoutDelegate.passDelegate
                lookaheadState.previousPlaceOrder = lookaheadState.placeOrder
                // Int.MAX_VALUE is the marker for "not placed in this pass". A child that
                // placeChildren does not reach keeps this value.
                lookaheadState.placeOrder = Int.MAX_VALUE
                lookaheadState.isPlaced = false
                // Only usageState 2 is changed, to 3. Other states are left unchanged.
                if (lookaheadState.usageState == 2) {
                    lookaheadState.usageState = 3
                }
                val tem = temp + 1
                if (tem < temp0Len) {
                    temp = tem
                    continue
                } else {
                    break
                }
            } while (true)
        }
        temp0 = layoutState.children()
        temp0Len = temp0.size
        if (temp0Len > 0) {
            val temp03 = temp0.content
            var temp = 0
            do {
                val alignmentLinesOwner: TreeNode = temp03[temp] as TreeNode
                alignmentLinesOwner.layoutDelegate.passDelegate.alignmentLines.javaClass
                alignmentLinesOwner.layoutDelegate.passDelegate.alignmentLines.usedByParent = false
                val tem = temp + 1
                if (tem < temp0Len) {
                    temp = tem
                    continue
                } else {
                    break
                }
            } while (true)
        }
        // Placement itself happens here, through the inner coordinator's measure result, after the
        // resets above.
        val delegate = _this.innerCoordinator().measureResult()
        delegate.placeChildren()
        temp0 = layoutState.children()
        temp0Len = temp0.size
        if (temp0Len > 0) {
            val temp0B = temp0.content
            var temp = 0
            do {
                val child: TreeNode = temp0B[temp] as TreeNode
                val q: LookaheadPassDelegate = child.layoutDelegate.passDelegate

                // For example, a child with previous order 1 that is now placed at 0 triggers a
                // child-order update and a redraw. If its order is still Int.MAX_VALUE, it was not
                // placed and its subtree is marked not placed.
                if (q.previousPlaceOrder != child.placeOrder()) {
                    layoutState.onChildOrderChanged()
                    layoutState.requestLayerRedraw()
                    if (child.placeOrder() == Int.MAX_VALUE) {
                        child.layoutDelegate.passDelegate.markSubtreeNotPlaced()
                    }
                }
                val tem = temp + 1
                if (tem < temp0Len) {
                    temp = tem
                    continue
                } else {
                    break
                }
            } while (true)
        }
        // This last pass only reads each child's alignmentLines and changes no state.
        temp0 = layoutState.children()
        temp0Len = temp0.size
        if (temp0Len <= 0) {
            return Unit
        }
        val temp0C = temp0.content
        var temp = 0
        do {
            val r = (temp0C[temp] as TreeNode).layoutDelegate.passDelegate.alignmentLines
            r.javaClass
            val tem = temp + 1
            if (tem < temp0Len) {
                temp = tem
                continue
            } else {
                break
            }
        } while (true)
        return Unit
    }

    private fun measureOuter() {
        val e0Var = this.target as LayoutDelegate
        val modifiedSetCopy = e0Var.outerCoordinator()
        // Uses the constraints stored on the delegate, so they must be set before this runs.
        modifiedSetCopy.measure(e0Var.measureConstraints)
    }

    private fun invalidateWrappedLayer() {
        val v: LayoutNode = this.target as LayoutNode
        val coordinatesOutsideHit = v.wrapped
        // When wrapped is null, nothing is invalidated.
        if (coordinatesOutsideHit != null) {
            coordinatesOutsideHit.invalidateLayer()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun updateOutline() {
        // The target must be a one-argument function. It configures the shared layer scope before
        // the outline is read.
        val block = this.target as (Any?) -> Any?
        val exportLocalStack = LayoutNode.sharedLayerScope
        block.invoke(exportLocalStack)
        val localCullState = exportLocalStack.shape
        val canvas: Long = exportLocalStack.size
        localCullState.javaClass
        // The rectangle starts at offset 0L, and its right and bottom edges add the two components
        // taken from the scope's packed size. The shape is only touched, so the outline is built
        // from the size alone.
        val topLeft: Float = Offsets.x(0L)
        val left: Float = Offsets.y(0L)
        val bottomRight: Float = Offsets.x(0L) + com.bumptech.glide.c_2.x(canvas)
        val right: Float = Offsets.y(0L) + com.bumptech.glide.c_2.s(canvas)
        val d = Rect(topLeft, left, bottomRight, right)
        exportLocalStack.outline = RectangleOutline(d)
    }

    private fun scheduleTask() {
        val _this = this.target as TaskRunner
        // The runner posts a runnable (index 2) wrapping itself to its own executor and returns
        // without waiting for it.
        _this.executor().execute(IndexedRunnable(_this, 2))
    }

    private fun checkHost() {
        // Only the cast happens: a wrong target type throws ClassCastException, and otherwise
        // there is no effect.
        this.target as ViewHost
    }

    private fun runOnExecutor() {
        val _this = this.target as ExecutorHolder
        // Same pattern as scheduleTask, but with index 7 and the holder's executor field.
        _this.executor.execute(IndexedRunnable(_this, 7))
    }

    private fun releaseFile() {
        val lock = FileStoreRegistry.activeFilesLock
        val file: File = this.target as File
        // The removal by absolute path holds activeFilesLock, so it is ordered against other code
        // that uses the same lock on activeFiles.
        synchronized(lock) {
            FileStoreRegistry.activeFiles.remove(file.getAbsolutePath())
        }
    }

    private fun cancelHandle() {
        val o0Var = this.target as CancelHandle
        o0Var.cancel()
    }

    private fun inputMethodManager(): Any {
        val _this = this.target as InputHandler
        // A null service result fails the non-null cast to InputMethodManager.
        val anObject = _this.view.context.getSystemService("input_method")
        return anObject as InputMethodManager
    }

    private fun inputConnection(): Any {
        val handler = this.target as InputHandler
        val view = handler.view
        // A new connection is created on every call, with fullEditor set to false.
        return BaseInputConnection(view, false)
    }

    private fun preferencesFile(): Any {
        val _this = this.target as FileSupplier
        val file = _this.invoke() as File
        val extensionName = file.name
        // Preferences files must carry the preferences_pb extension.
        if (!StringUtils.substringAfterLastDot(extensionName, "").equals("preferences_pb")) {
            throw IllegalStateException(
                (
                        "File extension for file: " + file + " does not match required extension" +
                                " for Preferences file: preferences_pb"
                        ).toString()
            )
        }
        // The absolute form is returned, so a relative supplier path resolves against the process
        // working directory.
        return file.absoluteFile
    }

    private fun reportClearUnsupported() {
        val callback = this.target as ClearCallback
        // The error is delivered to the callback directly, and nothing is thrown to the caller.
        // Modes 14 and 15 follow the same pattern for create and get.
        callback.onError(UnsupportedClearException("Your device doesn't support credential manager"))
    }

    private fun reportCreateUnsupported() {
        val callback = this.target as CreateCallback
        callback.onError(UnsupportedCreateException("Your device doesn't support credential manager"))
    }

    private fun reportGetUnsupported() {
        val callback = this.target as GetCallback
        callback.onError(UnsupportedGetException("Your device doesn't support credential manager"))
    }

    init {
        // The target is assigned here, after the mode initializer, because target is declared
        // without an initializer.
        this.target = target
    }
}
