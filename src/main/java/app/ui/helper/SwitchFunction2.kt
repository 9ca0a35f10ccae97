/*
 * Dispatches one of several two-argument operations, chosen by a constructor index: CoinsDetail
 * setters, steps that count, join, merge or search coroutine context elements, and serializer
 * lookups for a class with a list of type arguments. Each context step takes the running value as
 * p1 and the next element as p2 and returns the new running value, the shape of a fold step.
 * Indices outside 0 to 8 use the wrapped serializer lookup at the end.
 */
package app.ui.helper

import app.util.ClassSerializerUtils
import app.util.MiscUtils
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.utils.AutoComplete
import coroutines.CombinedContext
import coroutines.ContinuationInterceptor
import coroutines.ContinuationInterceptorKey
import coroutines.CoroutineContext
import coroutines.CoroutineContextElement
import coroutines.EmptyCoroutineContext
import functions.Callback2
import modules.TypeOptions
import reflect.BaseClassRef
import state.TypeInfo
import threading.ContextMarker

class SwitchFunction2(private val caseIndex: Int) : Callback2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            0 -> return AutoComplete.setDopinfo(p1 as CoinsDetail, p2 as String)
            1 -> return AutoComplete.setDopinfo1(p1 as CoinsDetail, p2 as String)
            2 -> {
                val p1 = p1 as Int;
                val p2 = p2 as CoroutineContextElement
                // The element is cast but otherwise ignored, so starting from 0 the result after
                // three elements is 3.
                return p1 + 1
            }

            3 -> {
                val acc = p1 as String;
                val element = p2 as CoroutineContextElement
                // From an empty accumulator, elements A then B give "A" and then "A, B".
                return if (acc.isEmpty()) element.toString() else "$acc, $element"
            }

            4 -> {
                val left = p1 as CoroutineContext;
                val element = p2 as CoroutineContextElement;
                // Removing the element's key first means an element with the same key already in
                // left is replaced, not kept twice.
                val minusKey = left.minusKey(element.key)
                if (minusKey === EmptyCoroutineContext) return element

                // Keeps the interceptor last so it can be found quickly.
                val interceptor = minusKey.get(ContinuationInterceptorKey) as ContinuationInterceptor?
                return if (interceptor == null) CombinedContext(element, minusKey) else {
                    val  left = minusKey.minusKey(ContinuationInterceptorKey)
                    // For left holding A and an interceptor I, with element B, the interceptor is
                    // found, left without it is A, and the result is CombinedContext(I,
                    // CombinedContext(B, A)).
                    if (left === EmptyCoroutineContext) CombinedContext(interceptor, element) else
                        CombinedContext(interceptor, CombinedContext(element, left))
                }
            }

            5 -> {
                var countOrElement = p1;
                val element = p2 as CoroutineContextElement;
                if (element is ContextMarker) {
                    // Only ContextMarker elements change the value: an Int n becomes n + 1 unless
                    // it is 0, which becomes the marker itself, and a non-Int value counts as 1,
                    // so from 0 two markers give the first marker and then 2.
                    val params = countOrElement as? Int ?: 1
                    countOrElement = if (params == 0) {
                        element
                    } else {
                        params + 1
                    }
                }
                return countOrElement
            }

            6 -> {
                var result = p1 as ContextMarker?;
                val element = p2 as CoroutineContextElement;
                if (result == null) {
                    // Once result is non-null, later elements are ignored, so the first
                    // ContextMarker seen is kept.
                    result = if (element is ContextMarker) element else null
                }
                return result
            }

            7 -> {
                val typeInfo = p1 as TypeInfo;
                val element = p2 as CoroutineContextElement;
                // The element is only cast, so this step returns typeInfo unchanged.
                return typeInfo
            }
            8 -> {
                val clazz = (p1 as BaseClassRef)
                val types = (p2 as List<*>)
                // The !! throws if filterOptions returns null; this case and the default differ
                // only in the first argument to okhttp3.a_2 and in the default wrapping a found
                // serializer.
                val options = ClassSerializerUtils.filterOptions(TypeOptions.DEFAULT, types, true)!!
                return ClassSerializerUtils.findTypedSerializer(clazz, options, okhttp3.a_2(1, types))
            }
        }
        val clazz = (p1 as BaseClassRef)
        val types = (p2 as List<*>)
        val options = ClassSerializerUtils.filterOptions(TypeOptions.DEFAULT, types, true)!!
        val serializer = ClassSerializerUtils.findTypedSerializer(clazz, options, okhttp3.a_2(2, types))

        return if (serializer != null) MiscUtils.wrapIfNotNullable(serializer) else null
    }
}
