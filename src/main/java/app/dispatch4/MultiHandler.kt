/*
 * Routes callbacks from several unrelated subsystems through one class that implements all of
 * their listener interfaces. These subsystems include media load events, image data fetching, a
 * database write tree and event raising, serializer caches, emoji spans, preference clicks and a
 * reCAPTCHA site-key continuation. Each constructor sets `kind` and stores two collaborators in
 * `payload` and `owner`. Each method casts those fields to the types its role needs, so a method
 * only works on an instance built by the matching constructor. A method called on an instance
 * built for another role throws ClassCastException. Only `recordWrite`, `toString`,
 * `getCachedInstance` and `getOrCreateDeferred` read `kind` to pick a branch; the other methods
 * rely on the field types alone.
 */
package app.dispatch4

import android.app.Application
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.util.LruCache
import android.util.Pair
import android.widget.EditText
import androidx.cardview.widget.CardView
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import app.tasks.ChunkMetadata
import app.tasks.LoadErrorTask
import app.tasks.LoadEventInfo
import app.tasks.LoadEventListener
import app.tasks.RequestBundle
import appcore.FirebaseApp
import auth.AuthException
import cache.CacheEntry
import cache.ClassValueReferences
import cache.KTypeWrapper
import cache.MutableSoftReference
import cache.ParametrizedCacheEntry
import callbacks.Callback
import client.ClientSettings
import client.ContextClient
import com.bumptech.glide.load.data.DataFetcher
import com.google.android.gms.internal.firebase_auth_api.zzac
import com.google.android.gms.internal.firebase_auth_api.zzahs
import com.google.android.gms.internal.firebase_auth_api.zzt
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.Recaptcha
import connection.RequestResultCallback
import connection.TokenChangeListener
import context.ContextHolder
import core.CoreContext
import core.EventRegistration
import core.ListenProvider
import core.Path
import core.Repo
import core.TokenRunnable
import core.UserWriteRecord
import core.WriteTree
import emoji.EmojiProcessCallback
import emoji.EmojiRasterizer
import emoji.EmojiSpan
import emoji.EmojiSpannable
import emojiwidget.EmojiEditableFactory
import emojiwidget.EmojiTextWatcher
import engine.SourceGenerator
import inject.Provider
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import kotlin.reflect.KClass
import kotlin.reflect.KType
import lru.CacheSource
import model.LoadData
import module.ContextModule
import ordinals.EnumOrdinals
import playback.LoadEventTask
import playback.MediaLoadDataTask
import playback.MediaSourceHolder
import playback.MediaSourceList
import pointer.PointerInputEventData
import prefs.GroupAdapter
import prefs.PreferenceClickListener
import recaptcha.RecaptchaHandler
import serialization.Serializer
import snapshot.ChildKey
import snapshot.EmptyNode
import snapshot.Index
import snapshot.IndexedNode
import snapshot.KeyIndex
import snapshot.NamedNode
import snapshot.Node
import solver.SolverVariable
import sync.ListenContainer
import utilities.ImmutableTree
import utilities.Predicate
import utilities.Utilities
import view.CacheNode
import view.Change
import view.ChangeComparator
import view.QuerySpec

