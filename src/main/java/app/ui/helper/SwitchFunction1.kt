/*
 * Dispatches one of several one-argument operations, chosen by a constructor index that stays
 * fixed for the instance. Indices 0 to 9 read CoinsDetail fields through AutoComplete, 12 and 13
 * look up a serializer for a class reference, 15 turns a CorruptionException into a default
 * result, and 16 adds five named elements to a descriptor builder. Any index the when does not
 * match, negative ones included, formats a map entry instead.
 */
package app.ui.helper

import android.util.Log
import app.util.ClassSerializerUtils
import app.util.MiscUtils
import com.belnolor.coins.data.models.CoinsDetail
import com.belnolor.coins.databaseUpdate.UploadServerHelper
import com.belnolor.coins.utils.AutoComplete
import com.yandex.div.internal.parser.JsonParsers
import datastore.CorruptionException
import descriptors.SerialDescriptorScope
import functions.Function1
import jsonio.JsonStringEscaper
import jsontree.JsonValue
import jsontree.SerialDescriptorBlock
import lambdas.SwitchLambda
import platform.ClassUtils
import reflect.BaseClassRef
import serializers.ClassSerializer
import sessions.EmptyResult

class SwitchFunction1(private val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            // Cases 0 to 9 each pass the cast CoinsDetail to a different AutoComplete getter and
            // return its result unchanged; a null or other-typed argument makes the cast throw.
            0 -> return AutoComplete.getName(p1 as CoinsDetail)
            1 -> return AutoComplete.getTolchina(p1 as CoinsDetail)
            2 -> return AutoComplete.getTirazh(p1 as CoinsDetail)
            3 -> return AutoComplete.getNominal(p1 as CoinsDetail)
            4 -> return AutoComplete.getSeriyagrup(p1 as CoinsDetail)
            5 -> return AutoComplete.getRevers(p1 as CoinsDetail)
            6 -> return AutoComplete.getAvers(p1 as CoinsDetail)
            7 -> return AutoComplete.getDopinfo(p1 as CoinsDetail)
            8 -> return AutoComplete.getDopinfo1(p1 as CoinsDetail)
            9 -> return AutoComplete.getDopinfo2(p1 as CoinsDetail)

            // This case accepts no value: null fails the parameter check, anything else the cast.
            10 -> {
                if (p1 == null) throw NullPointerException("it")
                throw ClassCastException()
            }
            11 -> return JsonParsers.b(p1)
            12 -> {
                val clazz = (p1 as BaseClassRef)
                // serializerOrNull is tried first; only when it yields null and the class passes
                // isSerializableClass is a new ClassSerializer built, otherwise the result is
                // null.
                return ClassSerializerUtils.serializerOrNull(clazz) ?: (if (ClassUtils.isSerializableClass(clazz)) ClassSerializer(clazz) else null)
            }

            13 -> {
                val clazz = (p1 as BaseClassRef)
                // Same lookup as case 12, but a failed lookup returns null before
                // wrapIfNotNullable runs, so only a found serializer is wrapped.
                val serializer =  MiscUtils.wrapIfNotNullable(ClassSerializerUtils.serializerOrNull(clazz) ?: (if (ClassUtils.isSerializableClass(clazz)) ClassSerializer(clazz) else null) ?: return null);
                return serializer
            }

            // The cast to Void? lets null through, so this case accepts a null argument.
            14 -> return UploadServerHelper.onVoidResult(p1 as Void?)
            15 -> {
                val corruptionException = p1 as CorruptionException
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", corruptionException)
                // The exception is logged rather than rethrown, so the caller gets
                // EmptyResult.DEFAULT instead of the failure.
                return EmptyResult.DEFAULT
            }

            16 -> {
                val builder = p1 as SerialDescriptorScope;
                // Each element's block creates a SwitchLambda for indices 11 to 15 in turn, so
                // reordering these lines changes which element gets which lambda index.
                SerialDescriptorScope.element(builder, "JsonPrimitive", SerialDescriptorBlock(SwitchLambda(11)))
                SerialDescriptorScope.element(builder, "JsonNull", SerialDescriptorBlock(SwitchLambda(12)))
                SerialDescriptorScope.element(builder, "JsonLiteral", SerialDescriptorBlock(SwitchLambda(13)))
                SerialDescriptorScope.element(builder, "JsonObject", SerialDescriptorBlock(SwitchLambda(14)))
                SerialDescriptorScope.element(builder, "JsonArray", SerialDescriptorBlock(SwitchLambda(15)))
                return Unit;
            }
        }
        // The destructuring needs p1 to be a Map.Entry with a String key; the result is the key as
        // written by JsonStringEscaper.appendQuoted, then ':', then the value's toString.
        val  (key, value) = p1 as Map.Entry<String, JsonValue>
        val sb = StringBuilder()
        sb.also { JsonStringEscaper.appendQuoted(key, it) }.append(':').append(value)
        return sb.toString()
    }
}
