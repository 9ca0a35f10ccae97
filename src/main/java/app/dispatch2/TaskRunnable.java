/*
 * Bundles many unrelated small jobs into one Runnable. Each constructor stores an integer opcode
 * and two untyped operands, primary and secondary. run() switches on the opcode and casts the
 * operands to whatever that branch expects. Short branches call a private helper or a single
 * method on an operand; the measurement startup branch is written inline and runs a long fixed
 * sequence of initialization steps. Callers must pair each opcode with operands of the matching
 * types, since a mismatch only surfaces as a ClassCastException inside run(). Any opcode without
 * its own case falls to the default branch, which drains a worker's task queue.
 */
package app.dispatch2;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.google.android.gms.common.api.internal.o1_2;
import com.google.android.gms.internal.measurement.zzbq;
import com.google.android.gms.internal.measurement.zzcu;
import com.google.android.gms.internal.measurement.zzdd;
import com.google.android.gms.internal.measurement.zzin;
import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import app.parcel.ActionTask;
import app.parcel.AppComponent;
import app.parcel.AppIdProvider;
import app.parcel.AppInfo;
import app.parcel.AppMeasurementInit;
import app.parcel.AppServiceHolder;
import app.parcel.BaseAction;
import app.parcel.BundleRecord;
import app.parcel.ConfigHolder;
import app.parcel.ConsentSettings;
import app.parcel.ConsentState;
import app.parcel.ConsentStatus;
import app.parcel.ConsentType;
import app.parcel.ConsentUpdateTask;
import app.parcel.DelayedTask;
import app.parcel.EventInterceptor;
import app.parcel.FirstOpenState;
import app.parcel.Flags;
import app.parcel.HealthMonitorConfig;
import app.parcel.JobFinisher;
import app.parcel.JobHolder;
import app.parcel.LifecycleController;
import app.parcel.LogComponent;
import app.parcel.Logger2;
import app.parcel.MeasurementHelper;
import app.parcel.PendingFlag;
import app.parcel.PrefsListener;
import app.parcel.RecordUploadTask;
import app.parcel.ReferrerTask;
import app.parcel.ScionService;
import app.parcel.ScreenEvent;
import app.parcel.ScreenInfo;
import app.parcel.ServiceConnector;
import app.parcel.ServiceMetadata;
import app.parcel.SessionHolder;
import app.parcel.Settings;
import app.parcel.StateHolder;
import app.parcel.SystemTask;
import app.parcel.TaskQueue;
import app.parcel.TaskRunner;
import app.parcel.TriggerEntry;
import app.parcel.TriggerReceiver;
import app.parcel.UploadTask;

