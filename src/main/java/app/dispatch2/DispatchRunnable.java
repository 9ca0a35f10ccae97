/*
 * Packs many unrelated deferred jobs into one Runnable. Each instance pairs a target object with
 * an integer type, and run() switches on that type, casts the target to the class that case
 * expects, and performs one step on it. The jobs cover view animation and auto-scrolling, value
 * delivery under a lock, menu rebuilding, measurement and upload bookkeeping, wake lock release,
 * RPC and billing timeouts, connection idle checks, drawer peeking, repository start-up with write
 * replay, and a reference-cleaning loop. Several cases re-post the same instance with
 * postOnAnimation, so one object drives a frame-by-frame loop until a stop condition returns
 * without re-posting. Callers must pair each type with a matching target, since nothing is checked
 * before the cast.
 */
package app.dispatch2;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import action.PendingAction;
import app.dispatch3.DispatchingCallback;
import app.dispatch4.MultiHandler;
import app.parcel.ActivityTracker;
import app.parcel.AppComponent;
import app.parcel.AppInfo;
import app.parcel.BatchTimer;
import app.parcel.ClientInfoTask;
import app.parcel.ClientTask;
import app.parcel.ConfigFetcher;
import app.parcel.ConfigHolder;
import app.parcel.ConfigSource;
import app.parcel.ConsentStore;
import app.parcel.ControllerOptions;
import app.parcel.DefaultPersistence;
import app.parcel.DelayedPauseTask;
import app.parcel.DeviceUtils;
import app.parcel.EventProcessor;
import app.parcel.Flag;
import app.parcel.Flags;
import app.parcel.LifecycleController;
import app.parcel.LogComponent;
import app.parcel.LongPreference;
import app.parcel.MeasurementConnection;
import app.parcel.MeasurementStore;
import app.parcel.MetadataStore;
import app.parcel.NetworkWatcher;
import app.parcel.PendingTrigger;
import app.parcel.ServiceClient;
import app.parcel.SessionHolder;
import app.parcel.SessionRunnable;
import app.parcel.Settings;
import app.parcel.TaskRunner;
import app.parcel.UploadController;
import app.parcel.UploadTrigger;
import appbar.ToolbarMenuHost;
import appcheck.AppCheckHandler;
import autoscroll.ListAutoScroller;
import autoscroll.RampScroller;
import billing.BillingClientCore;
import billing.BillingEvent;
import billing.BillingEvents;
import billing.SetupTimeoutTask;
import cache.CacheSizePolicy;
import cleanup.CleanableReference;
import clock.WallClock;
import connection.ConnectionConfig;
import connection.PersistentLink;
import core.DataPath;
import core.DeferredValueProvider;
import core.InfoHolder;
import core.InfoKeys;
import core.MergeOperation;
import core.MergeSet;
import core.RepoAddress;
import core.RepoContext;
import core.Repository;
import core.ServerListener;
import core.ServerSnapshot;
import core.ServerValueResolver;
import core.SyncEngine;
import core.UserWrite;
import database.InvalidConfigException;
import drag.DragHelper;
import drawable.AnimatedStateDrawable;
import drawer.DrawerParams;
import drawer.PeekCallback;
import errors.IterationErrors;
import firebase.AppHandle;
import infoevents.InfoEventHandler;
import logging.LogSink;
import logs.ContentValuesBuilderKt;
import logs.DataLogger;
import menu.PanelMenu;
import net.ServerAddress;
import pager.LoopingPager;
import persistence.NoopPersistence;
import persistence.PersistenceLayer;
import persistence.TrackedQueryStore;
import platform.PlatformHooks;
import popup.PopupListView;
import provider.AppStateListener;
import provider.SqliteStorage;
import provider.TokenSource;
import refs.ReferenceReaper;
import snapshot.BlankNode;
import snapshot.DataNode;
import snapshot.NodeKey;
import strings.DebugLog;
import timing.PauseTimer;
import tokenevents.TokenChangeHandler;
import ui.ComposeHostView;
import util.ClockSource;
import util.PendingTree;
import util.TaskExecutor;
import viewutil.ViewHelper;
import wakelock.WakeLockRecord;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Holds no state beyond its two final fields, so one instance can be posted repeatedly. Types 0 to
 * 28 have their own case, and any other value falls to the dismiss-listener default.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run() and stays fixed for the lifetime of the instance.
     */
    public final int type;
    /**
     * Cast in run() to the class the chosen case needs. A mismatched pairing fails with
     * ClassCastException only when run, not at construction.
     */
    public final Object target;

    /**
     * General constructor. The argument order is target first, then type, which differs from the
     * field declaration order.
     */
    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Runs under the wake lock's own lock object, so the held check, the clearing and the release
     * happen as one step with respect to other code synchronizing on that lock. It logs an error
     * only when the lock is still held at timeout. The held state is re-read after clearPending,
     * so release runs only if the lock is still held after clearing. Forcing refCount to 1 before
     * release means a lock acquired several times, say refCount 3, is dropped by one release
     * instead of needing three.
     */
    private final void forceReleaseWakeLock() {
        WakeLockRecord wakeLock = (WakeLockRecord) this.target;
        synchronized (wakeLock.lock) {
            boolean held = wakeLock.isHeld();
            if (held) {
                Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                wakeLock.clearPending();
                held = wakeLock.isHeld();
                if (held) {
                    wakeLock.refCount = 1;
                    wakeLock.release();
                }
            }
        }
    }

    @Override
    public final void run() {
        // Each case ends with its own return and none falls through into the next, so a new case
        // needs its own return.
        switch (this.type) {
            case 0: {
                androidx.recyclerview.widget.g_2 scroller = (androidx.recyclerview.widget.g_2) this.target;
                ValueAnimator valueAnimator = scroller.z;
                // Only state values 1 and 2 continue; any other value returns with the animator
                // untouched. State 1 cancels the running animation first, while state 2 keeps the
                // animator and only retargets it.
                int state = scroller.A;
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                // Sets state 3 before restarting, so a later run of this case while the state is
                // still 3 returns early without touching the animator.
                scroller.A = 3;
                // Animates from whatever value the animator currently holds down to 0 over 500 ms,
                // so there is no jump: at a current value of 0.8 it runs 0.8 to 0.
                valueAnimator.setFloatValues(new float[]{((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f});
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            }
            case 1: {
                androidx.recyclerview.widget.l_2 helper = (androidx.recyclerview.widget.l_2) this.target;
                androidx.recyclerview.widget.k_2 callback = helper.m;
                // Works only while c is set. When it is null the case returns without re-posting,
                // which ends the frame loop.
                if (helper.c != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long lastScrollTime = helper.B;
                    long elapsed;
                    // B holds the time scrolling started, with Long.MIN_VALUE meaning not started,
                    // so the elapsed time passed to interpolation is 0 on the first scrolling
                    // frame.
                    if (lastScrollTime == Long.MIN_VALUE) {
                        elapsed = 0;
                    } else {
                        elapsed = currentTimeMillis - lastScrollTime;
                    }
                    int scrollY = 0;
                    RecyclerView.f_2 layoutManager = helper.r.getLayoutManager();
                    // The Rect is allocated once and then reused on every frame to receive the
                    // item decoration insets.
                    if (helper.A == null) {
                        helper.A = new Rect();
                    }
                    layoutManager.calculateItemDecorationsForChild(helper.c.itemView, helper.A);
                    int scrollX;
                    if (layoutManager.canScrollHorizontally()) {
                        // Horizontal overshoot. When h is negative, scrollX is how far the item's
                        // left edge (j plus h, less its left decoration) has crossed the left
                        // padding; with j 10, h -30, left inset 0 and padding 8 that is -20 - 0 -
                        // 8 = -28, which is kept. When h is positive, scrollX is how far the right
                        // edge plus decoration passes the inner right edge, kept only if positive.
                        // Every other case gives 0.
                        int left = (int) (helper.j + helper.h);
                        scrollX = (left - helper.A.left) - helper.r.getPaddingLeft();
                        if (!(helper.h < 0.0f) || scrollX >= 0) {
                            if (helper.h > 0.0f) {
                                scrollX = (left + helper.c.itemView.getWidth() + helper.A.right) - (helper.r.getWidth() - helper.r.getPaddingRight());
                                if (scrollX <= 0) {
                                    scrollX = 0;
                                }
                            } else {
                                scrollX = 0;
                            }
                        }
                    } else {
                        scrollX = 0;
                    }
                    if (layoutManager.canScrollVertically()) {
                        // The vertical axis uses k plus i the same way. It produces a negative
                        // overTop above the top padding or a positive overBottom below the bottom
                        // padding, and 0 when neither edge is crossed.
                        int top = (int) (helper.k + helper.i);
                        int overTop = (top - helper.A.top) - helper.r.getPaddingTop();
                        if (helper.i < 0.0f && overTop < 0) {
                            scrollY = overTop;
                        } else if (helper.i > 0.0f) {
                            int overBottom = (top + helper.c.itemView.getHeight() + helper.A.bottom) - (helper.r.getHeight() - helper.r.getPaddingBottom());
                            if (overBottom > 0) {
                                scrollY = overBottom;
                            }
                        }
                    }
                    // The raw overshoot goes through the callback's interpolateOutOfBoundsScroll
                    // together with the item size, the view size and the elapsed time, and the
                    // returned value replaces it. The callback may return 0, which counts as no
                    // scroll below.
                    if (scrollX != 0) {
                        scrollX = callback.interpolateOutOfBoundsScroll(helper.r, helper.c.itemView.getWidth(), scrollX, helper.r.getWidth(), elapsed);
                    }
                    if (scrollY != 0) {
                        scrollY = callback.interpolateOutOfBoundsScroll(helper.r, helper.c.itemView.getHeight(), scrollY, helper.r.getHeight(), elapsed);
                    }
                    // No scroll on either axis resets the start time to Long.MIN_VALUE and stops
                    // the loop by not re-posting, so the next drag past an edge starts its timing
                    // fresh.
                    if (scrollX == 0 && scrollY == 0) {
                        helper.B = Long.MIN_VALUE;
                        return;
                    }
                    // Records the start time only on the first frame that scrolls and leaves it
                    // fixed while scrolling continues, so elapsed keeps growing and the
                    // interpolation can speed up.
                    if (helper.B == Long.MIN_VALUE) {
                        helper.B = currentTimeMillis;
                    }
                    helper.r.scrollBy(scrollX, scrollY);
                    androidx.recyclerview.widget.r0_2 selected = helper.c;
                    if (selected != null) {
                        helper.m(selected);
                    }
                    helper.r.removeCallbacks(helper.s);
                    View view = helper.r;
                    WeakHashMap animators = ViewHelper.animatorMap;
                    // Re-posts this same instance for the next animation frame, keeping the scroll
                    // loop running until one of the exit conditions above returns.
                    view.postOnAnimation(this);
                }
                return;
            }
            case 2:
                ((StaggeredGridLayoutManager) this.target).checkForGaps();
                return;
            case 3: {
                androidx.lifecycle.f0_2 liveData = (androidx.lifecycle.f0_2) this.target;
                Object pending;
                // Reading f and resetting it to the static value k happen together under lock a,
                // so no other code holding that lock can see or write f between the two steps.
                // Method i then runs with the taken value after the lock has been released.
                synchronized (liveData.a) {
                    pending = liveData.f;
                    liveData.f = androidx.lifecycle.f0_2.k;
                }
                liveData.i(pending);
                return;
            }
            case 4: {
                ComposeHostView hostView = (ComposeHostView) this.target;
                // Removes any other queued post of this instance first, so only one simulated
                // event is sent per run.
                hostView.removeCallbacks(this);
                MotionEvent motionEvent = hostView.lastMotionEvent;
                // Without a stored event there is nothing to replay.
                if (motionEvent != null) {
                    boolean isMouse = true;
                    // Tool type 3 is MotionEvent.TOOL_TYPE_MOUSE.
                    if (motionEvent.getToolType(0) != 3) {
                        isMouse = false;
                    }
                    int actionMasked = motionEvent.getActionMasked();
                    // The replay is skipped once the pointer has gone away. For a mouse this is
                    // when the last action is ACTION_HOVER_EXIT (10) or ACTION_UP (1); for other
                    // tools it is only on ACTION_UP.
                    if (isMouse ? actionMasked != 10 && actionMasked != 1 : actionMasked != 1) {
                        int action;
                        // ACTION_HOVER_MOVE (7) and ACTION_HOVER_ENTER (9) are replayed as a hover
                        // move, and every other action as ACTION_MOVE (2). For example, a stored
                        // ACTION_DOWN is resent as a move.
                        if (actionMasked == 7 || actionMasked == 9) {
                            action = 7;
                        } else {
                            action = 2;
                        }
                        ComposeHostView view = (ComposeHostView) this.target;
                        view.sendSimulatedEvent(motionEvent, action, view.relayoutTime, false);
                        return;
                    }
                    return;
                }
                return;
            }
            case 5: {
                com.bumptech.glide.q_2 manager = (com.bumptech.glide.q_2) this.target;
                manager.d.d(manager);
                return;
            }
            case 6:
                ((UploadController) ((UploadTrigger) this.target).controller).processPendingWork();
                return;
            case 7: {
                ServiceClient client = ((MeasurementConnection) this.target).client;
                Context context = ((AppComponent) client.app).context;
                // Builds the component name from the app context and the measurement service class
                // name, and hands it to handleDisconnect as the service that went away.
                client.handleDisconnect(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            }
            case 8: {
                // Here the target is a TaskRunnable wrapping the connection, not the connection
                // itself as in case 7.
                ServiceClient client = ((MeasurementConnection) ((TaskRunnable) this.target).payload).client;
                TaskRunner taskRunner = ((AppComponent) client.app).taskRunner;
                // The runner is checked with ensureRegistered before the ClientTask of kind 0 is
                // posted to it, so the client work runs on that runner rather than on the calling
                // thread.
                AppComponent.ensureRegistered(taskRunner);
                taskRunner.post(new ClientTask(client, 0));
                return;
            }
            case 9: {
                DelayedPauseTask pauseTask = (DelayedPauseTask) this.target;
                LifecycleController lifecycleController = (LifecycleController) pauseTask.tracker.owner;
                // Background handling marks the app as backgrounded in the config and in the
                // controller, records the pause time when not on the service side, tells the
                // remote service, and may schedule a batch upload. Most steps check the worker
                // thread first, so this task must run on the worker thread.
                lifecycleController.checkOnWorkerThread();
                AppComponent app = (AppComponent) lifecycleController.app;
                LogComponent log = app.log;
                Context context = app.context;
                AppComponent.ensureRegistered(log);
                log.info.message("Application going to the background");
                ConfigHolder config = app.config;
                AppComponent.ensureInitialized(config);
                config.appBackgrounded.set(true);
                lifecycleController.checkOnWorkerThread();
                lifecycleController.inBackground = true;
                Settings settings = app.settings;
                // Pause timing and the activity tracker are touched only when settings do not
                // report the service side.
                if (!settings.isServiceSide()) {
                    long elapsedTime = pauseTask.elapsedTime;
                    PauseTimer pauseTimer = lifecycleController.pauseTimer;
                    pauseTimer.recordPause(elapsedTime, false, false);
                    ((ActivityTracker) pauseTimer.activityTracker).cancel();
                }
                long pausedAt = pauseTask.pauseTimestamp;
                AppComponent.ensureRegistered(log);
                log.verbose.messageWithArg(pausedAt, "Application backgrounded at: timestamp_millis");
                SessionHolder sessionHolder = app.sessionHolder;
                AppComponent.ensureStarted(sessionHolder);
                sessionHolder.checkOnWorkerThread();
                AppComponent holderApp = (AppComponent) sessionHolder.app;
                sessionHolder.checkInitialized();
                ServiceClient client = holderApp.serviceClient();
                client.checkOnWorkerThread();
                client.checkInitialized();
                // Older remote services are not sent the app info on backgrounding.
                sendAppInfo: {
                    // For example, a connected service whose getGmsVersion is 242599 breaks out of
                    // the block and goes straight to the batch-upload check. At 242600 or above,
                    // or when isConnectedService is false, the app info is built with true and
                    // sent as a ClientInfoTask of kind 2.
                    if (client.isConnectedService()) {
                        DeviceUtils clientUtils = ((AppComponent) client.app).utils;
                        AppComponent.ensureInitialized(clientUtils);
                        if (clientUtils.getGmsVersion() < 242600) {
                            break sendAppInfo;
                        }
                    }
                    ServiceClient infoClient = holderApp.serviceClient();
                    infoClient.checkOnWorkerThread();
                    infoClient.checkInitialized();
                    AppInfo appInfo = infoClient.buildAppInfo(true);
                    infoClient.runOnConnection(new ClientInfoTask(infoClient, appInfo, 2));
                }
                // Scheduling runs only when the sgtmBatchUpload flag is on. The delay is 1000 ms
                // when the package matches settings.overrideTarget, and otherwise the
                // uploadMinLatency flag value for this package.
                if (settings.isEnabled(null, Flags.sgtmBatchUpload)) {
                    DeviceUtils utils = app.utils;
                    AppComponent.ensureInitialized(utils);
                    long latency;
                    if (utils.matchesPackage(context.getPackageName(), settings.overrideTarget)) {
                        latency = 1000;
                    } else {
                        latency = settings.getLongFlag(context.getPackageName(), Flags.uploadMinLatency);
                    }
                    AppComponent.ensureRegistered(log);
                    log.debug.messageWithArg(latency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    AppComponent.ensureNotNull(app.batchScheduler);
                    app.batchScheduler.schedule(latency);
                }
                return;
            }
            case 10: {
                UploadController controller = (UploadController) this.target;
                // Must run on the task runner's worker thread. The upload components are built in
                // a fixed order, each initialized before it is stored on the controller, and the
                // settings receive the config source before the later stores are created.
                controller.getTaskRunner().checkOnWorkerThread();
                controller.networkWatcher = new NetworkWatcher(controller);
                MeasurementStore store = new MeasurementStore(controller);
                store.initialize();
                controller.store = store;
                ConfigSource configSource = controller.configSource;
                Settings settings = controller.getSettings();
                com.google.android.gms.common.internal.s0_2.g(configSource);
                settings.configSource = configSource;
                MetadataStore metadataStore = new MetadataStore(controller);
                metadataStore.initialize();
                controller.metadataStore = metadataStore;
                ConsentStore consentStore = new ConsentStore(controller);
                consentStore.initialize();
                controller.consentStore = consentStore;
                ConfigFetcher configFetcher = new ConfigFetcher(controller, 1);
                configFetcher.initialize();
                controller.configFetcher = configFetcher;
                EventProcessor eventProcessor = new EventProcessor(controller);
                eventProcessor.initialize();
                controller.eventProcessor = eventProcessor;
                controller.uploadTrigger = new UploadTrigger(controller);
                // A mismatch between registeredComponents and initializedComponents is only logged
                // as an error. Initialization still continues and the initialized flag is still
                // set.
                if (controller.registeredComponents != controller.initializedComponents) {
                    controller.getLog().error.messageWithArgs(controller.registeredComponents, "Not all upload components initialized", controller.initializedComponents);
                }
                // Set only after every component field above has been assigned, so once it reads
                // true the controller's component fields are all filled.
                controller.initialized.set(true);
                controller.getLog().debug.message("UploadController is now fully initialized");
                controller.getTaskRunner().checkOnWorkerThread();
                MeasurementStore cleanupStore = controller.store;
                UploadController.checkReady(cleanupStore);
                // Store cleanup runs before trigger-uri pruning and before pending work is
                // processed.
                cleanupStore.cleanup();
                MeasurementStore triggerStore = controller.store;
                UploadController.checkReady(triggerStore);
                triggerStore.checkOnWorkerThread();
                triggerStore.checkInitialized();
                // Pruning happens only when the store is available and triggerUriMaxAge is not 0,
                // so a value of 0 turns it off. The query deletes rows whose timestamp differs
                // from now by more than the max age in either direction: with a max age of
                // 86400000, a row stamped 25 hours ago is deleted and one stamped 23 hours ago
                // stays.
                if (triggerStore.isAvailable()) {
                    Flag maxAge = Flags.triggerUriMaxAge;
                    if (((Long) maxAge.get(null)).longValue() != 0) {
                        SQLiteDatabase database = triggerStore.getDatabase();
                        AppComponent app = (AppComponent) triggerStore.app;
                        int delete = database.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.get(null))});
                        if (delete > 0) {
                            LogComponent log = app.log;
                            AppComponent.ensureRegistered(log);
                            log.debug.messageWithArg(delete, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // First-open time is written only while it is still 0, so later runs keep the
                // first value.
                if (controller.metadataStore.firstOpenTime.get() == 0) {
                    LongPreference firstOpenTime = controller.metadataStore.firstOpenTime;
                    ((WallClock) controller.getClock()).getClass();
                    firstOpenTime.set(System.currentTimeMillis());
                }
                controller.processPendingWork();
                return;
            }
            case 11: {
                BatchTimer batchTimer = (BatchTimer) this.target;
                AppComponent app = (AppComponent) batchTimer.app;
                AppComponent.ensureNotNull(app.batchScheduler);
                // Schedules a batch upload using the initialUploadDelay flag value as the delay,
                // whereas case 9 uses its computed latency.
                app.batchScheduler.schedule((Long) Flags.initialUploadDelay.get(null));
                return;
            }
            case 12: {
                AppComponent app = (AppComponent) this.target;
                DeviceUtils utils = app.utils;
                SessionHolder sessionHolder = app.sessionHolder;
                AppComponent.ensureInitialized(utils);
                utils.checkOnWorkerThread();
                // Only eligibility value 1 proceeds. In that case any pending trigger task is
                // cancelled and a SessionRunnable of kind 3 runs on a new thread rather than the
                // worker thread. Every other value logs a warning and returns.
                if (utils.getTriggerEligibility() == 1) {
                    AppComponent.ensureStarted(sessionHolder);
                    sessionHolder.checkOnWorkerThread();
                    PendingTrigger trigger = sessionHolder.triggerTask;
                    if (trigger != null) {
                        trigger.cancel();
                    }
                    AppComponent.ensureStarted(sessionHolder);
                    new Thread(new SessionRunnable(sessionHolder, 3)).start();
                    return;
                }
                LogComponent log = app.log;
                AppComponent.ensureRegistered(log);
                log.warning.message("registerTrigger called but app not eligible");
                return;
            }
            case 13:
                ((PendingAction) this.target).execute();
                return;
            case 14: {
                ToolbarMenuHost host = (ToolbarMenuHost) this.target;
                Window.Callback callback = host.windowCallback;
                Menu menu = host.getMenu();
                PanelMenu panelMenu;
                // Only a PanelMenu can pause item-change dispatch; other Menu types are rebuilt
                // without pausing.
                if (menu instanceof PanelMenu) {
                    panelMenu = (PanelMenu) menu;
                } else {
                    panelMenu = null;
                }
                if (panelMenu != null) {
                    // Dispatch stays paused while the menu is cleared and refilled, so these
                    // changes are not dispatched one by one as they happen. The finally block
                    // resumes dispatch even if a callback throws.
                    panelMenu.stopDispatchingItemsChanged();
                }
                try {
                    menu.clear();
                    // Both onCreatePanelMenu and onPreparePanel for panel 0 must return true for
                    // the items to stay; if either returns false, the menu is left empty.
                    // onPreparePanel is not called when onCreatePanelMenu has already returned
                    // false.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (panelMenu != null) {
                        panelMenu.startDispatchingItemsChanged();
                    }
                }
            }
            case 15:
                ((DragHelper) this.target).setDragState(0);
                return;
            case 16:
                forceReleaseWakeLock();
                return;
            case 17: {
                AnimatedStateDrawable drawable = (AnimatedStateDrawable) this.target;
                // updateFrame(true) runs before invalidateSelf requests a redraw, so the redraw
                // shows the updated frame.
                drawable.updateFrame(true);
                drawable.invalidateSelf();
                return;
            }
            case 18: {
                IOException iOException = new IOException("TIMEOUT");
                // trySetException returns false when the task has already completed. The warning
                // is therefore logged only when this timeout actually ends the call, and a result
                // that arrived first is left as it is.
                if (((TaskCompletionSource) this.target).trySetException(iOException)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            }
            case 19: {
                LoopingPager pager = (LoopingPager) this.target;
                // The scroll state goes to 0 before populate, so populate runs with scrolling
                // already marked as finished.
                pager.setScrollState(0);
                pager.populate();
                return;
            }
            case 20: {
                SetupTimeoutTask timeoutTask = (SetupTimeoutTask) this.target;
                BillingClientCore client = timeoutTask.client;
                // On setup timeout, the connection state is reset to 0, the failure is logged with
                // codes 24 and 6 and serviceTimeout, and that same result is delivered to the
                // waiting caller.
                client.setConnectionState(0);
                BillingEvent result = BillingEvents.serviceTimeout;
                client.logFailure(24, 6, result);
                timeoutTask.deliverResult(result);
                return;
            }
            case 21: {
                PersistentLink link = (PersistentLink) this.target;
                link.inactivityTimer = null;
                link.getClass();
                long now = System.currentTimeMillis();
                // The link is interrupted only when it is idle and more than 60000 ms have passed
                // since the last write; otherwise doIdleCheck runs again. With lastWriteTime 1000
                // and now 62000, 62000 exceeds 61000, so an idle link is interrupted with
                // "connection_idle". At now 60500 it would be checked again instead.
                if (!link.isIdle() || now <= link.lastWriteTime + 60000) {
                    link.doIdleCheck();
                    return;
                } else {
                    link.interrupt("connection_idle");
                    return;
                }
            }
            case 22: {
                PeekCallback peekCallback = (PeekCallback) this.target;
                DrawerLayout drawerLayout = peekCallback.drawerLayout;
                int edgeSize = peekCallback.dragHelper.edgeSize;
                int gravity = peekCallback.gravity;
                // Gravity 3 is Gravity.LEFT. Any other gravity is handled as the right side using
                // gravity 5, Gravity.RIGHT.
                boolean leftEdge = gravity == 3;
                View drawer;
                int peekLeft;
                if (leftEdge) {
                    drawer = drawerLayout.d(3);
                    // The peek position is the left coordinate that leaves edgeSize pixels of the
                    // drawer showing. On the left, a drawer 300 wide with edgeSize 20 gets -300 +
                    // 20 = -280; on the right it is the layout width minus edgeSize, for example
                    // 1080 - 20 = 1060. With no drawer found on the left it is just edgeSize.
                    peekLeft = (drawer != null ? -drawer.getWidth() : 0) + edgeSize;
                } else {
                    drawer = drawerLayout.d(5);
                    peekLeft = drawerLayout.getWidth() - edgeSize;
                }
                // The drawer slides only if it is more hidden than the peek position (left of it
                // on the left side, right of it on the right side) and f returns 0 for it.
                if (drawer != null
                        && ((leftEdge && drawer.getLeft() < peekLeft) || (!leftEdge && drawer.getLeft() > peekLeft))
                        && drawerLayout.f(drawer) == 0) {
                    DrawerParams params = (DrawerParams) drawer.getLayoutParams();
                    peekCallback.dragHelper.smoothSlideViewTo(drawer, peekLeft, drawer.getTop());
                    // Marks the drawer as peeking in its layout params before the layout is
                    // invalidated for a redraw.
                    params.peeking = true;
                    drawerLayout.invalidate();
                    View otherDrawer = drawerLayout.d(gravity != 3 ? 3 : 5);
                    if (otherDrawer != null) {
                        drawerLayout.b(otherDrawer, true);
                    }
                    // A synthetic ACTION_CANCEL (action 3) is sent to every child once; s is then
                    // set so later peeks skip this step. The event is recycled only after the loop
                    // has finished.
                    if (!drawerLayout.s) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int child = 0; child < childCount; child++) {
                            drawerLayout.getChildAt(child).dispatchTouchEvent(obtain);
                        }
                        obtain.recycle();
                        drawerLayout.s = true;
                    }
                }
                return;
            }
            case 23: {
                com.google.android.gms.common.api.internal.z_2 settleTracker = (com.google.android.gms.common.api.internal.z_2) this.target;
                settleTracker.d = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settleTracker.f;
                DragHelper dragHelper = bottomSheetBehavior.P;
                if (dragHelper != null && dragHelper.isSettling()) {
                    settleTracker.b(settleTracker.c);
                } else if (bottomSheetBehavior.O == 2) {
                    bottomSheetBehavior.K(settleTracker.c);
                }
                return;
            }
            case 24: {
                View endIconView = ((TextInputLayout) this.target).d.h;
                // performClick runs the end icon's click handling, then
                // jumpDrawablesToCurrentState makes its state drawables show their end state at
                // once instead of animating the press.
                endIconView.performClick();
                endIconView.jumpDrawablesToCurrentState();
                return;
            }
            case 25: {
                Repository repo = (Repository) this.target;
                // Repository start-up builds the connection with token callbacks, chooses the
                // persistence layer, creates the server and info sync engines, replays saved user
                // writes, and sets the CONNECTED and AUTHENTICATED info keys to false.
                RepoAddress address = repo.repoInfo;
                String host = address.host;
                String namespace = address.namespace;
                boolean secure = address.secure;
                ServerAddress serverAddress = new ServerAddress(host, namespace, secure);
                RepoContext repoContext = repo.context;
                PlatformHooks platform = repoContext.getPlatform();
                LogSink logSink = repoContext.logSink;
                TokenSource authTokens = repoContext.authTokens;
                TaskExecutor authExecutor = repoContext.getExecutor();
                // Auth tokens and App Check tokens each get a DispatchingCallback of kind 9 on the
                // context's executor. Both go into the ConnectionConfig together with the SSL
                // cache directory.
                DispatchingCallback authCallback = new DispatchingCallback(9, authTokens, authExecutor);
                TokenSource appCheckTokens = repoContext.appCheckTokens;
                TaskExecutor appCheckExecutor = repoContext.getExecutor();
                DispatchingCallback appCheckCallback = new DispatchingCallback(9, appCheckTokens, appCheckExecutor);
                TaskExecutor executor = repoContext.getExecutor();
                boolean persistenceEnabled = repoContext.persistenceEnabled;
                String sdkVersion = repoContext.sdkVersion;
                AppHandle app = repoContext.app;
                app.checkNotDeleted();
                String applicationId = app.options.applicationId;
                // The SSL cache path is the app's private "sslcache" directory (mode 0 is
                // Context.MODE_PRIVATE), which getDir creates if it does not exist.
                String sslCacheDir = ((Context) repoContext.getPlatform().context).getApplicationContext().getDir("sslcache", 0).getAbsolutePath();
                ConnectionConfig connectionConfig = new ConnectionConfig(logSink, authCallback, appCheckCallback, executor, persistenceEnabled, sdkVersion, applicationId, sslCacheDir);
                platform.getClass();
                PersistentLink link = new PersistentLink(connectionConfig, serverAddress, repo);
                ((AppHandle) platform.app).addLifecycleListener(new AppStateListener(link));
                repo.connection = link;
                // Both token listeners are registered on the run loop's executor before initialize
                // is called on the connection.
                repoContext.authTokens.addTokenListener(repoContext.runLoop.executor, new TokenChangeHandler(repo, 29));
                repoContext.appCheckTokens.addTokenListener(repoContext.runLoop.executor, new AppCheckHandler(repo, 29));
                repo.connection.initialize();
                String repoHost = address.host;
                PersistenceLayer persistence;
                if (repoContext.persistenceEnabled) {
                    PlatformHooks keyRegistry = repoContext.platform;
                    keyRegistry.getClass();
                    String persistenceKey = repoContext.persistenceKey;
                    // The persistence key is scoped by host: host "h1" with key "k1" gives
                    // "h1_k1". A second repository on this platform object with the same host and
                    // key throws InvalidConfigException before any SqliteStorage is created for
                    // it.
                    String cacheKey = ContentValuesBuilderKt.join(repoHost, "_", persistenceKey);
                    HashSet usedKeys = (HashSet) keyRegistry.usedKeys;
                    if (usedKeys.contains(cacheKey)) {
                        throw new InvalidConfigException(DebugLog.concat("SessionPersistenceKey '", persistenceKey, "' has already been used."));
                    }
                    usedKeys.add(cacheKey);
                    SqliteStorage storage = new SqliteStorage((Context) keyRegistry.context, repoContext, cacheKey);
                    CacheSizePolicy cachePolicy = new CacheSizePolicy(4);
                    ClockSource clockSource = new ClockSource();
                    DefaultPersistence defaultPersistence = new DefaultPersistence();
                    persistence = defaultPersistence;
                    // A new DefaultPersistence starts its prune counter at 0, and one storage
                    // object is shared by the cache and the tracked-query store.
                    defaultPersistence.updatesSincePrune = 0;
                    defaultPersistence.storage = storage;
                    DataLogger persistenceLogger = repoContext.getLogger("Persistence");
                    defaultPersistence.logger = persistenceLogger;
                    defaultPersistence.trackedQueries = new TrackedQueryStore(storage, persistenceLogger, clockSource);
                    defaultPersistence.cachePolicy = cachePolicy;
                } else {
                    persistence = new NoopPersistence();
                }
                ServerSnapshot snapshot = new ServerSnapshot();
                // The server snapshot starts from the blank node. The info engine always gets a
                // NoopPersistence, while the server engine gets the persistence chosen above, so
                // only the server engine can use the SQLite storage.
                snapshot.root = BlankNode.instance;
                repo.serverSnapshot = snapshot;
                repo.infoData = new InfoHolder();
                repo.pendingTree = new PendingTree();
                NoopPersistence infoPersistence = new NoopPersistence();
                InfoEventHandler infoHandler = new InfoEventHandler(repo, 29);
                repo.infoSyncEngine = new SyncEngine(repoContext, infoPersistence, infoHandler);
                ServerListener serverListener = new ServerListener(repo);
                repo.serverSyncEngine = new SyncEngine(repoContext, persistence, serverListener);
                DataLogger logger = repo.logger;
                // Saved writes must come back in strictly rising id order. Ids 4, 7, 9 pass, but
                // 4, 4 or 7, 5 throws IllegalStateException. After the loop, nextWriteId is one
                // more than the last id, 10 in that example, so new writes continue after the
                // restored ones.
                List writes = persistence.loadUserWrites();
                HashMap serverValues = ServerValueResolver.generate(repo.serverClock);
                long lastWriteId = Long.MIN_VALUE;
                for (UserWrite write : (List<UserWrite>) writes) {
                    MultiHandler multiHandler = new MultiHandler(3, repo, write);
                    long writeId = write.writeId;
                    DataPath path = write.path;
                    if (lastWriteId >= writeId) {
                        throw new IllegalStateException("Write ids were not in order.");
                    }
                    repo.nextWriteId = writeId + 1;
                    // An overwrite is resent to the server as "p" with its value, then applied
                    // locally after its server values are resolved against the current server
                    // engine state. A merge takes the "m" path below instead.
                    if (write.isOverwrite()) {
                        if (logger.isDebugEnabled()) {
                            logger.debug(null, DebugLog.append(writeId, "Restoring overwrite with id "));
                        }
                        lastWriteId = writeId;
                        repo.connection.put("p", path.asString(), write.getOverwrite().getValue(true), null, multiHandler);
                        DataNode overwrite = write.getOverwrite();
                        SyncEngine serverEngine = repo.serverSyncEngine;
                        DataNode resolved = ServerValueResolver.resolveNode(overwrite, new DeferredValueProvider(serverEngine, path), serverValues);
                        repo.serverSyncEngine.applyUserOverwrite(write.path, write.getOverwrite(), resolved, write.writeId, false);
                        continue;
                    }
                    lastWriteId = writeId;
                    if (logger.isDebugEnabled()) {
                        logger.debug(null, DebugLog.append(lastWriteId, "Restoring merge with id "));
                    }
                    repo.connection.put("m", path.asString(), write.getMerge().getValueMap(), null, multiHandler);
                    // A merge is resent with its value map, then resolved and applied through a
                    // MergeOperation run inside a persistence transaction.
                    MergeSet resolvedMerge = ServerValueResolver.resolveMerge(write.getMerge(), repo.serverSyncEngine, path, serverValues);
                    SyncEngine serverEngine = repo.serverSyncEngine;
                    DataPath writePath = write.path;
                    MergeSet merge = write.getMerge();
                    long mergeWriteId = write.writeId;
                    List events = (List) serverEngine.persistence.runInTransaction(new MergeOperation(serverEngine, false, writePath, merge, mergeWriteId, resolvedMerge, 1));
                }
                NodeKey connectedKey = InfoKeys.CONNECTED;
                Boolean bool = Boolean.FALSE;
                repo.updateInfo(connectedKey, bool);
                repo.updateInfo(InfoKeys.AUTHENTICATED, bool);
                return;
            }
            case 26: {
                ListAutoScroller autoScroller = (ListAutoScroller) this.target;
                PopupListView listView = autoScroller.targetView;
                RampScroller scroller = autoScroller.scroller;
                // Each frame does work only while animating is set. A pending reset restarts the
                // ramp from now, with stopTime -1 meaning no stop has been requested and stopValue
                // 0.5.
                if (autoScroller.animating) {
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = currentAnimationTimeMillis;
                        scroller.stopTime = -1;
                        scroller.deltaTime = currentAnimationTimeMillis;
                        scroller.stopValue = 0.5f;
                    }
                    // The loop ends when a stop was requested and its ramp-down has passed, or
                    // when shouldAnimate returns false; clearing animating without re-posting
                    // stops it. For example, stopTime 1000 with rampDownDuration 500 ends it once
                    // the clock passes 1500.
                    if (scroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration
                            || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else {
                        // A one-time ACTION_CANCEL is sent to the list, so its touch handling
                        // receives a cancel before the first programmatic scroll.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            listView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A deltaTime of 0 means start() was never called. The reset branch above
                        // sets it to the current animation time.
                        if (scroller.deltaTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = scroller.getValueAt(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - scroller.deltaTime;
                        scroller.deltaTime = currentAnimationTimeMillis;
                        // The speed factor 4v - 4v² peaks at 1 when the ramp value v is 0.5, and
                        // is 0 at v 0 or v 1. With v 0.5, 16 ms elapsed and targetVelocityY 2, the
                        // delta is 16 * 1 * 2 = 32. The int cast truncates the product toward
                        // zero.
                        int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.targetVelocityY);
                        autoScroller.listTarget.scrollListBy(delta);
                        WeakHashMap animators = ViewHelper.animatorMap;
                        // Re-posts this same instance for the next animation frame while the ramp
                        // continues.
                        listView.postOnAnimation(this);
                    }
                }
                return;
            }
            case 27: {
                Iterator iterator = ((FirebaseAuth) this.target).c.iterator();
                // Returns when c has no elements. If it has any, the exception built by
                // IterationErrors.unexpected from the iterator is thrown.
                if (iterator.hasNext()) {
                    throw IterationErrors.unexpected(iterator);
                }
                return;
            }
            case 28: {
                ReferenceReaper reaper = (ReferenceReaper) this.target;
                reaper.getClass();
                // This loop returns only when the thread is interrupted, so this type must run on a
                // thread it can hold until then; each dequeued reference is cleaned in turn.
                while (true) {
                    try {
                        reaper.cleanup((CleanableReference) ((ReferenceQueue) reaper.queue).remove());
                    } catch (InterruptedException interrupted) {
                        // Restores the interrupt flag, which the InterruptedException cleared,
                        // before leaving, so code further up the thread can still see it.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            default: {
                // Reached for every type outside 0 to 28. It passes mDialog to
                // mOnDismissListener.onDismiss.
                androidx.fragment.app.i dialogFragment = (androidx.fragment.app.i) this.target;
                dialogFragment.mOnDismissListener.onDismiss(dialogFragment.mDialog);
                return;
            }
        }
    }

    // The flag is not used; this constructor always dispatches to the upload trigger.
    public DispatchRunnable(UploadTrigger uploadTrigger, boolean flag) {
        this.type = 6;
        this.target = uploadTrigger;
    }

    /**
     * Builds a type 10 task, so running it performs the full upload controller initialization in
     * case 10.
     */
    public DispatchRunnable(UploadController controller, ControllerOptions options) {
        this.type = 10;
        this.target = controller;
    }
}