class MultiHandler : RequestResultCallback, Predicate<Any?>, LoadEventListener, Callback,
    EmojiProcessCallback<Any?>, PreferenceClickListener, Provider<Any?>, Continuation<Any?, Any?>,
    DataFetcher.DataCallback<Any?> {
    /**
     * Branch selector read by recordWrite (2), toString (20), getCachedInstance (26) and
     * getOrCreateDeferred (27); it never changes after construction.
     */
    val kind: Int
    /**
     * Holds the first collaborator; filter is the only method that replaces it after construction,
     * filling it lazily with the spannable it builds.
     */
    var payload: Any?
    var owner: Any?
    private var includeHidden: Boolean = false

    /**
     * Stores owner and payload exactly as given, in that argument order, for roles whose fields
     * need no setup.
     */
    constructor(kind: Int, owner: Any?, payload: Any?) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
    }

    // the flag only selects this overload, which takes payload before owner
    constructor(kind: Int, payload: Any?, owner: Any?, none: Boolean) {
        this.kind = kind
        this.payload = payload
        this.owner = owner
    }

    /**
     * Stores the single object as owner and leaves payload null, so methods that read payload
     * cannot be used on such an instance.
     */
    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.owner = payload
        this.payload = null
    }

    // kind 14 keeps both fields empty; every other kind holds the current Choreographer and Looper
    constructor(kind: Int) {
        this.kind = kind
        this.owner = null
        this.payload = null
        // Choreographer.getInstance throws IllegalStateException on a thread without a Looper, so
        // this constructor must run on a Looper thread for any kind but 14.
        if (kind != 14) this.payload = android.view.Choreographer.getInstance()
        if (kind != 14) this.owner = android.os.Looper.myLooper()
    }

    constructor(source: CacheSource) {
        this.kind = 13
        // The cache keeps at most 100 entries, since LruCache counts each entry as size 1 unless
        // sizeOf is overridden.
        this.payload = LruCache<Any, Any>(100)
        this.owner = source
    }

    constructor(querySpec: QuerySpec) {
        this.kind = 23
        this.payload = querySpec
        // The query's index is kept as owner so addIndexedChanges can check that an event cache is
        // indexed by it.
        this.owner = querySpec.params.index
    }

    constructor(context: CoreContext) {
        this.kind = 24
        this.payload = context.eventTarget
        // The logger is created with the tag "EventRaiser" and kept as owner next to the context's
        // event target.
        this.owner = context.getLogger("EventRaiser")
    }

    /**
     * getCachedInstance treats owner as ClassValueReferences only when kind is 26 and as a
     * ConcurrentHashMap otherwise, so the kind given here decides which cast that method makes.
     */
    constructor(factory: (KClass<*>) -> Serializer?, kind: Int) {
        this.kind = kind
        when (kind) {
            28 -> {
                this.payload = factory
                this.owner = ConcurrentHashMap<Class<*>, Any>()
            }
            else -> {
                this.payload = factory
                this.owner = ClassValueReferences()
            }
        }
    }

    /**
     * The executor becomes payload and the scheduler becomes owner under kind 0.
     */
    constructor(source: ExecutorSource, executor: Executor, scheduler: ScheduledExecutorService) {
        this.kind = 0
        this.payload = executor
        this.owner = scheduler
    }

    /**
     * getOrCreateDeferred casts owner to ClassValueReferences only for kind 27 and to a
     * ConcurrentHashMap otherwise, so the kind passed here must match that split.
     */
    constructor(factory: (KClass<*>, List<KType>) -> Serializer?, kind: Int) {
        this.kind = kind
        when (kind) {
            29 -> {
                this.payload = factory
                this.owner = ConcurrentHashMap<Class<*>, Any>()
            }
            else -> {
                this.payload = factory
                this.owner = ClassValueReferences()
            }
        }
    }

    /**
     * Attaches an emoji text watcher to the field and makes the field build its Editable through
     * one factory shared by every instance.
     */
    constructor(editText: EditText) {
        this.kind = 15
        this.payload = editText
        val watcher = EmojiTextWatcher(editText)
        this.owner = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked locking: the outer check skips the lock once the factory exists, and the
        // inner check stops two threads that both passed the outer check from each creating one.
        if (EmojiEditableFactory.instance == null) {
            synchronized(EmojiEditableFactory.LOCK) {
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // Passing false loads the class without running its static initializers.
                        EmojiEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // the watcher class stays unset when it cannot be loaded
                    }
                    // The instance is published only after the watcher class lookup, so a thread
                    // that sees it non-null also sees the lookup already tried.
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        // Every field built this way gets the same factory object, whichever thread created it.
        editText.setEditableFactory(EmojiEditableFactory.instance)
    }

    /**
     * Builds a filter for matchesQuery: payload lists the excluded write ids, owner is the tree
     * path, and the flag lets hidden writes through.
     */
    constructor(flag: Boolean, excludedWrites: List<*>, treePath: Path) {
        this.kind = 4
        this.payload = excludedWrites
        this.owner = treePath
        this.includeHidden = flag
    }

    /**
     * Called for each matched emoji range and returns true on both paths. The first range that
     * gets a span creates the EmojiSpannable in payload; a Spannable input is wrapped directly,
     * while other text is copied into a SpannableString. Later calls add spans to that same
     * object, and getResult hands it back. For example, cacheFlags 6 has bit 4 set, so that range
     * is skipped; cacheFlags 3 does not, so it gets a span.
     */
    override fun filter(
        sequence: CharSequence,
        start: Int,
        end: Int,
        span: EmojiRasterizer
    ): Boolean {
        // rasterizers with flag 4 set are left without a span
        if ((span.cacheFlags and 4) > 0) return true
        if ((payload as EmojiSpannable?) == null) {
            payload = EmojiSpannable(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        val emojiSpan = EmojiSpan(span)
        (payload as EmojiSpannable).setSpan(emojiSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    /**
     * Reads the list of PointerInputEventData held in the payload of the MultiHandler stored as
     * owner. It returns issuesEnterExit of the first entry whose id equals the given one, or false
     * when no entry has that id. For ids [3, 7], asking for 7 returns entry 7's flag, and asking
     * for 5 returns false.
     */
    fun isActive(id: Long): Boolean {
        val list = (owner as MultiHandler).payload as List<*>
        val match = run {
            var found: Any? = null
            for (item in list) {
                if ((item as PointerInputEventData).id == id) { found = item; break }
            }
            found
        } as PointerInputEventData?
        if (match != null) {
            return match.issuesEnterExit
        }
        return false
    }

    /**
     * Reports the failure only while the generator's current loadData is the very object this
     * callback was built with. A callback left over from an earlier load is compared by identity
     * and ignored.
     */
    override fun onLoadFailed(e: Exception) {
        val generator = owner as SourceGenerator
        val requestLoadData = payload as LoadData
        val current = generator.loadData
        if (current != null && current === requestLoadData) {
            val callback = generator.callback
            val originalKey = generator.originalKey
            val fetcher = requestLoadData.fetcher
            callback.onDataFetcherFailed(originalKey, e, fetcher, fetcher.d())
        }
    }

    /**
     * Posts start events as LoadEventTask code 0, after mapping the child's window and period into
     * the parent's numbering. An event whose period is not active in the holder yields a null key
     * and is dropped.
     */
    override fun onLoadStarted(rendererIndex: Int, format: ChunkMetadata?, data: LoadEventInfo, dataSpec: RequestBundle) {
        val key = getWindowAndPeriodId(rendererIndex, format)
        if (key != null) {
            (owner as MediaSourceList).eventHandler.post(LoadEventTask(this, key, data, dataSpec, 0))
        }
    }

    /**
     * Kind 2 finishes a listen: the error is turned into events that the listen provider's repo
     * posts. Every other kind acknowledges a persisted write. Its warning is logged before the ack
     * reruns transactions, so the warning comes first even if the rerun raises more events.
     */
    override fun recordWrite(read: String?, write: String?) {
        if (kind == 2) {
            val error = Repo.fromErrorCode(read, write)
            val events = (payload as ListenContainer).onListenComplete(error)
            (owner as ListenProvider).repo.postEvents(events)
            return
        }
        val error = Repo.fromErrorCode(read, write)
        val repo = owner as Repo
        val record = payload as UserWriteRecord
        Repo.warnIfWriteFailed(repo, "Persisted write", record.path, error)
        Repo.ackWriteAndRerunTransactions(repo, record.writeId, record.path, error)
    }

    /**
     * Uses the same identity check as onLoadFailed. Non-null data that the disk cache strategy
     * accepts is parked on the generator and handed back through reschedule(2) instead of being
     * delivered here. Null data, or data the strategy rejects, goes straight to onDataFetcherReady
     * with the source key and the generator's original key.
     */
    override fun onDataReady(data: Any?) {
        val generator = owner as SourceGenerator
        val requestLoadData = payload as LoadData
        val current = generator.loadData
        if (current != null && current === requestLoadData) {
            val strategy = generator.helper.diskCacheStrategy
            if (data != null && strategy.isDataCacheable(requestLoadData.fetcher.d())) {
                generator.dataToCache = data
                generator.callback.reschedule(2)
                return
            }
            val callback = generator.callback
            val fetcher = requestLoadData.fetcher
            callback.onDataFetcherReady(requestLoadData.sourceKey, data, fetcher, fetcher.d(), generator.originalKey)
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        (payload as PreferenceGroup).V = Int.MAX_VALUE
        val adapter = owner as GroupAdapter
        val handler = adapter.handler
        val syncRunnable = adapter.syncRunnable
        // Removing before posting leaves at most one pending sync in the queue, so several quick
        // clicks cause one sync run.
        handler.removeCallbacks(syncRunnable)
        handler.post(syncRunnable)
        return true
    }

    override fun getResult(): Any? {
        return payload as EmojiSpannable?
    }

    /**
     * A complete visible write at the child path wins outright. Otherwise, if the server cache is
     * complete for that child, the pending compound write for the path is applied over the server
     * child. Otherwise null is returned, meaning the child's value cannot be built from what is
     * known here.
     */
    fun calcEventSnap(childKey: ChildKey, serverCache: CacheNode): Node? {
        val writeTree = owner as WriteTree
        val treePath = payload as Path
        val path = treePath.child(childKey)
        val shadowingNode = writeTree.visibleWrites.getCompleteNode(path)
        if (shadowingNode != null) {
            return shadowingNode
        }
        if (serverCache.isCompleteForChild(childKey)) {
            return writeTree.visibleWrites.childCompoundWrite(path)
                .applyTo(serverCache.indexedNode.node.getImmediateChild(childKey))
        }
        return null
    }

    /**
     * Posts errors as LoadErrorTask code 1, carrying the IOException and the cancelled flag, and
     * drops them when the period is not active.
     */
    override fun onLoadError(
        rendererIndex: Int,
        format: ChunkMetadata?,
        data: LoadEventInfo,
        dataSpec: RequestBundle,
        error: IOException,
        wasCancelled: Boolean
    ) {
        val key = getWindowAndPeriodId(rendererIndex, format)
        if (key != null) {
            (owner as MediaSourceList).eventHandler.post(LoadErrorTask(this, key, data, dataSpec, error, wasCancelled, 1))
        }
    }

    /**
     * Posts cancellations as MediaLoadDataTask code 0; onLoadRetried uses code 1 with the same
     * task type.
     */
    override fun onLoadCanceled(rendererIndex: Int, format: ChunkMetadata?, data: RequestBundle) {
        val key = getWindowAndPeriodId(rendererIndex, format)
        if (key != null) {
            (owner as MediaSourceList).eventHandler.post(MediaLoadDataTask(this, key, data, 0))
        }
    }

    override fun matchesQuery(child: Any?): Boolean {
        val record = child as UserWriteRecord
        val treePath = owner as Path
        // For a tree path a/b, visible records at a, a/b or a/b/c can match, while a record at a/c
        // cannot, since neither path lies inside the other.
        val recordPath = record.path
        // A record is skipped when its writeId is in the excluded list, or when it is hidden and
        // hidden writes are not included. Otherwise it matches when either path contains the other.
        return (record.isVisible || includeHidden) &&
            !(payload as List<*>).contains(record.writeId) &&
            (recordPath.contains(treePath) || treePath.contains(recordPath))
    }

    /**
     * Builds the complete children seen at the tree path. If a complete visible write covers the
     * path, its children alone are used, and a leaf write yields an empty node. Otherwise pending
     * writes are overlaid on each server child, and children written directly in the merge are
     * then added on top.
     */
    fun resolveCompleteChildren(completeServerChildren: Node): Node {
        val writeTree = owner as WriteTree
        val treePath = payload as Path
        var completeChildren: Node = EmptyNode.EMPTY
        val topLevelSet = writeTree.visibleWrites.getCompleteNode(treePath)
        if (topLevelSet != null) {
            if (!topLevelSet.isLeafNode()) {
                for (child in topLevelSet) {
                    completeChildren = completeChildren.updateImmediateChild(child.name, child.node)
                }
            }
            return completeChildren
        }
        // The compound write of pending visible changes below the tree path; each server child is
        // overlaid with its own sub-merge.
        val merge = writeTree.visibleWrites.childCompoundWrite(treePath)
        for (child in completeServerChildren) {
            val node = merge.childCompoundWrite(Path(child.name)).applyTo(child.node)
            completeChildren = completeChildren.updateImmediateChild(child.name, node)
        }
        // children written directly in the merge
        val written = ArrayList<NamedNode>()
        // A value at the merge root means a whole node was written there, so all of its children
        // count as written. Otherwise only direct child subtrees that carry their own value are
        // taken. Writes deeper than one level have effect only through the server-child loop
        // above.
        val tree = merge.writeTree
        val value = tree.value
        if (value != null) {
            for (child in value as Node) {
                written.add(NamedNode(child.name, child.node))
            }
        } else {
            for (entry in tree.children as Iterable<Map.Entry<*, *>>) {
                val subtree = entry.value as ImmutableTree<*>
                if (subtree.value != null) {
                    written.add(NamedNode(entry.key as ChildKey, subtree.value as Node))
                }
            }
        }
        // These run after the server-child loop, so a directly written child replaces the overlaid
        // server value of the same name.
        for (child in written) {
            completeChildren = completeChildren.updateImmediateChild(child.name, child.node)
        }
        return completeChildren
    }

    /**
     * Returns null when a complete visible write already exists at the child path. With no pending
     * merge below the path, the server child is returned as is; otherwise the merge is applied
     * over it.
     */
    fun calcCompleteChild(childKey: Path, existingEventSnap: Node?, existingServerSnap: Node?): Node? {
        val writeTree = owner as WriteTree
        val treePath = payload as Path
        Utilities.hardAssert(
            "Either existingEventSnap or existingServerSnap must exist",
            existingEventSnap != null || existingServerSnap != null
        )
        // The child key is itself a Path here, so it is appended rather than added as a single
        // child.
        val path = treePath.append(childKey)
        if (writeTree.visibleWrites.getCompleteNode(path) != null) {
            return null
        }
        val childMerge = writeTree.visibleWrites.childCompoundWrite(path)
        if (childMerge.writeTree.isEmpty()) {
            return existingServerSnap!!.getChild(childKey)
        }
        return childMerge.applyTo(existingServerSnap!!.getChild(childKey))
    }

    /**
     * Posts completion as LoadEventTask code 1; onLoadStarted uses 0 and onLoadFinished uses 2.
     */
    override fun onLoadCompleted(rendererIndex: Int, format: ChunkMetadata?, data: LoadEventInfo, dataSpec: RequestBundle) {
        val key = getWindowAndPeriodId(rendererIndex, format)
        if (key != null) {
            (owner as MediaSourceList).eventHandler.post(LoadEventTask(this, key, data, dataSpec, 1))
        }
    }

    /**
     * Keeps only changes of the requested event type and sorts them with a comparator built on
     * this handler. It then emits one event per change for every registration that responds to the
     * type, change by change, in sorted order. For all types except 5 and 1, the change is rebuilt
     * with the name of its previous child in the event cache. Each event is created with the
     * QuerySpec held in payload.
     */
    fun addIndexedChanges(
        events: ArrayList<Any?>,
        eventType: Int,
        changes: ArrayList<*>,
        registrations: List<*>,
        eventCache: IndexedNode
    ) {
        val sorted = ArrayList<Change>()
        for (x in changes) {
            val change = x as Change
            if (EnumOrdinals.equal(change.eventType, eventType)) {
                sorted.add(change)
            }
        }
        Collections.sort(sorted, ChangeComparator(this))
        for (change in sorted) {
            for (item in registrations) {
                val registration = item as EventRegistration
                if (registration.respondsTo(eventType)) {
                    val newChange: Change
                    // changes of types 5 and 1 are passed on without a predecessor lookup
                    if (!EnumOrdinals.equal(change.eventType, 5) && !EnumOrdinals.equal(change.eventType, 1)) {
                        val childKey = change.childKey
                        val childNode = change.indexedNode.node
                        val index = owner as Index
                        val nodeIndex = eventCache.index
                        // The event cache must be indexed by key or by the query's own index; any
                        // other index makes previous-child lookups meaningless, so the call fails.
                        if (!nodeIndex.equals(KeyIndex.INSTANCE) && !nodeIndex.equals(index)) {
                            throw IllegalArgumentException("Index not available in IndexedNode!")
                        }
                        // Indexing is built on demand, so it must happen before `indexed` is read
                        // below.
                        eventCache.ensureIndexed()
                        val prevName: ChildKey?
                        if (com.google.android.gms.common.internal.s0_2.j(eventCache.indexed, IndexedNode.FALLBACK)) {
                            prevName = eventCache.node.getPredecessorChildKey(childKey)
                        } else {
                            val indexed = eventCache.indexed
                            val target = NamedNode(childKey, childNode)
                            val predecessor = indexed.map.getPredecessorKey(target) as NamedNode?
                            prevName = if (predecessor != null) predecessor.name else null
                        }
                        newChange = Change(change.eventType, change.indexedNode, change.childKey, prevName, change.oldIndexedNode)
                    } else {
                        newChange = change
                    }
                    events.add(registration.createEvent(newChange, payload as QuerySpec))
                }
            }
        }
    }

    /**
     * Caches one serializer lookup per class so the factory normally runs once per class. Kind 26
     * keeps each result behind a soft reference, recomputed under the reference's lock if memory
     * pressure clears it. Other kinds use putIfAbsent, so racing threads may each run the factory,
     * but all return the entry that was stored first. A null serializer is cached inside its
     * CacheEntry too, so classes without one are not looked up again.
     */
    fun getCachedInstance(key: KClass<*>): Serializer? {
        if (kind == 26) {
            val ref = (owner as ClassValueReferences).get(key.java) as MutableSoftReference
            var cached = ref.reference.get()
            if (cached == null) {
                synchronized(ref) {
                    cached = ref.reference.get()
                    if (cached == null) {
                        cached = CacheEntry((payload as (KClass<*>) -> Serializer?).invoke(key))
                        ref.reference = SoftReference(cached)
                    }
                }
            }
            return (cached as CacheEntry).serializer
        } else {
            val map = owner as ConcurrentHashMap<Class<*>, Any>
            val type = key.java
            var cached = map.get(type)
            if (cached == null) {
                cached = CacheEntry((payload as (KClass<*>) -> Serializer?).invoke(key))
                val previous = map.putIfAbsent(type, cached)
                if (previous != null) {
                    cached = previous
                }
            }
            return (cached as CacheEntry).serializer
        }
    }

    override fun onLoadFinished(rendererIndex: Int, format: ChunkMetadata?, data: LoadEventInfo, dataSpec: RequestBundle) {
        val key = getWindowAndPeriodId(rendererIndex, format)
        if (key != null) {
            (owner as MediaSourceList).eventHandler.post(LoadEventTask(this, key, data, dataSpec, 2))
        }
    }

    /**
     * First finds or creates the per-class ParametrizedCacheEntry, in the same two ways as
     * getCachedInstance. Then it caches the factory's outcome per list of argument types.
     * runCatching turns a thrown exception into a failed Result, and that failure is stored and
     * returned on later calls just like a success. For example, asking twice for a class with
     * types [String] runs the factory at most once, unless two threads race before the first
     * putIfAbsent.
     */
    fun getOrCreateDeferred(key: KClass<*>, types: ArrayList<KType>): Result<Serializer?> {
        val entry: ParametrizedCacheEntry
        if (kind == 27) {
            val ref = (owner as ClassValueReferences).get(key.java) as MutableSoftReference
            var cached = ref.reference.get()
            if (cached == null) {
                val factory: () -> Any = { ParametrizedCacheEntry() }
                synchronized(ref) {
                    cached = ref.reference.get()
                    if (cached == null) {
                        cached = factory.invoke()
                        ref.reference = SoftReference(cached)
                    }
                }
            }
            entry = cached as ParametrizedCacheEntry
        } else {
            val map = owner as ConcurrentHashMap<Class<*>, Any>
            val type = key.java
            var cached = map.get(type)
            if (cached == null) {
                cached = ParametrizedCacheEntry()
                val previous = map.putIfAbsent(type, cached)
                if (previous != null) {
                    cached = previous
                }
            }
            entry = cached as ParametrizedCacheEntry
        }
        // results are cached per list of wrapped argument types, failures included
        val wrappedTypes = types.map { KTypeWrapper(it) }
        val serializers = entry.serializers
        var stored = serializers.get(wrappedTypes)
        if (stored == null) {
            val created = runCatching {
                (payload as (KClass<*>, List<KType>) -> Serializer?).invoke(key, types)
            }
            // If another thread stored a result first, its value is returned and this thread's
            // result is discarded.
            stored = serializers.putIfAbsent(wrappedTypes, created) ?: created
        }
        return stored
    }

    override fun onLoadRetried(rendererIndex: Int, format: ChunkMetadata?, data: RequestBundle) {
        val key = getWindowAndPeriodId(rendererIndex, format)
        if (key != null) {
            (owner as MediaSourceList).eventHandler.post(MediaLoadDataTask(this, key, data, 1))
        }
    }

    /**
     * Returns the server node only once the cache is fully initialized, and null before that.
     */
    fun getServerSnapIfComplete(): Node? {
        val serverCache = owner as CacheNode
        if (serverCache.fullyInitialized) {
            return serverCache.indexedNode.node
        }
        return null
    }

    /**
     * Continuation on the task that fetches the site key for the tenant held in payload. A failed
     * task becomes a failed task carrying an AuthException with the original message. On success,
     * the site key must split on '/' into exactly four pieces, and the fourth piece is used. For
     * "a/b/c/d" that piece is "d". For "a/b/c" there is no fourth piece, so the result is a
     * failure naming the whole key.
     */
    override fun then(task: Task<Any?>): Any? {
        if (!task.isSuccessful) {
            val exception = task.exception
            com.google.android.gms.common.internal.s0_2.g(exception)
            val message = exception!!.message
            com.google.android.gms.common.internal.s0_2.g(message)
            return Tasks.forException<Any>(AuthException(message))
        }
        val result = task.result as zzahs
        val siteKey = result.zza()
        // When zzac.zzc accepts the site key, the continuation fails with an AuthException that
        // names the tenant.
        if (zzac.zzc(siteKey)) {
            return Tasks.forException<Any>(AuthException("No Recaptcha Enterprise siteKey configured for tenant/project ${payload as String}"))
        }
        // the site key is the last of four '/'-separated parts
        val pieces = zzt.zza('/').zza(siteKey as CharSequence)
        val key = if (pieces.size != 4) null else pieces[3]
        if (TextUtils.isEmpty(key)) {
            return Tasks.forException<Any>(Exception("Invalid siteKey format $siteKey"))
        }
        // Level 4 is Log.INFO, so the success line is written only when the tag is loggable at
        // INFO.
        if (Log.isLoggable("RecaptchaHandler", 4)) {
            Log.i("RecaptchaHandler", "Successfully obtained site key for tenant ${payload as String}")
        }
        val handler = owner as RecaptchaHandler
        val app = handler.firebaseApp as FirebaseApp
        // The app is checked before its context is read, so a deleted app fails here before any
        // Recaptcha client is fetched.
        app.checkNotDeleted()
        val application = app.appContext as Application
        val clientTask = Recaptcha.fetchTaskClient(application, key!!)
        val tenant = payload as String
        // The site-key config and the tenant's client task are stored together under the handler's
        // lock. This means other code taking that lock never sees one updated without the other.
        synchronized(handler.lock) {
            handler.siteKeyConfig = result
            (handler.clientTasks as HashMap<String, Any?>).put(tenant, clientTask)
            return clientTask
        }
    }

    /**
     * Kind 20 prints the first nine entries of the variable's goalStrengthVector, for example "[
     * 0.0 1.0 ... ] " followed by the variable. A null variable gives "[ ] null", and other kinds
     * use the default Object text.
     */
    override fun toString(): String {
        if (kind == 20) {
            val variable = payload as SolverVariable?
            var str = "[ "
            if (variable != null) {
                for (index in 0 until 9) {
                    str = str + (payload as SolverVariable).goalStrengthVector[index] + " "
                }
            }
            return str + "] " + payload
        } else {
            return super.toString()
        }
    }

    /**
     * Maps a child window and period to the parent's numbering. A null period id keeps the period
     * null and only shifts the window. A non-null id must match an active period by
     * windowSequenceNumber, or null is returned and the calling load callback drops the event. For
     * example, window 2 with firstWindowIndexInChild 5 gives 7.
     */
    fun getWindowAndPeriodId(
        windowIndex: Int,
        mediaPeriodId: ChunkMetadata?
    ): Pair<Int, ChunkMetadata?>? {
        val holder = payload as MediaSourceHolder
        var childPeriodId: ChunkMetadata? = null
        if (mediaPeriodId != null) {
            var index = 0
            while (index < holder.activeMediaPeriodIds.size) {
                if ((holder.activeMediaPeriodIds[index] as ChunkMetadata).windowSequenceNumber == mediaPeriodId.windowSequenceNumber) {
                    // the child's period uid pairs the holder's uid with the original one
                    childPeriodId = mediaPeriodId.copyWithPeriodUid(Pair.create(holder.uid, mediaPeriodId.periodUid))
                    break
                }
                index++
            }
            if (childPeriodId == null) return null
        }
        return Pair.create(windowIndex + holder.firstWindowIndexInChild, childPeriodId)
    }

    fun dispatchUpdate(write: String) {
        val executor: Executor = owner as ScheduledExecutorService
        val listener = payload as TokenChangeListener
        // execute queues the runnable to run as soon as the scheduler is free, with no delay.
        executor.execute(TokenRunnable(listener, write, 0))
    }

    /**
     * Stores the requested padding on the card, then passes each side added to the matching side
     * of the card's rectangle. For example, a left padding of 8 and a left inset of 4 passes 12.
     */
    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = owner as CardView
        cardView.e.set(left, top, right, bottom)
        val insets = cardView.d
        CardView.a(
            cardView,
            left + insets.left,
            top + insets.top,
            right + insets.right,
            bottom + insets.bottom
        )
    }

    /**
     * Returns the complete visible write at the tree path extended by the given path, or null when
     * none covers it.
     */
    fun getSnapAt(path: Path): Node? {
        val writeTree = owner as WriteTree
        val fullPath = (payload as Path).append(path)
        return writeTree.visibleWrites.getCompleteNode(fullPath)
    }

    /**
     * Returns a new kind 25 handler whose payload is a fresh CacheNode from the arguments and
     * whose owner is this handler's CacheNode. It uses the flag overload because that one takes
     * payload before owner.
     */
    fun withLimits(node: IndexedNode, complete: Boolean, filtered: Boolean): MultiHandler {
        return MultiHandler(25, CacheNode(node, complete, filtered), owner as CacheNode, false)
    }

    /**
     * Builds a new ContextClient on each call from the module holder's context and the settings
     * supplied by the provider in owner.
     */
    override fun get(): Any? {
        val context = ((payload as ContextModule).holder as ContextHolder).context
        val settings = (owner as Provider<*>).get()
        return ContextClient(context, settings as ClientSettings)
    }
}