import app.version.ObjectWrapper;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs one of several small tasks, selected by {@link #opcode}.
 */
public final class TaskRunnable
  implements Runnable
{
  /**
   * First operand, fixed at construction. Its expected type depends on the opcode: for example a
   * PendingFlag for 6, an AppComponent for 8 and a LimitedWorker for the default branch.
   */
  public final Object primary;
  /**
   * Second operand. It is not final because the default branch overwrites it with each next task
   * pulled from the worker, so one instance can run a chain of tasks.
   */
  public Object secondary;
  /**
   * Selects the branch in run(). Set once by each constructor, either from the caller or as a
   * fixed value matching that constructor's operand types.
   */
  public final int opcode;
  
  /**
   * Fixed opcode 9, which sets or clears a property. The service holder is required non-null and
   * becomes primary; the state holder is stored as secondary without a check and is read only when
   * run() executes.
   */
  public TaskRunnable(AppServiceHolder paramAppServiceHolder, StateHolder paramStateHolder)
  {
    this.opcode = 9;
    this.secondary = paramStateHolder;
    Objects.requireNonNull(paramAppServiceHolder);
    this.primary = paramAppServiceHolder;
  }
  
  /**
   * Generic form that stores the operands in argument order. The caller must choose the opcode
   * whose branch casts primary and secondary to these objects' actual types.
   */
  public TaskRunnable(int paramInt, Object paramObject1, Object paramObject2)
  {
    this.opcode = paramInt;
    this.primary = paramObject1;
    this.secondary = paramObject2;
  }
  
  /**
   * Like the three-argument form, but the operands are stored in reverse order: the first object
   * becomes secondary and the second becomes primary. Branches such as 3, 4, 14 and 15 read their
   * operands in this arrangement.
   */
  public TaskRunnable(int paramInt, Object paramObject1, Object paramObject2, boolean paramBoolean)
  {
    this.opcode = paramInt;
    this.secondary = paramObject1;
    this.primary = paramObject2;
  }
  
  /**
   * Fixed opcode 19. primary holds the runnable to queue and secondary holds the ScionService
   * whose pending list receives it.
   */
  public TaskRunnable(ObjectWrapper paramObjectWrapper, ScionService paramScionService, Runnable paramRunnable)
  {
    this.opcode = 19;
    this.secondary = paramScionService;
    this.primary = paramRunnable;
  }
  
  /**
   * Fixed opcode 7. secondary is the referrer binder interface that is queried, and primary is the
   * referrer task that supplies the package name and the owning component.
   */
  public TaskRunnable(ReferrerTask paramReferrerTask, zzbq paramzzbq, ReferrerTask paramReferrerTask2)
  {
    this.opcode = 7;
    this.secondary = paramzzbq;
    this.primary = paramReferrerTask;
  }
  
  /**
   * Fixed opcode 10, which answers a session-id request. The session holder must be non-null; the
   * zzcu callback later receives either the id or null.
   */
  public TaskRunnable(SessionHolder paramSessionHolder, zzcu paramzzcu)
  {
    this.opcode = 10;
    this.secondary = paramzzcu;
    Objects.requireNonNull(paramSessionHolder);
    this.primary = paramSessionHolder;
  }
  
  /**
   * Fixed opcode 16, which sends the current screen. The upload task is required non-null, but the
   * screen info may be null; sendCurrentScreen handles that case separately.
   */
  public TaskRunnable(UploadTask paramUploadTask, ScreenInfo paramScreenInfo)
  {
    this.opcode = 16;
    this.secondary = paramScreenInfo;
    Objects.requireNonNull(paramUploadTask);
    this.primary = paramUploadTask;
  }
  
  /**
   * Forwards the current screen to the bound service through setCurrentScreen, always passing the
   * app's own package name. If the upload task has no service, an error is logged and nothing is
   * sent. A null ScreenInfo is sent as instance id 0 with a null name and class. markServiceUsed
   * runs only after a call that returns normally; a RemoteException skips it and is logged
   * instead.
   */
  private final void sendCurrentScreen()
  {
    UploadTask localUploadTask = (UploadTask)this.primary;
    ScreenEvent localScreenEvent = localUploadTask.service;
    AppComponent localAppComponent = (AppComponent)localUploadTask.owner;
    if (localScreenEvent == null)
    {
      LogComponent localLogComponent = localAppComponent.logger;
      // checkReady is called on a component just before it is used, both here and throughout this
      // file.
      AppComponent.checkReady(localLogComponent);
      localLogComponent.error.log("Failed to send current screen to service");
      return;
    }
    try
    {
      ScreenInfo localScreenInfo = (ScreenInfo)this.secondary;
      if (localScreenInfo == null)
      {
        localScreenEvent.setCurrentScreen(0L, null, null, localAppComponent.context.getPackageName());
        localUploadTask.markServiceUsed();
        return;
      }
      // The instance id, name and class name are all taken from the same ScreenInfo, so all three
      // describe one screen.
      localScreenEvent.setCurrentScreen(localScreenInfo.instanceId, localScreenInfo.name, localScreenInfo.className, localAppComponent.context.getPackageName());
      localUploadTask.markServiceUsed();
      return;
    }
    catch (RemoteException localRemoteException)
    {
      LogComponent localLogComponent = localAppComponent.logger;
      AppComponent.checkReady(localLogComponent);
      localLogComponent.error.logArg(localRemoteException, "Failed to send current screen to the service");
    }
  }
  
  /**
   * Handles a failed or lost connection. It first drops the service reference, then uses the error
   * code to choose how to reconnect. Code 7777 schedules a delayed retry; the single-thread
   * executor for that is created on first use and kept on the upload task for later retries. Any
   * other code calls reconnect immediately.
   */
  private final void handleConnectionResult()
  {
    UploadTask localUploadTask = ((ActionTask)this.primary).uploadTask;
    // The reference is cleared before either reconnect path runs, so null checks on service, such
    // as the one in sendCurrentScreen, see no service until a new one is set.
    localUploadTask.service = null;
    if (((connstatus.ConnectionStatus)this.secondary).errorCode == 7777)
    {
      if (localUploadTask.reconnectExecutor == null) {
        localUploadTask.reconnectExecutor = Executors.newScheduledThreadPool(1);
      }
      // The retry is a DispatchRunnable with code 8 wrapping this runnable. Its delay is
      // Flags.serviceReconnectDelay in milliseconds; for example, a flag value of 5000 retries
      // five seconds later.
      localUploadTask.reconnectExecutor.schedule(new DispatchRunnable(this, 8), ((Long)Flags.serviceReconnectDelay.get(null)).longValue(), TimeUnit.MILLISECONDS);
      return;
    }
    localUploadTask.reconnect();
  }
  
  /**
   * Completes a job: logs that the last upload request was processed, then asks the JobFinisher
   * stored in the wrapper's value to finish the job parameters held in primary.
   */
  private final void reportJobDone()
  {
    ObjectWrapper localObjectWrapper = (ObjectWrapper)this.secondary;
    JobParameters localJobParameters = (JobParameters)this.primary;
    Log.v("FA", "[sgtm] AppMeasurementJobService processed last Scion upload request.");
    ((JobFinisher)localObjectWrapper.value).finishJob(localJobParameters);
  }
  
  /**
   * Completes a background load on the loader that owns the task. A cancelled task matters only if
   * it is the loader's cancellingTask; in that case the slot is cleared and a pending task is
   * started. A finished task that is no longer the running task is handled the same way. If it is
   * still running and the loader is not abandoned, the result goes to the listener. The task ends
   * with status 3 on every path.
   */
  private final void finishLoad()
  {
    loadtask.LoadTask localLoadTask = (loadtask.LoadTask)this.primary;
    Object localResult = this.secondary;
    if (localLoadTask.cancelled.get())
    {
      asyncload.AsyncLoader localLoader = localLoadTask.loader;
      if (localLoader.cancellingTask == localLoadTask)
      {
        SystemClock.uptimeMillis();
        // cancellingTask is cleared before executePendingTask is called, so that call never sees
        // this task still marked as being cancelled.
        localLoader.cancellingTask = null;
        localLoader.executePendingTask();
      }
    }
    else
    {
      asyncload.AsyncLoader localLoader = localLoadTask.loader;
      // Only the task that is still the loader's runningTask may deliver a result; a replaced
      // task's result is dropped here.
      if (localLoader.runningTask != localLoadTask)
      {
        if (localLoader.cancellingTask == localLoadTask)
        {
          SystemClock.uptimeMillis();
          localLoader.cancellingTask = null;
          localLoader.executePendingTask();
        }
      }
      else if (!localLoader.abandoned)
      {
        SystemClock.uptimeMillis();
        // runningTask is cleared before delivery, so the loader holds no running task while the
        // listener handles the result.
        localLoader.runningTask = null;
        resultobserve.ResultObserver localObserver = localLoader.listener;
        if (localObserver != null) {
          // Delivery happens immediately only on the main looper. From any other thread the result
          // is passed to deliverLater, and a null listener skips delivery entirely.
          if (Looper.myLooper() == Looper.getMainLooper()) {
            localObserver.deliverNow(localResult);
          } else {
            localObserver.deliverLater(localResult);
          }
        }
      }
    }
    // This is set even when the result was dropped or the task was cancelled, so every path leaves
    // the task in status 3.
    localLoadTask.status = 3;
  }
  
  /**
   * Routes a finished future's outcome to the callback. A future implementing FailureAccess is
   * asked for its failure first, which avoids going through exceptions. Otherwise getDone fetches
   * the value: an ExecutionException is unwrapped to its cause, any other Throwable is passed on
   * unchanged, and only a normal return reaches onSuccess.
   */
  private final void deliverFutureResult()
  {
    futures.ResultCallback localCallback = (futures.ResultCallback)this.primary;
    futures.PendingResult localFuture = (futures.PendingResult)this.secondary;
    if ((localFuture instanceof futurefailure.FailureAccess))
    {
      // A null here means no failure is recorded, so control falls through to reading the value.
      Throwable localFailure = ((futurefailure.FailureAccess)localFuture).tryGetFailure();
      if (localFailure != null)
      {
        localCallback.onFailure(localFailure);
        return;
      }
    }
    Object localObject;
    try
    {
      localObject = windowstyle.WindowStyleHelper.getDone(localFuture);
    }
    catch (ExecutionException localExecutionException)
    {
      // The callback receives the cause rather than the wrapper, so it sees the same failure it
      // would receive on the FailureAccess path.
      localCallback.onFailure(localExecutionException.getCause());
      return;
    }
    catch (Throwable localThrowable)
    {
      localCallback.onFailure(localThrowable);
      return;
    }
    // Reached only when getDone returns normally; a null value still counts as success.
    localCallback.onSuccess(localObject);
  }
  
  /**
   * Resumes the continuation held in secondary with the value held in primary. Opcode 22 calls
   * resumeOn with the operand roles swapped and a dispatcher as the argument.
   */
  private final void resumeContinuation()
  {
    ((coroutinecore.TaskContinuation)this.secondary).resumeOn((coroutineflow.ResumeValue)this.primary);
  }
  
  /**
   * Runs after the first frame is drawn, on the main thread. It marks first draw done on the
   * startup tracker singleton and flags the draw listener's tracker as drawn. It then removes the
   * listener held in secondary from the view's tree observer and clears the tracker's listener
   * list, so further frames do not call it again.
   */
  private final void onFirstDraw()
  {
    startupmetrics.StartupTracker localStartupTracker = startupmetrics.StartupTracker.getInstance();
    localStartupTracker.getClass();
    // This assertion comes before any state changes, so a call from another thread fails before
    // anything is marked as drawn.
    threadcheck.ThreadChecks.assertMainThread();
    localStartupTracker.firstDrawDone.set(true);
    ((tracking.DrawListener)this.primary).tracker.drawn = true;
    View localView = ((tracking.DrawListener)this.primary).view;
    tracking.DrawListener localDrawListener = (tracking.DrawListener)this.secondary;
    localView.getViewTreeObserver().removeOnDrawListener(localDrawListener);
    ((tracking.DrawListener)this.primary).tracker.listeners.clear();
  }
  
  /**
   * Handles the binder delivered when the messenger service connects. Everything happens under the
   * queue's lock so that state changes and request handling stay consistent. A non-null binder is
   * wrapped in a MessengerWrapper, the state moves to 2, and a QueueTask with code 0 is submitted
   * to the client's executor. A wrapping failure or a null binder fails the queue with a message
   * instead.
   */
  private final void onMessengerConnected()
  {
    json.RequestQueue localQueue = (json.RequestQueue)this.secondary;
    IBinder localBinder = (IBinder)this.primary;
    synchronized (localQueue)
    {
      if (localBinder != null)
      {
        try
        {
          localQueue.messenger = new ipcbinder.MessengerWrapper(localBinder);
        }
        catch (RemoteException localRemoteException)
        {
          // The queue is failed with the RemoteException's message, and state is never set to 2.
          localQueue.fail(localRemoteException.getMessage());
          return;
        }
        // State 2 is set only after messenger has been assigned, so any code that finds state 2
        // also finds a messenger.
        localQueue.state = 2;
        ((ScheduledExecutorService)localQueue.client.executor).execute(new json.QueueTask(localQueue, 0));
        return;
      }
      localQueue.fail("Null service connection");
    }
  }
  
  /**
   * Fails a request that received no response in time. The id is looked up again under the queue
   * lock, and if the request is no longer pending the method returns without doing anything.
   * Otherwise the request is removed, failed with a RequestException, and stopIfIdle is called so
   * the queue can stop when nothing else is pending.
   */
  private final void timeoutRequest()
  {
    json.RequestQueue localQueue = (json.RequestQueue)this.secondary;
    int i1 = ((json.Request2)this.primary).id;
    synchronized (localQueue)
    {
      json.Request2 localRequest = (json.Request2)localQueue.pending.get(i1);
      if (localRequest == null) {
        return;
      }
      Log.w("MessengerIpcClient", "Timing out request: " + i1);
      // Removing the request before failing it means a second timeout for the same id finds
      // nothing and returns early.
      localQueue.pending.remove(i1);
      localRequest.fail(new json.RequestException("Timed out waiting for response", null));
      localQueue.stopIfIdle();
    }
  }
  
  /**
   * Starts a database transaction on a path. It logs the path, warns once per repository when
   * persistence is enabled, and registers a value listener for the path. It then builds a
   * TransactionEntry with the next order number and runs the handler on a mutable copy of the
   * current complete node. On failure it posts an event carrying the error and a snapshot of the
   * input. On success it queues the entry in the transaction tree, resolves server values, applies
   * an overwrite under a new write id, then sends ready transactions and prunes the tree.
   */
  private final void runTransaction()
  {
    // The value holder's first field is the repository and its second field is the path the
    // transaction targets.
    holders.ValueHolder localRef = (dbapi.DbRef)this.primary;
    dbcore.Repository localRepository = (dbcore.Repository)localRef.first;
    dbcore.Path localPath = (dbcore.Path)localRef.second;
    dbapi.TxHandler localHandler = (dbapi.TxHandler)this.secondary;
    dblog.LogWrapper localTxLogger = localRepository.txLogger;
    if (localTxLogger.logsDebug()) {
      localTxLogger.debug(null, "transaction: " + localPath);
    }
    if (localRepository.dataLogger.logsDebug()) {
      localTxLogger.debug(null, "transaction: " + localPath);
    }
    // warnedPersistence limits the persistence warning to the first transaction on each
    // repository.
    if (localRepository.config.persistenceEnabled && !localRepository.warnedPersistence)
    {
      localRepository.warnedPersistence = true;
      dblog.LogWrapper localOpLogger = localRepository.opLogger;
      logsink.LogSink localSink = (logsink.LogSink)localOpLogger.sink;
      String localComponent = (String)localOpLogger.component;
      String str = localOpLogger.format("runTransaction() usage detected while persistence is enabled. Please be aware that transactions *will not* be persisted across database restarts.  See https://www.firebase.com/docs/android/guide/offline-capabilities.html#section-handling-transactions-offline for more details.");
      System.currentTimeMillis();
      localSink.onLogMessage(2, localComponent, str);
    }
    dbapi.DbRef localDbRef = new dbapi.DbRef(localRepository, localPath);
    // This TaggedCallback with code 26 is both the listener registered for the path and the
    // listener stored on the entry.
    tracking.TaggedCallback localListener = new tracking.TaggedCallback(26);
    dbquery.QuerySpec localSpec = localDbRef.getSpec();
    localRepository.addListener(new dbcore.ValueListener(localRepository, localListener, localSpec));
    // Post-increment: the entry takes the current counter value and the repository advances, so a
    // later transaction gets a larger order. For example, if the counter is 4, this entry is
    // ordered 4 and the next one 5.
    long l = localRepository.transactionOrder++;
    dbcore.TransactionEntry localEntry = new dbcore.TransactionEntry();
    localEntry.path = localPath;
    localEntry.handler = localHandler;
    localEntry.listener = localListener;
    // Entries start at status 1 with no retries; the success branch below moves them to status 2.
    localEntry.status = 1;
    localEntry.retryCount = 0;
    localEntry.order = l;
    localEntry.abortReason = null;
    localEntry.inputNode = null;
    localEntry.outputRaw = null;
    localEntry.outputResolved = null;
    ArrayList localList = new ArrayList<>();
    // completeNode can return null when nothing is known at the path. BlankNode is used in that
    // case, so the handler and the failure snapshot always have a node to work with.
    dbnode.Node localNode = localRepository.syncTree.completeNode(localPath, localList);
    if (localNode == null) {
      localNode = dbnode.BlankNode.INSTANCE;
    }
    localEntry.inputNode = localNode;
    dbapi.MutableNode localMutableNode = new dbapi.MutableNode(localNode);
    dbapi.TxResult localResult;
    dbapi.DbError localError;
    try
    {
      // A null result is converted into an exception, so it takes the same failure path as a
      // handler that throws.
      localResult = localHandler.doTransaction(localMutableNode);
      if (localResult == null) {
        throw new NullPointerException("Transaction returned null as result");
      }
      localError = null;
    }
    catch (Throwable localThrowable)
    {
      localTxLogger.error("Caught Throwable.", localThrowable);
      // The throwable becomes the DbError carried by the failure event, and the result is replaced
      // by an unsuccessful TxResult with no data.
      localError = dbapi.DbError.fromException(localThrowable);
      localResult = new dbapi.TxResult(false, null);
    }
    // A handler that returns an unsuccessful result without throwing also arrives here, but with
    // localError still null.
    if (!localResult.success)
    {
      localEntry.outputRaw = null;
      localEntry.outputResolved = null;
      // The snapshot is built from inputNode, which is the data the handler was given.
      dbnode.IndexedRoot localIndexedRoot = dbnode.IndexedRoot.of(localEntry.inputNode);
      dbapi.DbSnapshot localSnapshot = new dbapi.DbSnapshot(localDbRef, localIndexedRoot);
      localRepository.postEvent(new o1_2(localHandler, localError, localSnapshot, 21, false));
    }
    else
    {
      localEntry.status = 2;
      dbtree.TreeNode localTreeNode = localRepository.transactionTree.subTree(localPath);
      dbtree.TreeEntry localTreeEntry = localTreeNode.entry;
      // All entries for one path share a list stored in the tree entry, created on first use. The
      // new entry is appended, so earlier transactions at the same path stay ahead of it.
      List localQueue = (List)localTreeEntry.value;
      if (localQueue == null) {
        localQueue = new ArrayList<>();
      }
      localQueue.add(localEntry);
      localTreeEntry.value = localQueue;
      localTreeNode.updateParents();
      // Server values in the handler's data are resolved against the input node, using values
      // generated from the repository clock.
      HashMap localServerValues = dbcore.ServerValues.generate(localRepository.clock);
      dbnode.Node localNewNode = localResult.data;
      dbnode.Node localInputNode = localEntry.inputNode;
      dbnode.Node localResolved = dbcore.ServerValues.resolve(localNewNode, new dbcore.NodeProvider(localInputNode), localServerValues);
      // Both forms are kept on the entry: outputRaw exactly as the handler returned it, and
      // outputResolved after server values are filled in.
      localEntry.outputRaw = localNewNode;
      localEntry.outputResolved = localResolved;
      // The same post-increment pattern as transactionOrder: this write takes the current id, for
      // example 7, and the next write gets 8.
      long l1 = localRepository.nextWriteId;
      localRepository.nextWriteId = l1 + 1L;
      localEntry.writeId = l1;
      // The overwrite is applied to the sync tree with both the raw and the resolved node, and
      // every event it produces is posted.
      localRepository.postEvents(localRepository.syncTree.applyOverwrite(localPath, localNewNode, localResolved, l1, false));
      dbtree.TreeNode localRoot = localRepository.transactionTree;
      // sendReady and prune both run on the whole transaction tree root, not only on this path.
      localRepository.sendReady(localRoot);
      localRepository.prune(localRoot);
    }
  }
  
  /**
   * Dispatches on opcode. Most cases delegate to a helper or to a single call on an operand; cases
   * 0 to 15 and 19 are written inline.
   */
  @Override
  public final void run()
  {
    switch (this.opcode)
    {
    case 0: 
    {
      // Applies the diff result only if the task's generation still matches the differ's current
      // value. This way a result computed for an older submission is dropped rather than
      // overwriting a newer list.
      DiffTask localDiffTask = (DiffTask)this.primary;
      androidx.recyclerview.widget.c_2 localDiffer = (androidx.recyclerview.widget.c_2)localDiffTask.differ;
      if (localDiffer.g == localDiffTask.generation)
      {
        List localNewList = localDiffTask.newList;
        androidx.recyclerview.widget.e_2 localDiffResult = (androidx.recyclerview.widget.e_2)this.secondary;
        Runnable localCommitCallback = (Runnable)localDiffTask.commitCallback;
        // The previous list is captured before the new one is installed, so it can be passed on
        // together with the commit callback after the update.
        List localPreviousList = localDiffer.f;
        localDiffer.e = localNewList;
        // The new list is stored twice: once as given, and once as an unmodifiable view over the
        // same list.
        localDiffer.f = Collections.unmodifiableList(localNewList);
        localDiffResult.a(localDiffer.a);
        localDiffer.a(localPreviousList, localCommitCallback);
      }
      return;
    }
    case 1: 
    {
      fetching.FetchState localFetchState = (fetching.FetchState)this.primary;
      futures.SettableResult localFuture = (futures.SettableResult)this.secondary;
      synchronized (localFetchState.lock)
      {
        try
        {
          localFetchState.result = (fetching.FetchResult)windowstyle.WindowStyleHelper.getDone(localFuture);
          throw null;
        }
        catch (Exception localException)
        {
          // Only a pending fetch tied to this exact future is cleared; a later fetch with a
          // different future stays pending. Both catch branches apply the same rule, and the
          // second one rethrows afterward.
          fetching.PendingFetch localPending = localFetchState.pending;
          if (localPending != null && localPending.future == localFuture) {
            localFetchState.pending = null;
          }
        }
        catch (Throwable localThrowable)
        {
          fetching.PendingFetch localPending = localFetchState.pending;
          if (localPending != null && localPending.future == localFuture) {
            localFetchState.pending = null;
          }
          throw localThrowable;
        }
      }
      return;
    }
    case 2: 
    {
      // Obtains an auth token and an app check token through TokenHelper and confirms that the app
      // instance has not been deleted. It then performs the upload request with the application
      // context and both tokens.
      netrequest.NetworkRequest localRequest = (netrequest.UploadRequest)this.secondary;
      com.google.firebase.storage.b0_2 localTask = (com.google.firebase.storage.b0_2)this.primary;
      String str1 = supportutil.TokenHelper.authToken(localTask.p);
      String str2 = supportutil.TokenHelper.appCheckToken(localTask.q);
      appcore.AppInstance localApp = localTask.l.c.a;
      localApp.checkNotDeleted();
      localRequest.perform(localApp.applicationContext, str1, str2);
      return;
    }
    case 3: 
      ((recreation.LifecycleCallbacks)this.secondary).currentActivity = this.primary;
      return;
    case 4: 
      ((Application)this.secondary).unregisterActivityLifecycleCallbacks((recreation.LifecycleCallbacks)this.primary);
      return;
    case 5: 
    {
      // Stops an activity through reflection, passing secondary as the target and primary as the
      // token, with false for the flag. The variant that takes a reason string is used when it was
      // found; otherwise the shorter variant is used.
      Object localToken = this.primary;
      Object localThread = this.secondary;
      try
      {
        Method localMethod = recreation.Recreator.stopWithReason;
        if (localMethod != null) {
          localMethod.invoke(localThread, localToken, Boolean.FALSE, "AppCompat recreation");
        } else {
          recreation.Recreator.stopWithoutReason.invoke(localThread, localToken, Boolean.FALSE);
        }
      }
      catch (RuntimeException localRuntimeException)
      {
        // Only a RuntimeException of exactly that class whose message starts with "Unable to stop"
        // is rethrown. Other RuntimeExceptions are swallowed, and any other Throwable is logged,
        // so the caller continues in both of those cases.
        if ((localRuntimeException.getClass() == RuntimeException.class) && (localRuntimeException.getMessage() != null) && (localRuntimeException.getMessage().startsWith("Unable to stop"))) {
          throw localRuntimeException;
        }
      }
      catch (Throwable localThrowable)
      {
        Log.e("ActivityRecreator", "Exception while invoking performStopActivity", localThrowable);
      }
      return;
    }
    case 6: 
    {
      // On the main thread this runnable posts itself to the queue's scheduler instead of doing
      // the work here. On any other thread it consumes the flag: scheduledAt is reset to 0, and
      // execute runs only if the value was non-zero.
      TaskQueue localTaskQueue = (TaskQueue)this.secondary;
      localTaskQueue.checkState();
      if (threadutil.ThreadUtil.isMainThread())
      {
        localTaskQueue.getScheduler().post(this);
      }
      else
      {
        PendingFlag localPendingFlag = (PendingFlag)this.primary;
        // Example: with scheduledAt at 1200, bool is true and execute runs. A second run then
        // reads 0 and skips, so one scheduling leads to at most one execution.
        boolean bool = localPendingFlag.scheduledAt != 0L;
        localPendingFlag.scheduledAt = 0L;
        if (bool) {
          localPendingFlag.execute();
        }
      }
      return;
    }
    case 7: 
    {
      // Asks the referrer binder for the task's package on the scheduler thread. The request
      // bundle holds only the package name, under "package_name". A null response or an exception
      // is logged as an error; neither is rethrown at that point.
      ReferrerTask localReferrerTask = (ReferrerTask)this.primary;
      AppComponent localAppComponent = localReferrerTask.client.owner;
      TaskRunner localTaskRunner = localAppComponent.scheduler;
      AppComponent.checkReady(localTaskRunner);
      localTaskRunner.checkOnThread();
      Bundle localBundle = new Bundle();
      localBundle.putString("package_name", localReferrerTask.packageName);
      zzbq localzzbq = (zzbq)this.secondary;
      try
      {
        if (localzzbq.zze(localBundle) == null)
        {
          LogComponent localLog = localAppComponent.logger;
          AppComponent.checkReady(localLog);
          localLog.error.log("Install Referrer Service returned a null response");
        }
      }
      catch (Exception localException)
      {
        LogComponent localLog = localAppComponent.logger;
        AppComponent.checkReady(localLog);
        localLog.error.logArg(localException.getMessage(), "Exception occurred while retrieving the Install Referrer");
      }
      TaskRunner localTaskRunner2 = localAppComponent.scheduler;
      AppComponent.checkReady(localTaskRunner2);
      localTaskRunner2.checkOnThread();
      throw new IllegalStateException("Unexpected call on client side");
    }
    case 8: 
    {
      // Initializes the measurement component on its scheduler thread, in a fixed order. It
      // creates the early init, app info, system task and upload task. It then initializes the
      // helper, config, app info and job holder, each of which rejects a second call. After
      // logging startup messages, it registers receivers, settles consent from manifest defaults
      // and stored state, persists first open, reconciles the app id with prefs, and schedules
      // trigger fetching.
      ConsentStatus localUninitialized = ConsentStatus.UNINITIALIZED;
      AppComponent localOwner = (AppComponent)this.primary;
      ServiceMetadata localMetadata = (ServiceMetadata)this.secondary;
      TaskRunner localScheduler = localOwner.scheduler;
      LogComponent localLog = localOwner.logger;
      ConfigHolder localConfig = localOwner.config;
      MeasurementHelper localHelper = localOwner.helper;
      AppComponent.checkReady(localScheduler);
      localScheduler.checkOnThread();
      Settings localSettings = localOwner.settings;
      ((AppComponent)localSettings.owner).getClass();
      AppMeasurementInit localInit = new AppMeasurementInit(localOwner);
      localInit.initializeEarly();
      localOwner.measurementInit = localInit;
      zzdd localInitParams = localMetadata.initParams;
      // Missing init params give 0. Otherwise their zza value is passed to AppInfo together with
      // the metadata version.
      long l = localInitParams == null ? 0L : localInitParams.zza;
      long l1 = localMetadata.version;
      AppInfo localAppInfo = new AppInfo(localOwner, l1, l);
      localAppInfo.initialize();
      localOwner.appInfo = localAppInfo;
      SystemTask localSystemTask = new SystemTask(localOwner);
      localSystemTask.initialize();
      localOwner.systemTask = localSystemTask;
      UploadTask localUploadTask = new UploadTask(localOwner);
      localUploadTask.initialize();
      localOwner.uploadTask = localUploadTask;
      // The helper, config, app info and job holder below each follow the same pattern: throw if
      // already initialized, do their setup, increment the owner's initCounter, and set
      // initialized. The counter is compared against the expected total further down.
      boolean bool = localHelper.initialized;
      AppComponent localHelperOwner = (AppComponent)localHelper.owner;
      if (bool) {
        throw new IllegalStateException("Can't initialize twice");
      }
      localHelper.checkOnThread();
      // SecureRandom is asked for a second draw only when the first one is 0. If that draw is also
      // 0, a notice is logged, and randomId receives the value of the last draw either way.
      Random localRandom = new SecureRandom();
      long l2 = localRandom.nextLong();
      if (l2 == 0L)
      {
        l2 = localRandom.nextLong();
        if (l2 == 0L)
        {
          LogComponent localHelperLog = ((AppComponent)localHelper.owner).logger;
          AppComponent.checkReady(localHelperLog);
          localHelperLog.notice.log("Utils falling back to Random for random id");
        }
      }
      localHelper.randomId.set(l2);
      localHelperOwner.initCounter.incrementAndGet();
      localHelper.initialized = true;
      if (localConfig.initialized) {
        throw new IllegalStateException("Can't initialize twice");
      }
      // Opens the measurement prefs in private mode (0) and reads has_been_opened. On the very
      // first run the flag is written as true, so every later run reads true.
      localConfig.prefs = ((AppComponent)localConfig.owner).context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
      localConfig.hasBeenOpened = localConfig.prefs.getBoolean("has_been_opened", false);
      if (!localConfig.hasBeenOpened)
      {
        SharedPreferences.Editor localEditor = localConfig.prefs.edit();
        localEditor.putBoolean("has_been_opened", true);
        localEditor.apply();
      }
      // Negative values of the sampling flag are raised to 0 by the max; the result becomes the
      // health monitor window in milliseconds.
      long l3 = Math.max(0L, ((Long)Flags.monitoringSampleInterval.get(null)).longValue());
      HealthMonitorConfig localMonitor = new HealthMonitorConfig();
      localMonitor.owner = localConfig;
      com.google.android.gms.common.internal.s0_2.d("health_monitor");
      com.google.android.gms.common.internal.s0_2.b(l3 > 0L);
      // The three keys share the health_monitor prefix and name the start, count and value entries
      // kept in prefs.
      localMonitor.startKey = "health_monitor:start";
      localMonitor.countKey = "health_monitor:count";
      localMonitor.valueKey = "health_monitor:value";
      localMonitor.windowMillis = l3;
      localConfig.healthMonitor = localMonitor;
      ((AppComponent)localConfig.owner).initCounter.incrementAndGet();
      localConfig.initialized = true;
      AppInfo localInfo = localOwner.appInfo;
      if (localInfo.initialized) {
        throw new IllegalStateException("Can't initialize twice");
      }
      AppComponent localInfoOwner = (AppComponent)localInfo.owner;
      LogComponent localInfoLog = localInfoOwner.logger;
      AppComponent.checkReady(localInfoLog);
      localInfoLog.debug.logArgs(localInfo.sdkVersion, "sdkVersion bundled with app, dynamiteVersion", localInfo.dynamiteVersion);
      // Identity values start from fixed defaults: "Unknown" for name and version,
      // Integer.MIN_VALUE for the version code, and "unknown" for the installer when it cannot be
      // read.
      Context localContext = localInfoOwner.context;
      String packageName = localContext.getPackageName();
      PackageManager packageManager = localContext.getPackageManager();
      String installerName;
      String appName = "Unknown";
      String versionName = "Unknown";
      int versionCode = Integer.MIN_VALUE;
      // Without a package manager, the installer becomes "unknown" and the name, version name and
      // version code keep their defaults.
      if (packageManager == null)
      {
        AppComponent.checkReady(localInfoLog);
        localInfoLog.error.logArg(LogComponent.wrapAppId(packageName), "PackageManager is null, app identity information might be inaccurate. appId");
        installerName = "unknown";
      }
      else
      {
        try
        {
          installerName = packageManager.getInstallerPackageName(packageName);
        }
        catch (IllegalArgumentException localIllegalArgumentException)
        {
          AppComponent.checkReady(localInfoLog);
          localInfoLog.error.logArg(LogComponent.wrapAppId(packageName), "Error retrieving app installer package name. appId");
          installerName = "unknown";
        }
        // A null installer is stored as "manual_install" and "com.android.vending" is stored as an
        // empty string; any other installer name is kept unchanged.
        if (installerName == null) {
          installerName = "manual_install";
        } else if ("com.android.vending".equals(installerName)) {
          installerName = "";
        }
        try
        {
          PackageInfo packageInfo = packageManager.getPackageInfo(localContext.getPackageName(), 0);
          if (packageInfo != null)
          {
            CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
            // The label replaces "Unknown" only when it is non-empty, while versionName and
            // versionCode are taken whenever package info exists.
            if (!TextUtils.isEmpty(applicationLabel)) {
              appName = applicationLabel.toString();
            }
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
          }
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
          AppComponent.checkReady(localInfoLog);
          // When the package is not found, the defaults stay in place, and the log carries the app
          // id and the default app name.
          localInfoLog.error.logArgs(LogComponent.wrapAppId(packageName), "Error retrieving package info. appId, appName", appName);
        }
      }
      localInfo.packageName = packageName;
      localInfo.installerName = installerName;
      localInfo.versionName = versionName;
      localInfo.versionCode = versionCode;
      localInfo.appName = appName;
      localInfo.configVersion = 0L;
      // The measurement state only selects a log line here. 0 means collection is enabled; 1, 3,
      // 4, 6, 7 and 8 each name a reason for disabling; any other value is also logged as an
      // internal error.
      int state = localInfoOwner.measurementState();
      AppComponent.checkReady(localInfoLog);
      switch (state)
      {
      case 0: 
        localInfoLog.debug.log("App measurement collection enabled");
        break;
      case 1: 
        localInfoLog.info.log("App measurement deactivated via the manifest");
        break;
      case 3: 
        localInfoLog.info.log("App measurement disabled by setAnalyticsCollectionEnabled(false)");
        break;
      case 4: 
        localInfoLog.info.log("App measurement disabled via the manifest");
        break;
      case 6: 
        localInfoLog.warning.log("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
        break;
      case 7: 
        localInfoLog.info.log("App measurement disabled via the global data collection setting");
        break;
      case 8: 
        localInfoLog.info.log("App measurement disabled due to denied storage consent");
        break;
      default: 
        localInfoLog.info.log("App measurement disabled");
        AppComponent.checkReady(localInfoLog);
        localInfoLog.internalError.log("Invalid scion state in identity");
      }
      // The id is reset to an empty string first, so a failed lookup leaves "" instead of an older
      // value. An empty or null resolved id is also stored as "".
      localInfo.googleAppId = "";
      try
      {
        String googleAppId = AppIdProvider.resolve(localContext, localInfoOwner.appIdOverride);
        localInfo.googleAppId = !TextUtils.isEmpty(googleAppId) ? googleAppId : "";
        if (state == 0)
        {
          AppComponent.checkReady(localInfoLog);
          localInfoLog.debug.logArgs(localInfo.packageName, "App measurement enabled for app package, google app id", localInfo.googleAppId);
        }
      }
      catch (IllegalStateException localIllegalStateException)
      {
        AppComponent.checkReady(localInfoLog);
        localInfoLog.error.logArgs(LogComponent.wrapAppId(packageName), "Fetching Google App Id failed with exception. appId", localIllegalStateException);
      }
      // The safelist is cleared, then read from a string-array resource whose id is stored in the
      // metadata bundle under analytics.safelisted_events. A missing bundle, key or resource
      // leaves the list null.
      localInfo.safelistedEvents = null;
      Settings localInfoSettings = localInfoOwner.settings;
      AppComponent localSettingsOwner = (AppComponent)localInfoSettings.owner;
      com.google.android.gms.common.internal.s0_2.d("analytics.safelisted_events");
      BaseBundle localMetadataBundle = localInfoSettings.getMetadata();
      Integer localResourceId;
      if (localMetadataBundle == null)
      {
        LogComponent localSettingsLog = localSettingsOwner.logger;
        AppComponent.checkReady(localSettingsLog);
        localSettingsLog.error.log("Failed to load metadata: Metadata bundle is null");
        localResourceId = null;
      }
      else if (localMetadataBundle.containsKey("analytics.safelisted_events"))
      {
        localResourceId = localMetadataBundle.getInt("analytics.safelisted_events");
      }
      else
      {
        localResourceId = null;
      }
      List localSafelist;
      if (localResourceId != null)
      {
        try
        {
          // The metadata value is a resource id, so the actual event names come from the app's
          // resources, not from the bundle itself.
          String[] stringArray = localSettingsOwner.context.getResources().getStringArray(localResourceId);
          if (stringArray != null) {
            localSafelist = Arrays.asList(stringArray);
          } else {
            localSafelist = null;
          }
        }
        catch (Resources.NotFoundException localNotFoundException)
        {
          LogComponent localSettingsLog = localSettingsOwner.logger;
          AppComponent.checkReady(localSettingsLog);
          localSettingsLog.error.logArg(localNotFoundException, "Failed to load string array from metadata: resource not found");
          localSafelist = null;
        }
      }
      else
      {
        localSafelist = null;
      }
      // A missing list is stored as null; an empty list or one with an invalid name is not stored.
      boolean acceptSafelist = true;
      if (localSafelist != null)
      {
        if (localSafelist.isEmpty())
        {
          AppComponent.checkReady(localInfoLog);
          localInfoLog.warning.log("Safelisted event list is empty. Ignoring");
          acceptSafelist = false;
        }
        else
        {
          Iterator iterator = localSafelist.iterator();
          while (iterator.hasNext())
          {
            String eventName = (String)iterator.next();
            MeasurementHelper localNameChecker = localInfoOwner.helper;
            AppComponent.checkUtilReady(localNameChecker);
            if (!localNameChecker.isValidName("safelisted event", eventName))
            {
              acceptSafelist = false;
              break;
            }
          }
        }
      }
      // When the list is rejected, safelistedEvents keeps the null assigned before the lookup.
      if (acceptSafelist) {
        localInfo.safelistedEvents = localSafelist;
      }
      // Instant-app status is queried only when a package manager exists; otherwise it is recorded
      // as 0.
      if (packageManager != null) {
        localInfo.instantApp = instantapps.InstantAppCheck.isInstantApp(localContext) ? 1 : 0;
      } else {
        localInfo.instantApp = 0;
      }
      ((AppComponent)localInfo.owner).initCounter.incrementAndGet();
      localInfo.initialized = true;
      // The job holder also obtains the platform JobScheduler here. Like the other components, it
      // throws on a second initialization.
      JobHolder localJobHolder = new JobHolder(localOwner);
      localJobHolder.initialize();
      localOwner.jobHolder = localJobHolder;
      if (localJobHolder.initialized) {
        throw new IllegalStateException("Can't initialize twice");
      }
      localJobHolder.jobScheduler = (JobScheduler)((AppComponent)localJobHolder.owner).context.getSystemService("jobscheduler");
      ((AppComponent)localJobHolder.owner).initCounter.incrementAndGet();
      localJobHolder.initialized = true;
      AppComponent.checkReady(localLog);
      Logger2 localVerbose = localLog.verbose;
      Logger2 localInfoLevel = localLog.info;
      Logger2 localDebug = localLog.debug;
      Logger2 localError = localLog.error;
      localSettings.loadDefaults();
      localInfoLevel.logArg(133005L, "App measurement initialized, version");
      AppComponent.checkReady(localLog);
      localInfoLevel.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
      String appId = localAppInfo.getAppId();
      // The hint depends on whether this app id is already the debug app: if it is, the message
      // explains how to turn debug mode off; otherwise it explains how to turn it on for this id.
      if (localHelper.isDebugApp(appId, localSettings.debugApp))
      {
        AppComponent.checkReady(localLog);
        localInfoLevel.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
      }
      else
      {
        AppComponent.checkReady(localLog);
        localInfoLevel.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(appId)));
      }
      AppComponent.checkReady(localLog);
      localVerbose.log("Debug-level message logging enabled");
      // Compares the expected component count with the number of components that incremented
      // initCounter. A shortfall is logged as an error, and startup still continues.
      int componentTotal = localOwner.componentTotal;
      AtomicInteger localInitCounter = localOwner.initCounter;
      if (componentTotal != localInitCounter.get())
      {
        AppComponent.checkReady(localLog);
        localError.logArgs(localOwner.componentTotal, "Not all components initialized", localInitCounter.get());
      }
      localOwner.started = true;
      long startTime = localOwner.startTime;
      ConsentType localAnalyticsStorage = ConsentType.ANALYTICS_STORAGE;
      SessionHolder localSession = localOwner.session;
      TaskRunner localScheduler2 = localOwner.scheduler;
      AppComponent.checkReady(localScheduler2);
      localScheduler2.checkOnThread();
      AppComponent.checkCreated(localOwner.jobHolder);
      zzin localEligibility = localOwner.jobHolder.getEligibility();
      zzin localClientEligible = zzin.CLIENT_UPLOAD_ELIGIBLE;
      zzqp.zza();
      // The app receiver is registered when trigger URIs are enabled and the measurement API level
      // is 1, or when the job holder reports client upload eligibility. Only eligibility also
      // schedules an upload job after the flag's delay.
      boolean triggersEnabled = localSettings.isFlagEnabled(null, Flags.triggerUrisEnabled);
      boolean uploadEligible = localEligibility == localClientEligible;
      boolean apiReady = false;
      if (triggersEnabled)
      {
        localHelper.checkOnThread();
        apiReady = localHelper.getMeasurementApiLevel() == 1L;
      }
      if (apiReady || uploadEligible)
      {
        localHelper.checkOnThread();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
        filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
        TriggerReceiver localReceiver = new TriggerReceiver(localHelperOwner);
        receivercompat.ReceiverCompat.registerReceiver(localHelperOwner.context, localReceiver, filter, 2);
        LogComponent localHelperLog = localHelperOwner.logger;
        AppComponent.checkReady(localHelperLog);
        localHelperLog.verbose.log("Registered app receiver");
        if (uploadEligible)
        {
          AppComponent.checkCreated(localOwner.jobHolder);
          localOwner.jobHolder.scheduleUpload((Long)Flags.uploadJobDelay.get(null));
        }
      }
      holders.ValueHolder localInstanceIdHolder = localConfig.instanceIdHolder;
      ConsentState localStoredConsent = localConfig.getConsentState();
      int storedSource = localStoredConsent.source;
      // Manifest defaults for ad and analytics storage take effect only if at least one of them is
      // set and source -10 may override the stored consent_source, which defaults to 100 when
      // absent. In that case a ConsentState with source -10 is set as the default with true.
      ConsentStatus localAdStorage = localSettings.getConsentDefault("google_analytics_default_allow_ad_storage", false);
      ConsentStatus localAnalyticsDefault = localSettings.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
      ConsentState localConsent;
      if ((localAdStorage != localUninitialized || localAnalyticsDefault != localUninitialized) && ConsentState.canOverride(-10, localConfig.getPrefs().getInt("consent_source", 100)))
      {
        EnumMap map = new EnumMap<>(ConsentType.class);
        map.put(ConsentType.AD_STORAGE, localAdStorage);
        map.put(localAnalyticsStorage, localAnalyticsDefault);
        localConsent = new ConsentState(map, -10);
      }
      else
      {
        // Without usable manifest defaults, an app with a google app id whose stored source is 0,
        // 10, 30 or 40 receives an empty ConsentState at source -10, passed with false.
        if (!TextUtils.isEmpty(localOwner.getAppInfo().getGoogleAppId()) && (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 40))
        {
          AppComponent.checkServiceReady(localSession);
          localSession.setDefaultConsent(new ConsentState(-10), false);
        }
        localConsent = null;
      }
      // Either the manifest consent built above or, if there is none, the stored consent is then
      // passed to applyConsent.
      if (localConsent != null)
      {
        AppComponent.checkServiceReady(localSession);
        localSession.setDefaultConsent(localConsent, true);
      }
      else
      {
        localConsent = localStoredConsent;
      }
      AppComponent.checkServiceReady(localSession);
      AppComponent localSessionOwner = (AppComponent)localSession.owner;
      localSession.applyConsent(localConsent);
      localConfig.checkOnThread();
      // DMA consent is settled against the stored dma_consent_settings source. A manifest
      // ad_user_data default is used at source -10 if it may override. Otherwise, an app with an
      // id and stored source 0 or 30 gets an empty setting. Otherwise, an app without an id uses
      // the init-param bundle at source 30, but only if it contains at least one initialized
      // status.
      int dmaSource = ConsentSettings.parse(localConfig.getPrefs().getString("dma_consent_settings", null)).source;
      ConsentStatus localAdPersonalization = localSettings.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
      // The ad personalization default is only logged here and is not applied.
      if (localAdPersonalization != localUninitialized)
      {
        AppComponent.checkReady(localLog);
        localDebug.logArg(localAdPersonalization, "Default ad personalization consent from Manifest");
      }
      ConsentStatus localAdUserData = localSettings.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
      if (localAdUserData != localUninitialized && ConsentState.canOverride(-10, dmaSource))
      {
        AppComponent.checkServiceReady(localSession);
        EnumMap map = new EnumMap<>(ConsentType.class);
        map.put(ConsentType.AD_USER_DATA, localAdUserData);
        localSession.setDmaConsent(new ConsentSettings(map, -10, null, null), true);
      }
      else if (!TextUtils.isEmpty(localOwner.getAppInfo().getGoogleAppId()) && (dmaSource == 0 || dmaSource == 30))
      {
        AppComponent.checkServiceReady(localSession);
        localSession.setDmaConsent(new ConsentSettings((Boolean)null, -10, (Boolean)null, (String)null), true);
      }
      else if (TextUtils.isEmpty(localOwner.getAppInfo().getGoogleAppId()) && localInitParams != null)
      {
        Bundle localInitBundle = localInitParams.zzd;
        if (localInitBundle != null && ConsentState.canOverride(30, dmaSource))
        {
          ConsentSettings localDmaSettings = ConsentSettings.fromBundle(30, localInitBundle);
          Iterator iterator = localDmaSettings.statuses.values().iterator();
          while (iterator.hasNext())
          {
            if ((ConsentStatus)iterator.next() != localUninitialized)
            {
              AppComponent.checkServiceReady(localSession);
              localSession.setDmaConsent(localDmaSettings, true);
              break;
            }
          }
        }
      }
      // TCF handling runs unless the flag is explicitly false; a missing value counts as enabled.
      // The prefs listener and its delayed task are created once and reused, registered on shared
      // prefs, and the current TCF state is then applied.
      Boolean tcfEnabled = localSettings.getBooleanFlag("google_analytics_tcf_data_enabled");
      if (tcfEnabled == null || tcfEnabled)
      {
        AppComponent.checkReady(localLog);
        localVerbose.log("TCF client enabled.");
        AppComponent.checkServiceReady(localSession);
        localSession.checkOnThread();
        LogComponent localSessionLog = localSessionOwner.logger;
        AppComponent.checkReady(localSessionLog);
        localSessionLog.verbose.log("Register tcfPrefChangeListener.");
        if (localSession.tcfListener == null)
        {
          localSession.tcfTask = new DelayedTask(localSession, localSessionOwner, 2);
          localSession.tcfListener = new PrefsListener(localSession);
        }
        ConfigHolder localSessionConfig = localSessionOwner.config;
        AppComponent.checkUtilReady(localSessionConfig);
        localSessionConfig.getSharedPrefs().registerOnSharedPreferenceChangeListener(localSession.tcfListener);
        AppComponent.checkServiceReady(localSession);
        localSession.updateTcfState();
      }
      // First open is written only while the stored value is still 0, and it uses the component's
      // start time.
      FirstOpenState localFirstOpen = localConfig.firstOpen;
      if (localFirstOpen.get() == 0L)
      {
        AppComponent.checkReady(localLog);
        localDebug.logArg(startTime, "Persisting first open");
        localFirstOpen.set(startTime);
      }
      AppComponent.checkServiceReady(localSession);
      ServiceConnector localConnector = localSession.connector;
      // A connector state that is both pending and due is cleared from config.
      if (localConnector.isPending() && localConnector.isDue())
      {
        ConfigHolder localConnectorConfig = localConnector.owner.config;
        AppComponent.checkUtilReady(localConnectorConfig);
        localConnectorConfig.pendingState.write(null);
      }
      // When uploading is impossible but measurement is enabled, missing permissions are logged as
      // errors. The receiver and service checks are skipped for instant apps or when settings skip
      // manifest checks.
      if (!localOwner.canUpload())
      {
        if (localOwner.isMeasurementEnabled())
        {
          if (!localHelper.hasPermission("android.permission.INTERNET"))
          {
            AppComponent.checkReady(localLog);
            localError.log("App is missing INTERNET permission");
          }
          if (!localHelper.hasPermission("android.permission.ACCESS_NETWORK_STATE"))
          {
            AppComponent.checkReady(localLog);
            localError.log("App is missing ACCESS_NETWORK_STATE permission");
          }
          Context localAppContext = localOwner.context;
          if (!instantapps.PackageWrapper.of(localAppContext).isInstantApp() && !localSettings.skipsManifestChecks())
          {
            if (!MeasurementHelper.isReceiverEnabled(localAppContext))
            {
              AppComponent.checkReady(localLog);
              localError.log("AppMeasurementReceiver not registered/enabled");
            }
            if (!MeasurementHelper.isServiceEnabled(localAppContext))
            {
              AppComponent.checkReady(localLog);
              localError.log("AppMeasurementService not registered/enabled");
            }
          }
          AppComponent.checkReady(localLog);
          localError.log("Uploading is not possible. App measurement disabled");
        }
      }
      else
      {
        if (!TextUtils.isEmpty(localOwner.getAppInfo().getGoogleAppId()))
        {
          String currentAppId = localOwner.getAppInfo().getGoogleAppId();
          localConfig.checkOnThread();
          String storedAppId = localConfig.getPrefs().getString("gmp_app_id", null);
          boolean empty = TextUtils.isEmpty(currentAppId);
          boolean empty1 = TextUtils.isEmpty(storedAppId);
          // The app id change path runs only when both the current and stored ids are non-empty
          // and differ. It wipes all measurement prefs but restores measurement_enabled if it was
          // set. It also clears the system task, reconnects the upload service, resets first open
          // to this start and clears the instance id.
          if (!empty && !empty1)
          {
            com.google.android.gms.common.internal.s0_2.g(currentAppId);
            if (!currentAppId.equals(storedAppId))
            {
              AppComponent.checkReady(localLog);
              localInfoLevel.log("Rechecking which service to use due to a GMP App Id change");
              localConfig.checkOnThread();
              localConfig.checkOnThread();
              Boolean measurementEnabled;
              if (localConfig.getPrefs().contains("measurement_enabled")) {
                measurementEnabled = localConfig.getPrefs().getBoolean("measurement_enabled", true);
              } else {
                measurementEnabled = null;
              }
              SharedPreferences.Editor editor = localConfig.getPrefs().edit();
              editor.clear();
              editor.apply();
              if (measurementEnabled != null)
              {
                localConfig.checkOnThread();
                SharedPreferences.Editor editor2 = localConfig.getPrefs().edit();
                editor2.putBoolean("measurement_enabled", measurementEnabled);
                editor2.apply();
              }
              localOwner.getSystemTask().clear();
              localOwner.uploadTask.disconnect();
              localOwner.uploadTask.connect();
              localFirstOpen.set(startTime);
              localInstanceIdHolder.write(null);
            }
          }
          // The current id is stored after the comparison, so the next start compares against this
          // one.
          String newAppId = localOwner.getAppInfo().getGoogleAppId();
          localConfig.checkOnThread();
          SharedPreferences.Editor editor = localConfig.getPrefs().edit();
          editor.putString("gmp_app_id", newAppId);
          editor.apply();
        }
        // Without analytics storage consent the instance id is cleared, so the session caches
        // null.
        if (!localConfig.getConsentState().isGranted(localAnalyticsStorage)) {
          localInstanceIdHolder.write(null);
        }
        AppComponent.checkServiceReady(localSession);
        String instanceId = localInstanceIdHolder.read();
        localSession.cachedInstanceId.set(instanceId);
        try
        {
          // Checks whether the remote config class is present. If it is missing, any stored
          // rollout state is cleared and a notice is logged.
          localHelperOwner.context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
          holders.ValueHolder localRollouts = localConfig.rolloutState;
          if (!TextUtils.isEmpty(localRollouts.read()))
          {
            AppComponent.checkReady(localLog);
            localLog.notice.log("Remote config removed with active feature rollouts");
            localRollouts.write(null);
          }
        }
        if (!TextUtils.isEmpty(localOwner.getAppInfo().getGoogleAppId()))
        {
          boolean enabled = localOwner.isMeasurementEnabled();
          SharedPreferences localPrefs = localConfig.prefs;
          // Deferred collection is set to the opposite of the enabled state only when neither
          // prefs nor settings already hold a value; a null prefs object counts as no value.
          if ((localPrefs == null ? true : !localPrefs.contains("deferred_analytics_collection")) && !localSettings.isDeferralSet()) {
            localConfig.setDeferredCollection(!enabled);
          }
          if (enabled)
          {
            AppComponent.checkServiceReady(localSession);
            localSession.startCollection();
          }
          // After optionally starting collection, the lifecycle timer is reset, an instance id is
          // requested, and the stored pending bundle is handed to the upload task.
          LifecycleController localLifecycle = localOwner.lifecycle;
          AppComponent.checkServiceReady(localLifecycle);
          localLifecycle.timer.reset();
          localOwner.getUploadTask().requestInstanceId(new AtomicReference<>());
          localOwner.getUploadTask().sendBundle(localConfig.pendingBundle.read());
        }
      }
      zzqp.zza();
      if (localSettings.isFlagEnabled(null, Flags.triggerUrisEnabled))
      {
        localHelper.checkOnThread();
        if (localHelper.getMeasurementApiLevel() == 1L)
        {
          // Trigger fetching waits until some seconds after boot, plus up to 5 s of random jitter,
          // and never less than 500 ms. Example: a 60 s flag, jitter 1000 and 30000 ms since boot
          // give 60000 + 1000 - 30000 = 31000 ms; long after boot the max yields 500.
          long bootDelaySeconds = ((Integer)Flags.triggerBootDelay.get(null)).intValue();
          int nextInt = new Random().nextInt(5000);
          localOwner.clock.getClass();
          long delay = Math.max(500L, bootDelaySeconds * 1000L + nextInt - SystemClock.elapsedRealtime());
          // Only delays above the 500 ms floor are logged.
          if (delay > 500L)
          {
            AppComponent.checkReady(localLog);
            localDebug.logArg(delay, "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
          }
          AppComponent.checkServiceReady(localSession);
          localSession.checkOnThread();
          // The trigger task is created once and reused by later schedules.
          if (localSession.triggerTask == null) {
            localSession.triggerTask = new DelayedTask(localSession, localSessionOwner, 0);
          }
          localSession.triggerTask.schedule(delay);
        }
      }
      // This runs only after every step above has completed without throwing.
      localConfig.collectionFlag.set(true);
      return;
    }
    case 9: 
    {
      // Sets or clears a property for the holder's app id, depending on whether its value is null.
      // Both paths look up the BundleRecord for that id and do nothing when none exists.
      ScionService localService = ((AppServiceHolder)this.primary).service;
      localService.checkStarted();
      StateHolder localStateHolder = (StateHolder)this.secondary;
      if (localStateHolder.property.getValue() == null)
      {
        localService.getClass();
        String appId = localStateHolder.appId;
        com.google.android.gms.common.internal.s0_2.g(appId);
        BundleRecord localRecord = localService.findRecord(appId);
        if (localRecord != null) {
          localService.clearProperty(localStateHolder, localRecord);
        }
      }
      else
      {
        localService.getClass();
        String appId = localStateHolder.appId;
        com.google.android.gms.common.internal.s0_2.g(appId);
        BundleRecord localRecord = localService.findRecord(appId);
        if (localRecord != null) {
          localService.setProperty(localStateHolder, localRecord);
        }
      }
      return;
    }
    case 10: 
    {
      // Answers a session-id request. An id is returned only if analytics storage is granted, the
      // session has not expired at the current wall-clock time, and a non-zero id is stored.
      // Otherwise the callback receives null, and a RemoteException from that call is logged.
      zzcu localCallback = (zzcu)this.secondary;
      BaseAction localAction = (SessionHolder)this.primary;
      AppComponent localAppComponent = (AppComponent)localAction.owner;
      AppComponent localAppComponent2 = (AppComponent)localAction.owner;
      LifecycleController localLifecycle = localAppComponent.lifecycle;
      AppComponent.checkServiceReady(localLifecycle);
      AppComponent localLifecycleOwner = (AppComponent)localLifecycle.owner;
      ConfigHolder localConfig = localLifecycleOwner.config;
      AppComponent.checkUtilReady(localConfig);
      Long sessionId;
      if (!localConfig.getConsentState().isGranted(ConsentType.ANALYTICS_STORAGE))
      {
        LogComponent localLog = localLifecycleOwner.logger;
        AppComponent.checkReady(localLog);
        localLog.warning.log("Analytics storage consent denied; will not get session id");
        sessionId = null;
      }
      else
      {
        AppComponent.checkUtilReady(localConfig);
        FirstOpenState localSessionState = localConfig.sessionId;
        localLifecycleOwner.clock.getClass();
        // Example: a stored id of 0 yields null even when the session has not expired.
        if (!localConfig.isSessionExpired(System.currentTimeMillis()) && localSessionState.get() != 0L) {
          sessionId = localSessionState.get();
        } else {
          sessionId = null;
        }
      }
      if (sessionId != null)
      {
        MeasurementHelper localHelper = localAppComponent2.helper;
        AppComponent.checkUtilReady(localHelper);
        localHelper.sendLong(localCallback, sessionId);
      }
      else
      {
        try
        {
          localCallback.zzb(null);
        }
        catch (RemoteException localRemoteException)
        {
          LogComponent localLog = localAppComponent2.logger;
          AppComponent.checkReady(localLog);
          localLog.error.logArg(localRemoteException, "getSessionId failed with exception");
        }
      }
      return;
    }
    case 11: 
      ((SessionHolder)this.primary).setMeasurementEnabled((Boolean)this.secondary, true);
      return;
    case 12: 
    {
      // Stores the proposed DMA consent only if its source may override the source of the stored
      // setting. It then propagates the change: through a consent task when the upload task
      // supports one, otherwise through a full record upload when a record can be sent. Proposals
      // with a lower-precedence source are logged and dropped.
      BaseAction localAction = (SessionHolder)this.primary;
      AppComponent localAppComponent = (AppComponent)localAction.owner;
      ConfigHolder localConfig = localAppComponent.config;
      LogComponent localLog = localAppComponent.logger;
      AppComponent.checkUtilReady(localConfig);
      localConfig.checkOnThread();
      localConfig.checkOnThread();
      ConsentSettings localStored = ConsentSettings.parse(localConfig.getPrefs().getString("dma_consent_settings", null));
      ConsentSettings localProposed = (ConsentSettings)this.secondary;
      int source = localProposed.source;
      if (ConsentState.canOverride(source, localStored.source))
      {
        SharedPreferences.Editor editor = localConfig.getPrefs().edit();
        editor.putString("dma_consent_settings", localProposed.encoded);
        editor.apply();
        AppComponent.checkReady(localLog);
        localLog.debug.logArg(localProposed, "Setting DMA consent(FE)");
        AppComponent localActionOwner = (AppComponent)localAction.owner;
        if (localActionOwner.getUploadTask().supportsConsentTask())
        {
          UploadTask localUploadTask = localActionOwner.getUploadTask();
          localUploadTask.checkOnThread();
          localUploadTask.checkInitialized();
          localUploadTask.runWithService(new ConsentUpdateTask(localUploadTask, 1));
        }
        else
        {
          UploadTask localUploadTask = localActionOwner.getUploadTask();
          localUploadTask.checkOnThread();
          localUploadTask.checkInitialized();
          if (localUploadTask.canSendRecord())
          {
            BundleRecord localRecord = localUploadTask.buildRecord(false);
            localUploadTask.runWithService(new RecordUploadTask(localUploadTask, localRecord));
          }
        }
      }
      else
      {
        AppComponent.checkReady(localLog);
        localLog.info.logArg(source, "Lower precedence consent source ignored, proposed source");
      }
      return;
    }
    case 13: 
    {
      // Installs the interceptor held in secondary on the session. When it differs from the
      // current one, the check carrying the "already set" message is run on whether no interceptor
      // is set yet.
      SessionHolder localSession = ((AppMeasurementDynamiteService)this.primary).a.session;
      AppComponent.checkServiceReady(localSession);
      interceptors.InterceptorImpl localInterceptor = (interceptors.InterceptorImpl)this.secondary;
      localSession.checkOnThread();
      localSession.checkInitialized();
      EventInterceptor localCurrent = localSession.interceptor;
      if (localInterceptor != localCurrent) {
        com.google.android.gms.common.internal.s0_2.i("EventInterceptor already set.", localCurrent == null);
      }
      localSession.interceptor = localInterceptor;
      return;
    }
    case 14: 
    {
      // From API 30 upward, adds each trigger whose timestamp is later than the last recorded
      // timestamp for its source, then processes the session's triggers. Example: a recorded 500
      // for a source skips an entry at 500 but keeps one at 501. Below API 30 nothing happens.
      SessionHolder localSession = (SessionHolder)this.secondary;
      localSession.checkOnThread();
      if (Build.VERSION.SDK_INT >= 30)
      {
        List localTriggers = (List)this.primary;
        ConfigHolder localConfig = ((AppComponent)localSession.owner).config;
        AppComponent.checkUtilReady(localConfig);
        SparseArray array = localConfig.getTriggerTimestamps();
        for (TriggerEntry localEntry : (List<TriggerEntry>)localTriggers)
        {
          int source = localEntry.source;
          if (array.contains(source) && (Long)array.get(source) >= localEntry.timestamp) {
            continue;
          }
          localSession.getTriggers().add(localEntry);
        }
        localSession.processTriggers();
      }
      return;
    }
    case 15: 
    {
      // Records the new id on AppInfo and resets AppInfo when the id differs from a previous
      // non-null value. For example, "a" followed by "b" resets it, while a null followed by "b"
      // does not.
      AppComponent localAppComponent = (AppComponent)((SessionHolder)this.secondary).owner;
      AppInfo localAppInfo = localAppComponent.getAppInfo();
      String newId = (String)this.primary;
      String lastId = localAppInfo.lastSetId;
      boolean changed = lastId != null && !lastId.equals(newId);
      localAppInfo.lastSetId = newId;
      if (changed) {
        localAppComponent.getAppInfo().reset();
      }
      return;
    }
    case 16: 
      sendCurrentScreen();
      return;
    // Tells the upload task that the service component held in secondary has disconnected.
    case 17: 
      ((ActionTask)this.primary).uploadTask.onServiceDisconnected((ComponentName)this.secondary);
      return;
    case 18: 
      handleConnectionResult();
      return;
    case 19: 
    {
      // Appends the runnable to the service's pending list, creating the list on first use, then
      // processes the list immediately. This must run on the service scheduler's thread.
      ScionService localService = (ScionService)this.secondary;
      localService.checkStarted();
      Runnable localRunnable = (Runnable)this.primary;
      localService.getScheduler().checkOnThread();
      if (localService.pendingTasks == null) {
        localService.pendingTasks = new ArrayList<>();
      }
      localService.pendingTasks.add(localRunnable);
      localService.processPending();
      return;
    }
    case 20: 
      reportJobDone();
      return;
    case 21: 
      finishLoad();
      return;
    // Resumes the continuation held in primary on the dispatcher held in secondary.
    case 22: 
      ((coroutinecore.TaskContinuation)this.primary).resumeOn((coroutinecore.TaskDispatcher)this.secondary);
      return;
    case 23: 
      deliverFutureResult();
      return;
    case 24: 
      resumeContinuation();
      return;
    case 25: 
      onFirstDraw();
      return;
    case 26: 
      onMessengerConnected();
      return;
    case 27: 
      timeoutRequest();
      return;
    case 28: 
      runTransaction();
      return;
    default: 
    {
      // primary is the worker that supplies further tasks, and secondary is the task to run first.
      coroutineworkers.LimitedWorker localWorker = (coroutineworkers.LimitedWorker)this.primary;
      coroutinecore.WorkDispatcher localDispatcher = localWorker.dispatcher;
      int i1 = 0;
      // Runs queued tasks, yielding back to the dispatcher after every 16 when it asks for it.
      do
      {
        try
        {
          ((Runnable)this.secondary).run();
        }
        catch (Throwable localThrowable)
        {
          // An exception from a task is reported with the empty context and does not stop the
          // loop.
          coroutinecore.ExceptionReporter.report(coroutinectx.EmptyCoroutineContext.INSTANCE, localThrowable);
        }
        Runnable localNext = localWorker.nextTask();
        // An empty queue ends the run without dispatching again.
        if (localNext == null) {
          return;
        }
        // Reusing this runnable for the next task keeps the whole chain to a single object.
        this.secondary = localNext;
      } while (++i1 < 16 || !localDispatcher.isDispatchNeeded(localWorker));
      localDispatcher.dispatch(localWorker, this);
      return;
    }
    }
  }
  
  /**
   * Only opcode 23 has a custom form: a to-string helper with the callback from primary appended
   * as a value node. Every other opcode uses Object's default form.
   */
  @Override
  public final String toString()
  {
    int i1 = this.opcode;
    if (i1 != 23) {
      return super.toString();
    }
    holders.ValueHolder localHelper = appcore.ChildViewFinder.toStringHelper(this);
    futures.ResultCallback localCallback = (futures.ResultCallback)this.primary;
    supportutil.ValueNode localNode = new supportutil.ValueNode(10);
    ((supportutil.ValueNode)localHelper.third).next = localNode;
    localHelper.third = localNode;
    localNode.value = localCallback;
    return localHelper.toString();
  }
}
