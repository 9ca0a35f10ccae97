/*
 * Runs one of five actions picked by superClassId when invoked with no arguments, casting the
 * untyped slots it, owner and ownerState to whatever that branch needs. Branch 0 and the else
 * branch both hand an error-related job for a ResultCallback to an Executor. Branch 1 runs a full
 * placement pass over a node tree: it resets child bookkeeping, places, then marks children that
 * were not reached. Branch 2 draws a LayoutNode, and branch 3 detaches an attach-state listener
 * from a view.
 */
package app.dispatch

import android.util.Log

import callbacks.LayoutNode
import callbacks.NodeEntry
import callbacks.NodeOwner
import callbacks.NodeState
import callbacks.NodeTree

import credentials.ResultCallback

import graphics.DrawScope

import relays.ExceptionMapper

import units.Constraints

import vectors.NodeListView

import views.AttachStateListener
import views.AttachedView
import views.ListenerRecord

import java.util.concurrent.Executor

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ExceptionRelay (
    val it: Any?,
    val owner: Any?,
    val ownerState: Any?,
    val superClassId: Int
) : Lambda<Unit>(0), Function0<Unit> {

    /**
     * Reorders its arguments so the executor lands in it, the callback in owner and the exception
     * in ownerState, and fixes the id at 4 so invoke takes the else branch.
     */
    constructor(exception: Exception, executor: Executor, callback: ResultCallback) :
        this(executor, callback, exception, 4)

    override fun invoke() {
        when (superClassId) {
            // Does no work on the calling thread beyond queuing: the callback is reached only when
            // the executor runs the TaskRunnable with id 0, which calls onError with ownerState.
            0 -> {
                (it as Executor).execute(
                    TaskRunnable(
                        0,
                        owner as ResultCallback,
                        ownerState
                    )
                )
            }
            1 -> {
                val tree = ownerState as NodeTree
                val state = it as NodeState

                // The tree taken from the NodeState holds the old children, and every loop below
                // walks its entry's children.
                val treeContainsDeactivatedNodes = state.nodeTree

                treeContainsDeactivatedNodes.nextPlaceOrder = 0
                val listOfOldNodes = treeContainsDeactivatedNodes.entry.children()
                val index8 = listOfOldNodes.size
                if (index8 > 0) {
                    val offsetsField = listOfOldNodes.items
                    var offset = 0
                    // Saves each child's depth in prevDepth and sets depth to Int.MAX_VALUE, so
                    // the pass can later tell which children had their depth changed during
                    // place(); status 2 becomes 3, and other status values stay as they are.
                    do {
                        val currentOldNode = offsetsField[offset] as NodeEntry
                        val currentOldLayoutNode = currentOldNode.pass.node!!

                        currentOldLayoutNode.prevDepth = currentOldLayoutNode.depth
                        currentOldLayoutNode.depth = Int.MAX_VALUE
                        if (currentOldLayoutNode.status == 2) {
                            currentOldLayoutNode.status = 3
                        }
                    } while (++offset < index8)
                }

                val entry = treeContainsDeactivatedNodes.entry
                val laterEntry = treeContainsDeactivatedNodes.entry
                val listOfOldNodes2 = entry.children()
                val index = listOfOldNodes2.size
                if (index > 0) {
                    val offsetsField = listOfOldNodes2.items
                    var offset = 0
                    do {
                        val currentOldNode = offsetsField[offset] as NodeEntry
                        val currentOldLayoutNode = currentOldNode.pass.node!!
                        currentOldLayoutNode.alignment
                    } while (++offset < index)
                }

                // Placing flags are copied to the owner tree's children only when the coordinator
                // has flags; when they are null this step and the reset after place() are both
                // skipped.
                val lambdaContainsClosureWParam = state.coordinator().flags
                if (lambdaContainsClosureWParam != null) {
                    val placing = lambdaContainsClosureWParam.placing
                    val treeAsNodeList = tree.entry.childList() as NodeListView
                    val sizeAsTreeNodeList = treeAsNodeList.list.size
                    for (offset3 in 0 until sizeAsTreeNodeList) {
                        val listAtIndex = treeAsNodeList.get(offset3) as NodeEntry
                        val flags = (listAtIndex.chain.inner as LayoutNode).nodeFlags()
                        if (flags != null) {
                            flags.placing = placing
                        }
                    }
                }

                (owner as NodeOwner).result().place()
                // Clears the placing flag that was set above, so children are not left marked as
                // placing once place() has returned.
                if (state.coordinator().flags != null) {
                    val treeAsNodeList2 = tree.entry.childList() as NodeListView
                    val sizeAsTreeNodeList2 = treeAsNodeList2.list.size
                    for (offset in 0 until sizeAsTreeNodeList2) {
                        val listAtIndex2 = treeAsNodeList2.get(offset) as NodeEntry
                        val flags2 = (listAtIndex2.chain.inner as LayoutNode).nodeFlags()
                        if (flags2 != null) {
                            flags2.placing = false
                        }
                    }
                }

                // A child is marked unplaced only when its depth is still Int.MAX_VALUE after
                // place() and it had some other depth before the pass. For example, prevDepth 3
                // with depth still MAX triggers markUnplaced, while a child whose prevDepth was
                // already MAX is left alone.
                val listOfOldNodes3 = laterEntry.children()
                val index33 = listOfOldNodes3.size
                if (index33 > 0) {
                    val treeNodeList3 = listOfOldNodes3.items
                    var offset3 = 0
                    do {
                        val response3 = treeNodeList3[offset3] as NodeEntry
                        val node4 = response3.pass.node!!
                        val oldDepth = node4.prevDepth
                        val depth3 = node4.depth
                        if (oldDepth != depth3 && depth3 == Int.MAX_VALUE) {
                            node4.markUnplaced()
                        }
                    } while (++offset3 < index33)
                }

                // Clears the used flag on every child's alignment as the final step, after the
                // unplaced check.
                val listOfOldNodes4 = laterEntry.children()
                val index4 = listOfOldNodes4.size
                if (index4 > 0) {
                    val treeNodeList4 = listOfOldNodes4.items
                    var offset4 = 0
                    do {
                        val response4 = treeNodeList4[offset4] as NodeEntry
                        val node5 = response4.pass.node!!
                        val alignment = node5.alignment
                        alignment.used = false
                    } while (++offset4 < index4)
                }
            }
            2 -> {
                (it as LayoutNode).draw(owner as DrawScope, ownerState as Constraints)
            }
            3 -> {
                val view = it as AttachedView
                view.removeOnAttachStateChangeListener(owner as AttachStateListener)
                // Removes the record from the a collection of the object returned by this call,
                // after the listener itself has been removed from the view.
                android.support.v4.media.session.a_2.L(view).a.remove(ownerState as ListenerRecord)
            }
            else -> {
                // Logs the failure as a warning, then queues an ExceptionMapper with id 19 for the
                // callback and exception on the executor instead of calling the callback here.
                val exception = ownerState as Exception
                Log.w("PlayServicesImpl", "During clear credential sign out failed with $exception")
                (it as Executor).execute(
                    ExceptionMapper(
                        19,
                        owner as ResultCallback,
                        exception
                    )
                )
            }
        }
    }
}
