/*
 * Static helpers gathered in the companion object of an abstract class, with no state shared
 * between them. One group edits a HashArrayMap used as a multimap: a key holds either one value or
 * an ObjectHolder of several, and entries are removed once their holder empties. Other helpers
 * validate a component dependency graph with Kahn's sort, probe image type and orientation through
 * an ordered list of parsers that each read from the same rewound start, and align a value to a
 * step grid. The rest convert authentication factors, map credential DOM error types to events,
 * build log tags, check JSON encoders and decoders, and pack analytics events into bundles. The
 * image helpers wrap streams that cannot mark, so every parser can be rewound.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.TransformationMethod
import android.util.Log
import app.analytics.AnalyticsEvent
import app.passkeys.credential.create.UnmappedErrorException
import auth.MultiFactorInfo
import auth.PhoneMultiFactorInfo
import auth.TotpMultiFactorInfo
import collection.HashArrayMap
import collection.ObjectHolder
import com.bumptech.glide.load.ImageHeaderParser
import com.google.android.gms.common.internal.s0_2
import com.google.android.gms.internal.firebase_auth_api.zzahy
import com.google.android.gms.internal.firebase_auth_api.zzaiz
import components.ComponentInfo
import components.ComponentNode
import components.DependencyCycleException
import components.DependencyKey
import credentials.DataEvent
import credentials.UnknownProviderException
import descriptors.PolymorphicTypeInfo
import descriptors.SerialTypeInfo
import domerrors.*
import domexception.DomExceptionContext
import encoding.Decoder
import encoding.Encoder
import encoding.ModuleEncoder
import encoding.SerializerLookup
import fontscaling.FontScaleStrategyFactory
import imageparser.ImageTypeParser
import internals.NullableSerializerWrapper
import internals.PolymorphicErrors
import internals.PolymorphicSerializerBase
import internals.WrappedSerializerInfo
import json.CharMappings
import json.JsonDecoderImpl
import json.JsonEncoderImpl
import pool.ArrayPool
import serializers.TypeSerializer
import stream.MarkableInputStream
import strings.StringHelper
import unit.DefaultFontScaleStrategy
import unit.FontScaleConfig
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Collections
import kotlin.reflect.KClass

/**
 * Subclasses supply the abstract members; the companion helpers below need no instance and never
 * touch them.
 */
abstract class MiscUtils {
    abstract fun isEnabledState(): Boolean
    abstract fun setAllCapsEnabled(enabled: Boolean)
    abstract fun setAllCapsForced(inputToSet: Boolean)
    abstract fun applyInputFilters(inputFilters: Array<InputFilter>?): Array<InputFilter>?
    abstract fun wrapTransformationMethod(transformationMethod: TransformationMethod?): TransformationMethod?

    companion object {
        // Removes one value from a key's mapping and reports whether anything was removed. Holder
        // entries lose the value and the key is dropped once the holder empties; a single stored
        // value drops the whole key.
        fun removeMapping(map: HashArrayMap, key: Any, value: Any): Boolean {
            // An absent key, which get reports as null, ends with false and leaves the map
            // unchanged.
            val previous: Any = map.get(key) ?: return false
            if (previous is ObjectHolder) {
                val holder = previous
                val removed: Boolean = holder.remove(value)

                // Do not keep a mapping with empty value.
                if (removed && holder.isEmpty()) {
                    map.remove(key)
                }
                // The result says whether the holder held the value, whether or not the key was
                // also dropped.
                return removed
            }
            // A single stored value is matched with equals (==), while addMapping below compares
            // by identity.
            if (previous == value) {
                map.remove(key)
                return true
            }
            return false
        }

        // Removes a value from every key by walking the map's metadata groups directly rather than
        // by key lookup. A holder entry is dropped only once it becomes empty; a single entry is
        // dropped only when it is the identical object.
        fun removeValueEverywhere(map: HashArrayMap, value: Any) {
            val metadata = map.metadata

            // Each long of metadata describes a group of eight slots, one byte per slot.
            val n: Int = metadata.size - 2
            // Groups 0 through n are scanned; metadata of size 1 gives n = -1, and nothing is
            // scanned.
            if (n >= 0) {
                var i: Int = 0
                while (true) {
                    var _word = metadata[i]

                    // Skip groups that hold no full slot.
                    if (_word.inv() shl 7 and _word and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                        // The last group may hold fewer than eight slots.
                        val rank: Int = 8 - ((i - n).inv() ushr 31)
                        // rank is 8 for every group before n and 7 for group n, because (i -
                        // n).inv() is negative only when i equals n: with n = 3 and i = 3,
                        // (0).inv() is -1, ushr 31 gives 1, so rank is 7.
                        var entry: Int = 0
                        while (entry < rank) {
                            // Slot bytes are read lowest first; the shift by 8 at the end of each
                            // pass brings the next slot's byte down.
                            val char: Long = _word and 0xFF
                            // A byte below 0x80 marks a full slot.
                            if (char < 0x80) {
                                // The slot index is group * 8 + byte position: group 2, byte 3
                                // gives slot 19.
                                val slot: Int = i shl 3 or entry
                                val entryRecord = map.keys[slot]
                                val entryValue = map.values[slot]
                                var valueRemoved: Boolean
                                // The holder is edited in place even when it stays non-empty, so
                                // the value disappears from that key either way.
                                if (entryValue is ObjectHolder) {
                                    entryValue.remove(value)
                                    valueRemoved = entryValue.isEmpty()
                                } else {
                                    valueRemoved = entryValue === value
                                }
                                if (valueRemoved) {
                                    // _word is a local copy, so removing an entry mid-group does
                                    // not change which bytes the rest of this group reads.
                                    map.removeValueAt(slot)
                                }
                            }
                            _word = _word shr 8
                            ++entry
                        }
                        // Only group n has fewer than eight slots, so finishing it ends the scan.
                        if (rank != 8) {
                            return
                        }
                    }
                    // After group n the scan stops; otherwise it moves on to the next long.
                    if (i == n) {
                        return
                    }
                    ++i
                }
            }
        }

        // Adds a value to a key's mapping, promoting a single stored value to an ObjectHolder once
        // a second, distinct object arrives. Adding the identical object again leaves a single
        // entry as it was.
        fun addMapping(map: HashArrayMap, key: Any, value: Any) {
            val index: Int = map.findKeyIndex(key)
            // Value that we ultimately associate to the key.
            val newMapping: Any
            // A negative index marks an absent key; its bitwise inverse is the slot to fill, e.g.
            // -6 inverts to 5.
            val set = index < 0
            // Value that is currently associated to the key.
            val previous: Any? = if (set) null else map.values[index]

            // Also taken when the key is present but maps to null, so the new value simply
            // replaces it.
            if (previous == null) {
                newMapping = value
            } else if (previous !is ObjectHolder) {
                // Check if previous entry is not same as new one.
                if (previous !== value) {
                    val holder: ObjectHolder = ObjectHolder()
                    holder.add(previous)
                    holder.add(value)
                    newMapping = holder
                } else {
                    newMapping = previous
                }
            } else {
                // An existing holder is changed in place, so the reference stored under the key
                // stays the same.
                previous.add(value)
                newMapping = previous
            }
            // Set new mappings vs update existing.
            if (set) {
                // New keys are written straight into the keys and values arrays at the slot that
                // findKeyIndex produced.
                val i: Int = index.inv()
                map.keys[i] = key
                map.values[i] = newMapping
            } else {
                map.values[index] = newMapping
            }
        }

        // Turns a token code into readable text for parse error messages, e.g. 5 gives "colon
        // ':'". Codes not listed, such as 0 or 3, fall through to "valid token".
        fun describeToken(tokenIfAny: Byte): String {
            when (tokenIfAny.toInt()) {
                1 -> return "quotation mark '\"'"
                2 -> return "string escape sequence '\\'"
                4 -> return "comma ','"
                5 -> return "colon ':'"
                6 -> return "start of the object '{'"
                7 -> return "end of the object '}'"
                8 -> return "start of the array '['"
                9 -> return "end of the array ']'"
                10 -> return "end of the input"
                127 -> return "invalid token"
                else -> return "valid token"
            }
        }

        /**
         * Reports that no serializer is registered for the given subtype name.
         */
        fun throwUnknownSubtypeName(
            baseSerializer: PolymorphicSerializerBase,
            collector: SerializerLookup,
            serializedName: String?
        ): Nothing {
            val module = collector.module
            val baseClass = baseSerializer.baseClass
            // Passes the serialized name, which may be null, together with the base class; the
            // Nothing return type means this call never returns normally.
            PolymorphicErrors.throwSubtypeNotRegistered(serializedName, baseSerializer.baseClass)
        }

        /**
         * Reports that no serializer is registered for the class of the given value.
         */
        fun throwSubtypeNotRegistered(
            baseSerializer: PolymorphicSerializerBase,
            collector: ModuleEncoder,
            value: Any
        ): Nothing {
            val module = collector.module
            val baseClass = baseSerializer.baseClass
            if (baseClass.isInstance(value)) {
                // The module resolves no serializer for this value.
            }
            // The message names the runtime class by its simple name, falling back to toString for
            // classes without one, such as anonymous objects.
            val actual0 = value::class
            throwSubtypeNotRegisteredFor(actual0.simpleName ?: actual0.toString(), baseSerializer)
        }

        private fun throwSubtypeNotRegisteredFor(
            subClassName: String,
            baseSerializer: PolymorphicSerializerBase
        ): Nothing {
            PolymorphicErrors.throwSubtypeNotRegistered(subClassName, baseSerializer.baseClass)
        }

        fun longsEqual(a: Long, b: Long): Boolean {
            return a == b
        }

        // Unwraps any number of WrappedSerializerInfo layers by recursion; returns null when the
        // innermost info is not polymorphic.
        fun getBaseClass(d: SerialTypeInfo): KClass<*>? {
            if (d is PolymorphicTypeInfo) {
                return d.baseClass
            } else if (d is WrappedSerializerInfo) {
                return getBaseClass(d.original)
            }
            return null
        }

        // A null or empty input gives a new empty list. Null elements and factors that
        // convertFactor cannot map are dropped, and the rest keep their input order.
        fun convertFactorList(factors: List<zzahy?>?): ArrayList<MultiFactorInfo> {
            if (factors == null || factors.isEmpty()) {
                return ArrayList<MultiFactorInfo>()
            }
            val multiFactorInfoList = ArrayList<MultiFactorInfo>()
            for (factor in factors) {
                val multiFactorInfo = convertFactor(factor)
                if (multiFactorInfo != null) {
                    multiFactorInfoList.add(multiFactorInfo)
                }
            }
            return multiFactorInfoList
        }

        // A factor whose zze() text is non-empty becomes a phone factor, even if zzb() is also
        // set; otherwise a non-null zzb() gives a TOTP factor, and anything else gives null. The
        // two constructors take name, id and timestamp in different orders, so keep the arguments
        // as written.
        fun convertFactor(factor: zzahy?): MultiFactorInfo? {
            if (factor != null) {
                if (!TextUtils.isEmpty(factor.zze())) {
                    val name = factor.zzd()
                    val id = factor.zzc()
                    val timestamp = factor.zza()
                    val phoneNumber = factor.zze()
                    s0_2.d(phoneNumber)
                    return PhoneMultiFactorInfo(timestamp, name, id, phoneNumber)
                }
                if (factor.zzb() != null) {
                    val name = factor.zzd()
                    val id = factor.zzc()
                    val timestamp = factor.zza()
                    val totpInfo: zzaiz = factor.zzb()
                    s0_2.h(totpInfo, "totpInfo cannot be null.")
                    return TotpMultiFactorInfo(name, id, timestamp, totpInfo)
                }
            }
            return null
        }

        // Packs screen density, the user's font scale and a scaling strategy; when the factory has
        // no strategy for this scale, a default strategy built from the same scale is used.
        fun getDisplayConfig(context: Context): FontScaleConfig {
            val config = context.resources.configuration
            val fontScale = config.fontScale
            val metrics = context.resources.displayMetrics
            return FontScaleConfig(
                metrics.density,
                fontScale,
                FontScaleStrategyFactory.forScale(fontScale) ?: DefaultFontScaleStrategy(fontScale)
            )
        }

        // Checks that components form no dependency cycle and returns quietly when they do not. It
        // throws IllegalArgumentException when two type-0 components provide the same interface,
        // and DependencyCycleException listing the components left on cycles. The sort empties
        // dependents sets on the nodes it builds.
        fun resolveComponentGraph(list: ArrayList<ComponentInfo>) {
            val nodeMap: MutableMap<DependencyKey, MutableSet<ComponentNode>> = HashMap(list.size)

            // Create dependency key table. Each ComponentNode is put into the map once for every interface it provides.
            for (componentInfo in list) {
                val node: ComponentNode = ComponentNode(componentInfo)
                for (providedInterface in componentInfo.providedInterfaces) {
                    // Type-0 components get keys with false and all others keys with true, so
                    // providers of one interface are split into two separate sets by type.
                    val isValue = componentInfo.type == 0
                    val key: DependencyKey = DependencyKey(
                        providedInterface,
                        !isValue
                    )
                    if (!nodeMap.containsKey(key)) {
                        nodeMap[key] = HashSet()
                    }
                    val nodes: MutableSet<ComponentNode> = nodeMap[key]!!
                    // A false-keyed set only ever holds type-0 nodes, so a second type-0 provider
                    // throws, while other types may gather several providers under one key.
                    if (nodes.isNotEmpty() && isValue) {
                        throw IllegalArgumentException("Multiple components provide $providedInterface.")
                    }
                    nodes.add(node)
                }
            }

            // Map up ComponentNode's dependency. A ComponentNode has parents matched to the required dependencies.
            val nodeMapValues: Collection<MutableSet<ComponentNode>> = nodeMap.values
            for (nodes in nodeMapValues) {
                for (node in nodes) {
                    for (dependency in node.component.dependencies) {
                        // Only dependencies with injection 0 create edges. A dependency of type 2
                        // looks up the true-keyed set (providers whose type is not 0); any other
                        // type looks up type-0 providers.
                        if (dependency.injection == 0) {
                            val key: DependencyKey = DependencyKey(
                                dependency.anInterface,
                                dependency.type == 2
                            )
                            // A requirement that no component provides adds no edge and is not
                            // reported here.
                            val dependencyNodes: Set<ComponentNode> = nodeMap[key] ?: continue
                            for (dependencyNode in dependencyNodes) {
                                // Edges are stored on both ends, so the sort can later remove them
                                // from the provider's side.
                                node.dependencies.add(dependencyNode)
                                dependencyNode.dependents.add(node)
                            }
                        }
                    }
                }
            }

            // Collect unique nodes.
            val allNodes: MutableSet<ComponentNode> = HashSet()
            // A node that provides several interfaces sits in several sets; the set keeps one copy
            // of it.
            val allNodeMapValues: Collection<MutableSet<ComponentNode>> = nodeMap.values
            for (nodes in allNodeMapValues) {
                allNodes.addAll(nodes)
            }

            // Topological sort with Kahn's algorithm.
            val nodesWithNoIncomings: MutableSet<ComponentNode> = HashSet()
            // The sort starts from nodes that no other node depends on.
            for (node in allNodes) {
                if (node.dependents.isEmpty()) {
                    nodesWithNoIncomings.add(node)
                }
            }
            var visited = 0
            while (!nodesWithNoIncomings.isEmpty()) {
                // HashSet order decides which ready node is taken next; the count of visited nodes
                // does not depend on that order.
                val node: ComponentNode = nodesWithNoIncomings.iterator().next()
                nodesWithNoIncomings.remove(node)
                visited++
                for (neighbor in node.dependencies) {
                    // Removing the edge from the provider's dependents is what makes the provider
                    // ready, and what leaves dependents non-empty only for nodes the sort never
                    // reached.
                    neighbor.dependents.remove(node)
                    if (neighbor.dependents.isEmpty()) {
                        nodesWithNoIncomings.add(neighbor)
                    }
                }
            }
            if (visited == list.size) {
                return  // Ok, graph has no loops.
            }

            // Collect components on loops only -- not entire set of used components
            val dependencyInterfaceSet: MutableList<ComponentInfo> = ArrayList()
            for (node in allNodes) {
                // Only nodes with edges left on both sides are listed, which leaves out nodes that
                // merely hang off a cycle.
                if (node.dependents.isEmpty() || node.dependencies.isEmpty()) continue
                dependencyInterfaceSet.add(node.component)
            }
            throw DependencyCycleException("Dependency cycle detected: " + dependencyInterfaceSet.toTypedArray()
                .contentToString())
        }

        // Asks each parser in list order for the image type and returns the first answer other
        // than UNKNOWN; a null stream or no match gives UNKNOWN. Streams that cannot mark are
        // wrapped in a MarkableInputStream backed by the given pool.
        @Throws(IOException::class)
        fun getImageType(
            parsers: List<ImageTypeParser>,
            `is`: InputStream?,
            byteArrayPool: ArrayPool
        ): ImageHeaderParser.ImageType {
            if (`is` == null) {
                return ImageHeaderParser.ImageType.UNKNOWN
            }
            var `is`: InputStream = `is`
            if (!`is`.markSupported()) {
                `is` = MarkableInputStream(`is`, byteArrayPool)
            }
            // The mark must come before any parser reads. The limit is 5,242,880 bytes (5 MiB); a
            // parser that reads past it can make reset fail with IOException.
            `is`.mark(5242880)
            val size: Int = parsers.size
            for (i in 0 until size) {
                val parser: ImageTypeParser = parsers[i]
                val type: ImageHeaderParser.ImageType = try {
                    parser.getType(`is`)
                } finally {
                    // Rewinding in finally means each following parser starts at the marked byte,
                    // even after a parser throws.
                    `is`.reset()
                }
                if (type !== ImageHeaderParser.ImageType.UNKNOWN) {
                    return type
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN
        }

        // ByteBuffer form of the type probe: same parser order and first-match rule, with a null
        // buffer giving UNKNOWN.
        @Throws(IOException::class)
        fun getImageType(
            parsers: List<ImageTypeParser>,
            byteBuffer: ByteBuffer?
        ): ImageHeaderParser.ImageType {
            if (byteBuffer == null) {
                return ImageHeaderParser.ImageType.UNKNOWN
            }
            val size: Int = parsers.size
            for (i in 0 until size) {
                val parser: ImageTypeParser = parsers[i]
                val type: ImageHeaderParser.ImageType = try {
                    parser.getType(byteBuffer)
                } finally {
                    (byteBuffer as Buffer).position(0)
                }
                if (type !== ImageHeaderParser.ImageType.UNKNOWN) {
                    return type
                }
            }
            return ImageHeaderParser.ImageType.UNKNOWN
        }

        // Returns the first orientation any parser reports, using -1 for none; a null stream or no
        // match gives -1. It uses the same mark, wrap and rewind steps as getImageType.
        @Throws(IOException::class)
        fun getOrientation(
            parsers: List<ImageTypeParser>,
            `is`: InputStream?,
            byteArrayPool: ArrayPool
        ): Int {
            var orientation: Int = -1
            if (`is` == null) {
                return -1
            }
            var `is`: InputStream = `is`
            if (!`is`.markSupported()) {
                `is` = MarkableInputStream(`is`, byteArrayPool)
            }
            `is`.mark(5242880)
            val size: Int = parsers.size
            for (i in 0 until size) {
                val parser: ImageTypeParser = parsers[i]
                val result: Int = try {
                    parser.getOrientation(`is`, byteArrayPool)
                } finally {
                    `is`.reset()
                }
                if (result != -1) {
                    orientation = result
                    break
                }
            }
            return orientation
        }

        // Maps a single flag bit to its bit position, from 1 giving 0 up to 512 giving 9; e.g. 64
        // gives 6. Zero, combined flags and any other value throw IllegalArgumentException.
        fun flagToIndex(i: Int): Int {
            when (i) {
                1 -> return 0
                2 -> return 1
                4 -> return 2
                8 -> return 3
                16 -> return 4
                32 -> return 5
                64 -> return 6
                128 -> return 7
                256 -> return 8
                512 -> return 9
                else -> throw IllegalArgumentException(
                    StringHelper.concat(
                        i,
                        "type needs to be >= FIRST and <= LAST, type="
                    )
                )
            }
        }

        /**
         * Returns the last value reached when stepping from [position] towards [value] by [step].
         */
        fun alignToStep(position: Int, value: Int, step: Int): Int {
            // With position 2, value 10 and step 3, the steps are 2, 5, 8, so the result is 8.
            if (step > 0) {
                if (position < value) {
                    // Kotlin's % keeps the dividend's sign, so negatives are shifted into 0 until
                    // step, e.g. -7 % 3 = -1, which becomes 2.
                    var mod1: Int = value % step
                    if (mod1 < 0) {
                        mod1 += step
                    }
                    var mod2: Int = position % step
                    if (mod2 < 0) {
                        mod2 += step
                    }
                    // The overshoot of value past the last step: (1 - 2) % 3 = -1, shifted to 2 in
                    // the example, so 10 - 2 = 8.
                    var toRemove: Int = (mod1 - mod2) % step
                    if (toRemove < 0) {
                        toRemove += step
                    }
                    return value - toRemove
                }
            } else if (step < 0) {
                // Falling case: with position 10, value 2 and step -3, the steps are 10, 7, 4.
                // mod1 = 1 and mod2 = 2 give toAdd = 2, so the result is 4.
                if (position > value) {
                    val absStep: Int = -step
                    var mod1: Int = position % absStep
                    if (mod1 < 0) {
                        mod1 += absStep
                    }
                    var mod2: Int = value % absStep
                    if (mod2 < 0) {
                        mod2 += absStep
                    }
                    var toAdd: Int = (mod1 - mod2) % absStep
                    if (toAdd < 0) {
                        toAdd += absStep
                    }
                    return value + toAdd
                }
            } else {
                // A zero step throws even when position equals value.
                throw IllegalArgumentException("Step is zero.")
            }
            // When the step points away from value or position already lies past it, value is
            // returned unchanged.
            return value
        }

        // Reads the platform's emoji consistency set by reflection, since the class is looked up
        // by name at run time. Any failure, such as the class or method being absent, gives an
        // empty set.
        @Suppress("UNCHECKED_CAST")
        fun loadEmojiConsistencySet(): Set<IntArray> {
            try {
                val cls: Class<*> =
                    Class.forName("android.text.EmojiConsistency")
                val method: Method = cls.getMethod("getEmojiConsistencySet")
                // The method is static, so it is invoked with a null receiver; a null result gives
                // an empty set.
                val result: Any = method.invoke(null) ?: return Collections.emptySet()
                val set = result as Set<*>
                // A single element that is not an IntArray makes the whole set be rejected, so the
                // unchecked cast below only runs on a fully checked set.
                for (element in set) {
                    if (element !is IntArray) {
                        return Collections.emptySet()
                    }
                }
                return set as Set<IntArray>
            } catch (ignored: Throwable) {
                return Collections.emptySet()
            }
        }

        // Wraps only serializers whose descriptor is not yet nullable, so a serializer is never
        // wrapped twice.
        fun nullableSerializer(serializer: TypeSerializer): TypeSerializer {
            if (serializer.descriptor.isNullable) {
                return serializer
            }
            return NullableSerializerWrapper(serializer)
        }

        // Both branches open the same private preferences file; only the context used to open it
        // differs.
        fun getMessagingPrefs(context: Context): SharedPreferences {
            val applicationContext: Context? = context.getApplicationContext()
            // Prefer the application context when there is one.
            val messagingPrefs: SharedPreferences

            if (applicationContext != null) {
                messagingPrefs = applicationContext.getSharedPreferences(
                    "com.google.firebase.messaging",
                    Context.MODE_PRIVATE
                )
            } else {
                messagingPrefs = context.getSharedPreferences(
                    "com.google.firebase.messaging",
                    Context.MODE_PRIVATE
                )
            }

            return messagingPrefs;
        }

        // Each call returns a new, empty map; nothing is cached.
        fun createArrayMap(): HashArrayMap {
            return HashArrayMap()
        }

        // Turns a credential-creation DOM error type string into an event. The whole requestPrefix
        // must match one of the known type strings exactly; anything else becomes an
        // UnknownProviderException carrying the prefix and message.
        fun mapDomException(
            requestPrefix: String,
            errorMessage: String
        ): DataEvent {
            var ret: DataEvent
            try {
                // Every mapped branch receives this same context, built around an unknown-error
                // event.
                val context: DomExceptionContext =
                    DomExceptionContext(
                        UnknownExceptionEvent(),
                        null
                    )
                // The unknown-error type string still goes through ExceptionMapper; only unmatched
                // strings reach the fallback in the catch.
                val exception: Exception = when (requestPrefix) {
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ABORT_ERROR" ->
                        ExceptionMapper.createException(
                            AbortExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_CONSTRAINT_ERROR" ->
                        ExceptionMapper.createException(
                            ConstraintExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_CLONE_ERROR" ->
                        ExceptionMapper.createException(
                            DataCloneExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_ERROR" ->
                        ExceptionMapper.createException(
                            DataExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ENCODING_ERROR" ->
                        ExceptionMapper.createException(
                            EncodingExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_HIERARCHY_REQUEST_ERROR" ->
                        ExceptionMapper.createException(
                            HierarchyRequestExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_IN_USE_ATTRIBUTE_ERROR" ->
                        ExceptionMapper.createException(
                            InUseAttributeExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_CHARACTER_ERROR" ->
                        ExceptionMapper.createException(
                            InvalidCharacterExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_MODIFICATION_ERROR" ->
                        ExceptionMapper.createException(
                            InvalidModificationExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_NODE_TYPE_ERROR" ->
                        ExceptionMapper.createException(
                            InvalidNodeTypeExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_STATE_ERROR" ->
                        ExceptionMapper.createException(
                            InvalidStateExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NAMESPACE_ERROR" ->
                        ExceptionMapper.createException(
                            NamespaceExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NETWORK_ERROR" ->
                        ExceptionMapper.createException(
                            NetworkExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NO_MODIFICATION_ALLOWED_ERROR" ->
                        ExceptionMapper.createException(
                            NoModificationAllowedExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_ALLOWED_ERROR" ->
                        ExceptionMapper.createException(
                            NotAllowedExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_FOUND_ERROR" ->
                        ExceptionMapper.createException(
                            NotFoundExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_READABLE_ERROR" ->
                        ExceptionMapper.createException(
                            NotReadableExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_SUPPORTED_ERROR" ->
                        ExceptionMapper.createException(
                            NotSupportedExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPERATION_ERROR" ->
                        ExceptionMapper.createException(
                            OperationExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPT_OUT_ERROR" ->
                        ExceptionMapper.createException(
                            OptOutExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_QUOTA_EXCEEDED_ERROR" ->
                        ExceptionMapper.createException(
                            QuotaExceededExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_READ_ONLY_ERROR" ->
                        ExceptionMapper.createException(
                            ReadOnlyExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SECURITY_ERROR" ->
                        ExceptionMapper.createException(
                            SecurityExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SYNTAX_ERROR" ->
                        ExceptionMapper.createException(
                            SyntaxExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TIMEOUT_ERROR" ->
                        ExceptionMapper.createException(
                            TimeoutExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TRANSACTION_INACTIVE_ERROR" ->
                        ExceptionMapper.createException(
                            TransactionInactiveExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_UNKNOWN_ERROR" ->
                        ExceptionMapper.createException(
                            UnknownExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_VERSION_ERROR" ->
                        ExceptionMapper.createException(
                            VersionExceptionEvent(),
                            errorMessage, context
                        )

                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_WRONG_DOCUMENT_ERROR" ->
                        ExceptionMapper.createException(
                            WrongDocumentExceptionEvent(),
                            errorMessage, context
                        )

                    else -> throw UnmappedErrorException()
                }
                // Only UnmappedErrorException is caught, so an exception that is not a DataEvent
                // makes this cast throw out of the method.
                ret = exception as DataEvent
            } catch (t: UnmappedErrorException) {
                // Keeps the raw prefix so callers can still see which type string went unmapped.
                ret = UnknownProviderException(requestPrefix, errorMessage)
            }
            return ret
        }

        // Formats description with value as its only argument, and only when debug logging is
        // enabled for the built tag, so disabled logs skip the formatting. Argument order differs
        // from logError.
        fun logDebug(value: Any?, logTag: String, description: String) {
            var logTag: String = logTag
            logTag = buildLogTag(logTag)
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, String.format(description, value))
            }
        }

        // Logs the message and optional exception at error level under the prefixed tag, only when
        // that level is enabled.
        fun logError(logTag: String, message: String, e: Exception?) {
            val tag: String = buildLogTag(logTag)
            if (Log.isLoggable(tag, Log.ERROR)) {
                Log.e(tag, message, e)
            }
        }

        /**
         * Prefixes the tag with "TRuntime.". Below API 26 the result is cut to 23 characters,
         * the longest tag the Android logging framework accepts there.
         *
         * @param tag The tag name.
         */
        fun buildLogTag(tag: String): String {
            // E.g. tag "SchedulerWorker" becomes "TRuntime.SchedulerWorker", 24 characters, which
            // is cut to "TRuntime.SchedulerWorke".
            if (Build.VERSION.SDK_INT < 26) {
                val prefixed: String = "TRuntime.$tag"
                return if (prefixed.length > 23) prefixed.substring(0, 23) else prefixed
            }
            return "TRuntime.$tag"
        }

        // Builds one Bundle per event, in list order, holding its type and timestamp. An element
        // that is not an AnalyticsEvent makes the cast throw ClassCastException.
        fun toEventBundles(events: ArrayList<*>): java.util.ArrayList<Bundle> {
            val databaseEvents: java.util.ArrayList<Bundle> =
                java.util.ArrayList()
            for (element in events) {
                val event = element as AnalyticsEvent
                val bundle: Bundle = Bundle()
                bundle.putInt("event_type", event.type())
                bundle.putLong("event_timestamp", event.timestamp())
                databaseEvents.add(bundle)
            }
            return databaseEvents
        }

        // Throws IllegalStateException naming the actual encoder class when the encoder is not the
        // JSON encoder; it returns nothing.
        fun requireJsonEncoder(encoder: Encoder) {
            if (encoder !is JsonEncoderImpl) {
                throw IllegalStateException(
                    "This serializer can be used only with Json format." +
                            "Expected Encoder to be JsonEncoder, got ${encoder::class}"
                )
            }
        }

        // Returns the decoder cast to the JSON decoder; error throws IllegalStateException naming
        // the actual class when the cast fails.
        fun requireJsonDecoder(decoder: Decoder): JsonDecoderImpl {
            return (decoder as? JsonDecoderImpl) ?: error(
                "This serializer can be used only with Json format." +
                        "Expected Decoder to be JsonDecoder, got ${decoder::class}"
            )
        }

        // Chars below '~' (code 126) are looked up in the token table, which therefore needs at
        // least 126 entries. '~' and anything above give 0, which describeToken reports as "valid
        // token".
        fun getCharClass(ch: Char): Byte {
            return if (ch < '~') {
                CharMappings.CHAR_TO_TOKEN[ch.code]
            } else {
                0
            }
        }
    }
}
