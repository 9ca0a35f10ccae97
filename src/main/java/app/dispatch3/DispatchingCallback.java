/*
 * Routes many unrelated callback interfaces through one class: each instance holds a kind selector
 * and two captured objects, and the methods cast those objects and either forward them to a static
 * helper or run inline logic picked by kind. The largest path, onEvents, turns a batch of player
 * events into playback metrics: it snapshots per-event times, updates playback sessions,
 * classifies any pending player error, reconciles track formats, network type and a derived
 * playback state, and reports each change to the metrics session. Pending format updates written
 * by invoke with kind 12 are consumed there. The other methods bind view data, handle preference
 * clicks and changes, run database tasks, chain credential tasks and build per-format
 * track-selection entries.
 */
package app.dispatch3;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.DeniedByServerException;
import android.media.MediaCodec;
import android.media.MediaDrm;
import android.media.MediaDrmResetException;
import android.media.NotProvisionedException;
import android.media.metrics.PlaybackMetrics;
import android.os.SystemClock;
import android.os.Trace;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.SparseArray;

import androidx.lifecycle.h1_2;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import app.tasks.ChunkMetadata;
import app.tasks.RequestBundle;

import com.belnolor.coins.features.settings.SettingsCatalogFragment;
import com.belnolor.coins.features.settings.SettingsFragment;
import com.belnolor.coins.utils.AutoComplete;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.yandex.div.core.expression.local.ExpressionsRuntimeProvider;
import com.yandex.div.core.view2.errors.ErrorCollector;
import com.yandex.div.evaluable.StoredValueProvider;
import com.yandex.div.internal.widget.tabs.TabTitlesLayoutView;

import media.TrackGroupArray;
import media.TrackGroupHolder;
import media.TrackTypeSet;
import media.ContentUnsupportedException;
import media.PlaybackException;
import media.PlayerHost;
import media.ProfileKey;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import analytics.StateEventBuilder;

import yads.TrackSource;
import yads.RenderScope;
import yads.ValueResolver;
import yads.ValueSink;
import yads.PaintHelper;
import yads.DrawableListener;
import yads.VideoData;
import yads.TrackSelections;
import yads.GifData;
import yads.ViewBinder;
import yads.GridData;
import yads.LayoutInfo;
import yads.ImageData;
import yads.ValueHolder;
import yads.ScrollHandler;
import yads.ClickHandler;
import yads.ItemView;
import yads.PagerData;
import yads.SpanData;
import yads.TextData;
import yads.ContainerData;
import yads.ChangeListener;
import yads.Observer;
import yads.Bounds;
import yads.BindingContext;

/**
 * Shared implementation of several callback interfaces; {@code kind} selects the behaviour
 * and {@code first} and {@code second} hold the captured values.
 */
public final class DispatchingCallback implements AutoComplete.AutoCompleteListener, components.TaskListener, trackselection.ViewportListener, TabTitlesLayoutView.OnScrollChangedListener, prefs.ConfigListener, prefs.ScrollListener, Continuation, StoredValueProvider, util.ThrottleListener, util.ResultCallback, sync.ConsumerBinder, ChangeListener, Observer, DrawableListener, ScrollHandler, ClickHandler {
    /**
     * Selects which branch a multi-purpose method takes, for example 18 in createSelections, 6 in
     * onPreferenceChange, 14 in execute, 8 in then and 2 in createTrackInfos; any value not
     * matched falls to each method's default branch.
     */
    public final int kind;
    /**
     * First captured object; its runtime type depends on kind and on which method is called, so
     * every cast of it must match the kind the instance was built with, or a ClassCastException
     * follows.
     */
    public final Object first;
    /**
     * Second captured object, cast per method and per kind just like first; in some paths it is an
     * array, a String key, a map or an iterable rather than a domain object.
     */
    public final Object second;

    /**
     * Stores the selector and both captured objects unchanged; no validation happens here, so a
     * mismatched kind or argument type only fails later at the cast inside the method that is
     * called.
     */
    public DispatchingCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public List createSelections(int trackIndex, LayoutInfo trackSource, int[] flag) {
        // Kind 18 treats second as an int array of track indices; every other kind treats it as a
        // String name, so the same source can be selected either way.
        switch (kind) {
            case 18:
                return TrackSelections.createFromIndices((TrackSource) first, (int[]) second, trackIndex, trackSource, flag);
            default:
                return TrackSelections.createFromName((TrackSource) first, (String) second, trackIndex, trackSource, flag);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        // Kind 6 passes the captured SwitchPreference to the switch handler; every other kind
        // passes second as a String key to the generic value handler, with the changed preference
        // and new value forwarded in both cases.
        switch (kind) {
            case 6:
                return SettingsFragment.onSwitchPreferenceChange((SettingsFragment) first, (SwitchPreference) second, pref, newValue);
            default:
                return SettingsFragment.onPreferenceValueChange((SettingsFragment) first, (String) second, pref, newValue);
        }
    }

    @Override
    public void onEvents(Object player, media.EventFlags events) {
        // first holds the per-event snapshot table, second is the player host that is later cast
        // to the player implementation, and the player argument itself is the playback session
        // that receives all metrics.
        analytics.TrackHolder tracker = (analytics.TrackHolder) first;
        PlayerHost listener = (PlayerHost) second;
        analytics.PlaybackSession logger = (analytics.PlaybackSession) player;
        SparseArray eventTimes = tracker.eventTimes;
        // Copies only the snapshots for the events in this batch; getClass on a missing snapshot
        // throws NullPointerException, so every flagged event must already have an entry in the
        // tracker's table.
        SparseArray eventTimesCopy = new SparseArray(events.flags.size());
        for (int i = 0; i < events.flags.size(); i++) {
            int event = events.eventAt(i);
            analytics.EventSnapshot eventTime = (analytics.EventSnapshot) eventTimes.get(event);
            eventTime.getClass();
            eventTimesCopy.append(event, eventTime);
        }
        logger.getClass();
        // An empty event set skips everything below, so no sessions, errors, formats, network type
        // or state are touched for it.
        if (events.flags.size() != 0) {
            for (int i = 0; i < events.flags.size(); i++) {
                int event = events.eventAt(i);
                analytics.EventSnapshot eventTime = (analytics.EventSnapshot) eventTimesCopy.get(event);
                eventTime.getClass();
                // Event 0 carries a new timeline; under the manager's monitor the old timeline is
                // swapped out, and each session that cannot be resolved onto the new timeline, or
                // has already finished at this event time, is removed from the map.
                if (event == 0) {
                    analytics.SessionManager sessionManager = logger.sessionManager;
                    synchronized (sessionManager) {
                        sessionManager.listener.getClass();
                        ProfileKey refProfileId = sessionManager.currentTimeline;
                        sessionManager.currentTimeline = eventTime.timeline;
                        Iterator it = sessionManager.sessions.values().iterator();
                        while (it.hasNext()) {
                            analytics.SessionDescriptor session = (analytics.SessionDescriptor) it.next();
                            if (session.tryResolvingToNewTimeline(refProfileId, sessionManager.currentTimeline) && !session.isFinishedAtEventTime(eventTime)) {
                                continue;
                            }
                            it.remove();
                            // Only sessions that were created produce a finish callback, and the
                            // current session is cleared first when it is the one being removed,
                            // so the listener never sees a finished session still marked current.
                            if (session.isCreated) {
                                if (session.id.equals(sessionManager.currentSessionId)) {
                                    sessionManager.clearCurrentSession(session);
                                }
                                sessionManager.listener.onSessionFinished(eventTime, session.id);
                            }
                        }
                        // Runs after the stale sessions are pruned, so the current session is
                        // chosen against the new timeline only.
                        sessionManager.updateCurrentSession(eventTime);
                    }
                } else if (event == 11) {
                    // Event 11 routes through the discontinuity update using the reason stored on
                    // the session; every other event gets the plain update.
                    logger.sessionManager.updateSessionsWithDiscontinuity(eventTime, logger.discontinuityReason);
                } else {
                    logger.sessionManager.updateSessions(eventTime);
                }
            }
            // One clock reading is shared by every metric built below, so all reports from a
            // single batch carry the same time since startTimeMs.
            long elapsedTime = SystemClock.elapsedRealtime();
            // Timeline metrics are refreshed only when event 0 was in the batch and a metrics
            // builder exists.
            if (events.flags.get(0)) {
                analytics.EventSnapshot eventTime = (analytics.EventSnapshot) eventTimesCopy.get(0);
                eventTime.getClass();
                if (logger.metricsBuilder != null) {
                    logger.maybeUpdateTimelineMetrics(eventTime.timeline, eventTime.mediaPeriodId);
                }
            }
            // On event 2 the selected tracks are scanned for the first DRM init data; the labelled
            // break leaves both loops at once, and running out of groups leaves data null so no
            // DRM type is set.
            if (events.flags.get(2) && logger.metricsBuilder != null) {
                engine.ExoPlayerImpl tracks = (engine.ExoPlayerImpl) listener;
                tracks.verifyApplicationThread();
                collect.ReadOnlyListIterator trackGroups = tracks.playbackInfo.trackSelectorResult.tracks.groups.listIterator(0);
                media.DrmInitData data;
                search:
                while (true) {
                    if (!trackGroups.hasNext()) {
                        data = null;
                        break;
                    }
                    TrackGroupHolder trackGroup = (TrackGroupHolder) trackGroups.next();
                    for (int i2 = 0; i2 < trackGroup.length; i2++) {
                        if (trackGroup.selected[i2]) {
                            data = trackGroup.group.formats[i2].drmInitData;
                            if (data != null) {
                                break search;
                            }
                        }
                    }
                }
                if (data != null) {
                    PlaybackMetrics.Builder metricsbuilder = (PlaybackMetrics.Builder) logger.metricsBuilder;
                    // Only the first scheme that matches one of the three known UUIDs decides the
                    // value, while unmatched schemes are skipped; for example schemes of an
                    // unknown UUID then PlayReady give 2, and a list with no known UUID keeps 1.
                    int j = 1;
                    for (int i2 = 0; i2 < data.schemeDataCount; i2++) {
                        UUID uuid = data.schemeDatas[i2].uuid;
                        if (uuid.equals(media.DrmSchemes.WIDEVINE_UUID)) {
                            j = 3;
                            break;
                        } else if (uuid.equals(media.DrmSchemes.PLAYREADY_UUID)) {
                            j = 2;
                            break;
                        } else if (uuid.equals(media.DrmSchemes.CLEARKEY_UUID)) {
                            j = 6;
                            break;
                        }
                    }
                    analytics.MetricsBuilders.setDrmType(metricsbuilder, j);
                }
            }
            // Event 1011 increments the underrun counter by one per batch in which it appears, not
            // per occurrence.
            if (events.flags.get(1011)) {
                logger.audioUnderruns++;
            }
            // A pending error is turned into an error code and sub-code; error code 1001 is tested
            // first and gives 20, and every other error code requires a non-null cause because
            // getClass below throws on null.
            PlaybackException error = logger.pendingPlayerError;
            int state;
            if (error == null) {
                state = 13;
            } else {
                int errorCode = error.errorCode;
                Context logContext = logger.context;
                boolean manifestError = logger.ioErrorType == 4;
                media.ErrorInfo errorInfo;
                if (errorCode != 1001) {
                    int formatSupport;
                    boolean isRenderer;
                    // Renderer details come only from RendererError; any other error counts as a
                    // non-renderer with format support 0, which then falls through to the cause
                    // checks.
                    if (error instanceof engine.RendererError) {
                        engine.RendererError rendererError = (engine.RendererError) error;
                        isRenderer = rendererError.type == 1;
                        formatSupport = rendererError.rendererFormatSupport;
                    } else {
                        formatSupport = 0;
                        isRenderer = false;
                    }
                    Throwable cause = error.getCause();
                    cause.getClass();
                    // IOException causes are classified by subtype in a fixed order, so a subclass
                    // matching an earlier test never reaches a later one.
                    if (cause instanceof IOException) {
                        // A connection error keeps its response code as the sub-code, for example
                        // a response code of 404 gives ErrorInfo(5, 404).
                        if (cause instanceof datasource.ConnectionError) {
                            int responseCode = ((datasource.ConnectionError) cause).responseCode;
                            errorInfo = new media.ErrorInfo(5, responseCode);
                            state = 13;
                        } else if (!(cause instanceof datasource.InvalidResponseException) && !(cause instanceof ContentUnsupportedException)) {
                            boolean isHttpError = cause instanceof datasource.HttpStatusException;
                            // Causes that are neither HTTP-status nor protocol exceptions go
                            // through error code 1002, DRM session, file, then a fallback of 9.
                            if (!isHttpError && !(cause instanceof datasource.ProtocolException)) {
                                if (errorCode == 1002) {
                                    errorInfo = new media.ErrorInfo(21, 0);
                                    state = 13;
                                } else if (cause instanceof drm.DrmSessionException) {
                                    Throwable cause2 = cause.getCause();
                                    cause2.getClass();
                                    int sdkInt = util.MediaUtil.SDK_INT;
                                    // The DRM state exception's diagnostic string is reduced to a
                                    // code whose category maps 6002 to 24, 6003 to 28, 6004 to 25
                                    // and 6005 to 26, with any other category giving 27; the
                                    // diagnostic code becomes the sub-code.
                                    if (sdkInt >= 21 && cause2 instanceof MediaDrm.MediaDrmStateException) {
                                        int diagnosticCode = util.MediaUtil.errorCodeFromDiagnostics(((MediaDrm.MediaDrmStateException) cause2).getDiagnosticInfo());
                                        int drmErrorCode;
                                        switch (util.MediaUtil.drmErrorCategory(diagnosticCode)) {
                                            case 6002:
                                                drmErrorCode = 24;
                                                break;
                                            case 6003:
                                                drmErrorCode = 28;
                                                break;
                                            case 6004:
                                                drmErrorCode = 25;
                                                break;
                                            case 6005:
                                                drmErrorCode = 26;
                                                break;
                                            default:
                                                drmErrorCode = 27;
                                                break;
                                        }
                                        errorInfo = new media.ErrorInfo(drmErrorCode, diagnosticCode);
                                    } else if (sdkInt >= 23 && cause2 instanceof MediaDrmResetException) {
                                        errorInfo = new media.ErrorInfo(27, 0);
                                    } else if (cause2 instanceof NotProvisionedException) {
                                        errorInfo = new media.ErrorInfo(24, 0);
                                    } else if (cause2 instanceof DeniedByServerException) {
                                        errorInfo = new media.ErrorInfo(29, 0);
                                    } else if (cause2 instanceof drm.DrmInitFailure) {
                                        errorInfo = new media.ErrorInfo(23, 0);
                                    } else if (cause2 instanceof drm.DrmRequestFailure) {
                                        errorInfo = new media.ErrorInfo(28, 0);
                                    } else {
                                        errorInfo = new media.ErrorInfo(30, 0);
                                    }
                                    state = 13;
                                } else if (cause instanceof datasource.FileDataException && cause.getCause() instanceof FileNotFoundException) {
                                    Throwable fileCause = cause.getCause();
                                    fileCause.getClass();
                                    Throwable errnoCause = fileCause.getCause();
                                    if (util.MediaUtil.SDK_INT >= 21 && errnoCause instanceof ErrnoException
                                            && ((ErrnoException) errnoCause).errno == OsConstants.EACCES) {
                                        errorInfo = new media.ErrorInfo(32, 0);
                                    } else {
                                        errorInfo = new media.ErrorInfo(31, 0);
                                    }
                                    state = 13;
                                } else {
                                    errorInfo = new media.ErrorInfo(9, 0);
                                    state = 13;
                                }
                            } else if (util.NetworkMonitor.getInstance(logContext).getNetworkType() != 1) {
                                Throwable cause3 = cause.getCause();
                                if (cause3 instanceof UnknownHostException) {
                                    errorInfo = new media.ErrorInfo(6, 0);
                                    state = 13;
                                } else if (cause3 instanceof SocketTimeoutException) {
                                    errorInfo = new media.ErrorInfo(7, 0);
                                    state = 13;
                                } else if (isHttpError && ((datasource.HttpStatusException) cause).type == 1) {
                                    errorInfo = new media.ErrorInfo(4, 0);
                                    state = 13;
                                } else {
                                    errorInfo = new media.ErrorInfo(8, 0);
                                    state = 13;
                                }
                            } else {
                                errorInfo = new media.ErrorInfo(3, 0);
                                state = 13;
                            }
                        } else {
                            // Invalid-response and unsupported-content causes give 10 when the
                            // recorded I/O error type is 4, otherwise 11.
                            errorInfo = new media.ErrorInfo(manifestError ? 10 : 11, 0);
                            state = 13;
                        }
                    } else {
                        // Starts at 24 because the crypto mapping below leaves it unchanged for
                        // category 6002, mirroring the DRM state table above.
                        int drmErrorCode = 24;
                        // Non-I/O causes are first split by renderer format support: 0 or 1 give
                        // 35, 3 gives 15 and 2 gives 23; only other support values, or
                        // non-renderer errors, reach the decoder, memory, audio and crypto tests.
                        if (isRenderer && (formatSupport == 0 || formatSupport == 1)) {
                            errorInfo = new media.ErrorInfo(35, 0);
                            state = 13;
                        } else if (isRenderer && formatSupport == 3) {
                            errorInfo = new media.ErrorInfo(15, 0);
                            state = 13;
                        } else if (!isRenderer || formatSupport != 2) {
                            if (cause instanceof codec.DecoderInitException) {
                                // Decoder initialisation failures carry a code parsed from their
                                // diagnostic info as the sub-code, while decoder errors carry
                                // their own error code.
                                int diagnosticCode = util.MediaUtil.errorCodeFromDiagnostics(((codec.DecoderInitException) cause).diagnosticInfo);
                                state = 13;
                                errorInfo = new media.ErrorInfo(13, diagnosticCode);
                            } else {
                                state = 13;
                                if (cause instanceof codec.DecoderError) {
                                    errorInfo = new media.ErrorInfo(14, ((codec.DecoderError) cause).errorCode);
                                } else if (cause instanceof OutOfMemoryError) {
                                    errorInfo = new media.ErrorInfo(14, 0);
                                } else if (cause instanceof audio.AudioSinkError) {
                                    errorInfo = new media.ErrorInfo(17, ((audio.AudioSinkError) cause).audioTrackState);
                                } else if (cause instanceof audio.AudioWriteError) {
                                    errorInfo = new media.ErrorInfo(18, ((audio.AudioWriteError) cause).errorCode);
                                } else if (cause instanceof MediaCodec.CryptoException) {
                                    int errorCode2 = ((MediaCodec.CryptoException) cause).getErrorCode();
                                    switch (util.MediaUtil.drmErrorCategory(errorCode2)) {
                                        case 6002:
                                            break;
                                        case 6003:
                                            drmErrorCode = 28;
                                            break;
                                        case 6004:
                                            drmErrorCode = 25;
                                            break;
                                        case 6005:
                                            drmErrorCode = 26;
                                            break;
                                        default:
                                            drmErrorCode = 27;
                                            break;
                                    }
                                    errorInfo = new media.ErrorInfo(drmErrorCode, errorCode2);
                                } else {
                                    // Any cause not matched above gives 22 with sub-code 0.
                                    errorInfo = new media.ErrorInfo(22, 0);
                                }
                            }
                        } else {
                            errorInfo = new media.ErrorInfo(23, 0);
                            state = 13;
                        }
                    }
                } else {
                    errorInfo = new media.ErrorInfo(20, 0);
                    state = 13;
                }
                // The report is stamped relative to startTimeMs, and clearing pendingPlayerError
                // afterwards ensures the same error is reported only once across batches.
                logger.metricsSession.reportPlaybackErrorEvent(analytics.MetricsBuilders.newErrorEventBuilder()
                        .setTimeSinceCreatedMillis(elapsedTime - logger.startTimeMs)
                        .setErrorCode(errorInfo.errorCode)
                        .setSubErrorCode(errorInfo.subErrorCode)
                        .setException(error)
                        .build());
                logger.hasReportedEvents = true;
                logger.pendingPlayerError = null;
            }
            // When any video, audio or text track is present, each missing type whose current
            // format is still set is reset to null and reported as a change; if none of the three
            // types are present, nothing is reset.
            if (events.flags.get(2)) {
                engine.ExoPlayerImpl tracks2 = (engine.ExoPlayerImpl) listener;
                tracks2.verifyApplicationThread();
                TrackTypeSet availability = tracks2.playbackInfo.trackSelectorResult.tracks;
                boolean isVideoTracks = availability.containsType(2);
                boolean isAudioTracks = availability.containsType(1);
                boolean isTextTracks = availability.containsType(3);
                if (isVideoTracks || isAudioTracks || isTextTracks) {
                    if (!isVideoTracks && !util.MediaUtil.areEqual(logger.currentVideoFormat, null)) {
                        int reason = logger.currentVideoFormat == null ? 1 : 0;
                        logger.currentVideoFormat = null;
                        logger.reportTrackChange(1, elapsedTime, null, reason);
                    }
                    if (!isAudioTracks && !util.MediaUtil.areEqual(logger.currentAudioFormat, null)) {
                        int reason = logger.currentAudioFormat == null ? 1 : 0;
                        logger.currentAudioFormat = null;
                        logger.reportTrackChange(0, elapsedTime, null, reason);
                    }
                    if (!isTextTracks && !util.MediaUtil.areEqual(logger.currentTextFormat, null)) {
                        int reason = logger.currentTextFormat == null ? 1 : 0;
                        logger.currentTextFormat = null;
                        logger.reportTrackChange(2, elapsedTime, null, reason);
                    }
                }
            }
            // Pending video formats are applied only once their height is known; a height of -1
            // leaves the pending update in place for a later batch.
            if (logger.canReportPendingUpdate(logger.pendingVideoFormat)) {
                updates.PendingUpdate videoUpdate = logger.pendingVideoFormat;
                media.Format videoFormat = (media.Format) videoUpdate.format;
                if (videoFormat.height != -1) {
                    int currentTrackQuality = videoUpdate.selectionReason;
                    if (!util.MediaUtil.areEqual(logger.currentVideoFormat, videoFormat)) {
                        // A first format with selection reason 0 is reported with reason 1, and
                        // any other case keeps the stored reason; for example a first format with
                        // reason 0 reports 1, and a later switch with reason 3 reports 3.
                        int reason = logger.currentVideoFormat == null && currentTrackQuality == 0 ? 1 : currentTrackQuality;
                        logger.currentVideoFormat = videoFormat;
                        logger.reportTrackChange(1, elapsedTime, videoFormat, reason);
                    }
                    // The pending slot is cleared even when the format equals the current one, so
                    // an unchanged format is considered once and then dropped without a report.
                    logger.pendingVideoFormat = null;
                }
            }
            // Audio and text follow the video logic below, except that they have no height check,
            // so they are applied as soon as canReportPendingUpdate allows.
            if (logger.canReportPendingUpdate(logger.pendingAudioFormat)) {
                updates.PendingUpdate audioUpdate = logger.pendingAudioFormat;
                media.Format audioFormat = (media.Format) audioUpdate.format;
                int adaptiveControlStatus = audioUpdate.selectionReason;
                if (!util.MediaUtil.areEqual(logger.currentAudioFormat, audioFormat)) {
                    int reason = logger.currentAudioFormat == null && adaptiveControlStatus == 0 ? 1 : adaptiveControlStatus;
                    logger.currentAudioFormat = audioFormat;
                    logger.reportTrackChange(0, elapsedTime, audioFormat, reason);
                }
                logger.pendingAudioFormat = null;
            }
            if (logger.canReportPendingUpdate(logger.pendingTextFormat)) {
                updates.PendingUpdate textUpdate = logger.pendingTextFormat;
                media.Format textFormat = (media.Format) textUpdate.format;
                int i18nLookupState = textUpdate.selectionReason;
                if (!util.MediaUtil.areEqual(logger.currentTextFormat, textFormat)) {
                    int reason = logger.currentTextFormat == null && i18nLookupState == 0 ? 1 : i18nLookupState;
                    logger.currentTextFormat = textFormat;
                    logger.reportTrackChange(2, elapsedTime, textFormat, reason);
                }
                logger.pendingTextFormat = null;
            }
            // Translates the monitor's network code into the reported value, for example 1 becomes
            // 9 and 7 becomes 3; codes not listed, including 6 and 8, become 1.
            int networkType;
            switch (util.NetworkMonitor.getInstance(logger.context).getNetworkType()) {
                case 0:
                    networkType = 0;
                    break;
                case 1:
                    networkType = 9;
                    break;
                case 2:
                    networkType = 2;
                    break;
                case 3:
                    networkType = 4;
                    break;
                case 4:
                    networkType = 5;
                    break;
                case 5:
                    networkType = 6;
                    break;
                case 7:
                    networkType = 3;
                    break;
                case 9:
                    networkType = 8;
                    break;
                case 10:
                    networkType = 7;
                    break;
                default:
                    networkType = 1;
                    break;
            }
            // A network event is sent only when the mapped value differs from the last one, so
            // repeated batches on the same network send nothing.
            if (networkType != logger.currentNetworkType) {
                logger.currentNetworkType = networkType;
                logger.metricsSession.reportNetworkEvent(analytics.MetricsBuilders.newNetworkEventBuilder()
                        .setNetworkType(networkType)
                        .setTimeSinceCreatedMillis(elapsedTime - logger.startTimeMs)
                        .build());
            }
            engine.ExoPlayerImpl playerState = (engine.ExoPlayerImpl) listener;
            playerState.verifyApplicationThread();
            // Seeking is cleared once the player leaves playback state 2; while the player stays
            // in state 2, a seek flag set elsewhere survives.
            if (playerState.playbackInfo.playbackState != 2) {
                logger.isSeeking = false;
            }
            playerState.verifyApplicationThread();
            // The fatal flag is cleared whenever the player has no error, but is set only in
            // batches that include event 10 while an error exists; otherwise it keeps its previous
            // value.
            if (playerState.playbackInfo.playbackError == null) {
                logger.hasFatalError = false;
            } else if (events.flags.get(10)) {
                logger.hasFatalError = true;
            }
            playerState.verifyApplicationThread();
            int playbackState2 = playerState.playbackInfo.playbackState;
            // Derives the reported state: seeking gives 5; a fatal error keeps the value of 13 set
            // by the error block; player state 4 gives 11; state 3 gives 4, 9 or 3 depending on
            // play-when-ready and suppression.
            if (logger.isSeeking) {
                state = 5;
            } else if (!logger.hasFatalError) {
                if (playbackState2 == 4) {
                    state = 11;
                } else {
                    state = 12;
                    // In player state 2, a previous state of 0, 2 or 12 gives 2; otherwise not
                    // playing when ready gives 7, a suppression reason gives 10 and plain playback
                    // gives 6.
                    if (playbackState2 == 2) {
                        int previousState = logger.currentPlaybackState;
                        if (previousState != 0 && previousState != 2 && previousState != 12) {
                            if (!playerState.getPlayWhenReady()) {
                                state = 7;
                            } else {
                                playerState.verifyApplicationThread();
                                if (playerState.playbackInfo.playbackSuppressionReason != 0) {
                                    state = 10;
                                } else {
                                    state = 6;
                                }
                            }
                        } else {
                            state = 2;
                        }
                    } else if (playbackState2 == 3) {
                        if (!playerState.getPlayWhenReady()) {
                            state = 4;
                        } else {
                            playerState.verifyApplicationThread();
                            if (playerState.playbackInfo.playbackSuppressionReason != 0) {
                                state = 9;
                            } else {
                                state = 3;
                            }
                        }
                    } else if (playbackState2 != 1 || logger.currentPlaybackState == 0) {
                        state = logger.currentPlaybackState;
                    }
                }
            }
            // A state event is sent only on change, and it also marks the session as having
            // reported events.
            if (logger.currentPlaybackState != state) {
                logger.currentPlaybackState = state;
                logger.hasReportedEvents = true;
                logger.metricsSession.reportPlaybackStateEvent(StateEventBuilder.newStateEventBuilder()
                        .setState(logger.currentPlaybackState)
                        .setTimeSinceCreatedMillis(elapsedTime - logger.startTimeMs)
                        .build());
            }
            // Event 1028 finishes every session, and it runs after all other processing so this
            // batch's metrics are computed before the sessions end.
            if (events.flags.get(1028)) {
                analytics.SessionManager sessionManager18 = logger.sessionManager;
                analytics.EventSnapshot eventTime18 = (analytics.EventSnapshot) eventTimesCopy.get(1028);
                eventTime18.getClass();
                sessionManager18.finishAllSessions(eventTime18);
            }
        }
    }

    /**
     * Has no kind switch; the captured provider and error collector are forwarded together with
     * the expression, and the helper's result is returned unchanged.
     */
    public Object d(String expr) {
        return ExpressionsRuntimeProvider.a((ExpressionsRuntimeProvider) first, (ErrorCollector) second, expr);
    }

    @Override
    public Object execute() {
        switch (kind) {
            // Kind 14 deletes the given event ids in a single statement; an empty iterable skips
            // the query entirely and still returns null.
            case 14:
                scheduling.DatabaseTask databaseTask = (scheduling.DatabaseTask) first;
                Iterable identifiers = (Iterable) second;
                eventstore.EventDatabase eventDatabase = (eventstore.EventDatabase) databaseTask.storage;
                eventDatabase.getClass();
                if (identifiers.iterator().hasNext()) {
                    String query = "DELETE FROM events WHERE _id in " + eventstore.EventDatabase.joinIds(identifiers);
                    eventDatabase.getDb().compileStatement(query).execute();
                }
                return null;
            default:
                scheduling.DatabaseTask databaseTask2 = (scheduling.DatabaseTask) first;
                HashMap errorCounts = (HashMap) second;
                // Every other kind records one dropped-event entry per map key, with the Integer
                // count widened to long and the payload reason fixed.
                Iterator counterIterator = errorCounts.entrySet().iterator();
                while (counterIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) counterIterator.next();
                    eventstore.EventStore eventStore = databaseTask2.eventStore;
                    long count = ((Integer) entry.getValue()).intValue();
                    String eventName = (String) entry.getKey();
                    ((eventstore.EventDatabase) eventStore).recordLogEventDropped(count, logging.PayloadReason.INVALID_PAYLOD, eventName);
                }
                return null;
        }
    }

    @Override
    public Object onLifecycleChanged(h1_2 owner) {
        String traceName = (String) first;
        components.ComponentInfo component = (components.ComponentInfo) second;
        try {
            // The finally block closes the trace section even when the factory throws, keeping
            // begin and end calls paired on this thread.
            Trace.beginSection(traceName);
            return component.factory.onLifecycleChanged(owner);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Forwards the fragment and the preference captured at creation together with the clicked
        // one, so the handler can compare the two; its boolean result is returned as-is.
        return SettingsCatalogFragment.onCatalogPreferenceClick((SettingsCatalogFragment) first, (Preference) second, preference);
    }

    @Override
    public void invoke(Object target) {
        switch (this.kind) {
            case 12:
                // Kind 12 stores a load event's format, selection reason and resolved session as a
                // pending update, which onEvents later applies; events without a media period are
                // ignored.
                analytics.EventSnapshot eventTime = (analytics.EventSnapshot) first;
                RequestBundle loadEventInfo = (RequestBundle) second;
                analytics.PlaybackSession playbackSession = (analytics.PlaybackSession) target;
                playbackSession.getClass();
                ChunkMetadata mediaPeriodId = eventTime.mediaPeriodId;
                if (mediaPeriodId != null) {
                    media.Format format = loadEventInfo.trackFormat;
                    format.getClass();
                    updates.PendingUpdate pendingUpdate = new updates.PendingUpdate(format, loadEventInfo.trackSelectionReason, playbackSession.sessionManager.getSessionForMediaPeriodId(eventTime.timeline, mediaPeriodId));
                    // Track types 0 and 2 both fill the video slot, 1 fills audio and 3 fills
                    // text; any other type drops the update, and a newer update replaces an older
                    // one in the same slot.
                    switch (loadEventInfo.trackType) {
                        case 0:
                        case 2:
                            playbackSession.pendingVideoFormat = pendingUpdate;
                            return;
                        case 1:
                            playbackSession.pendingAudioFormat = pendingUpdate;
                            return;
                        case 3:
                            playbackSession.pendingTextFormat = pendingUpdate;
                            break;
                    }
                }
                return;
            // Kinds 20 to 28 each bind one data type into the render scope; 24 is not matched and,
            // like every other unmatched kind, falls to the span binder.
            case 20:
                ViewBinder.bindText((BindingContext) first, (TextData) second, (RenderScope) target);
                break;
            case 21:
                ViewBinder.bindImage((BindingContext) first, (ImageData) second, (RenderScope) target);
                break;
            case 22:
                ViewBinder.bindVideo((BindingContext) first, (VideoData) second, (RenderScope) target);
                break;
            case 23:
                ViewBinder.bindList((BindingContext) first, (List) second, (RenderScope) target);
                break;
            case 25:
                ViewBinder.bindGif((BindingContext) first, (GifData) second, (RenderScope) target);
                break;
            case 26:
                ViewBinder.bindContainer((BindingContext) first, (ContainerData) second, (RenderScope) target);
                break;
            case 27:
                ViewBinder.bindGrid((BindingContext) first, (GridData) second, (RenderScope) target);
                break;
            case 28:
                ViewBinder.bindPager((BindingContext) first, (PagerData) second, (RenderScope) target);
                break;
            default:
                ViewBinder.bindSpan((BindingContext) first, (SpanData) second, (RenderScope) target);
                break;
        }
    }

    @Override
    public Object then(Task task) {
        switch (kind) {
            // Kind 8 unwraps the credential result, rethrowing a failure of the given exception
            // type; with no link it returns an already-completed task, and otherwise it links the
            // credential, chains the handler continuation and logs failures.
            case 8: {
                credentials.CredentialLink link = (credentials.CredentialLink) first;
                passwords.PasswordHandler handler = (passwords.PasswordHandler) second;
                credentials.CredentialResult credentialResult = (credentials.CredentialResult) task.getResult(Exception.class);
                return link == null ? Tasks.forResult(credentialResult)
                        : ((auth.AuthResult) credentialResult).user.linkWithCredential(link)
                        .continueWithTask(new continuations.ResultContinuation(handler, 7))
                        .addOnFailureListener(new auth.FailureLogger("WBPasswordHandler", "linkWithCredential+merge failed."));
            }
            default: {
                // Every other kind evicts the token from the cache under the cache's monitor and
                // returns the incoming task, so the chain keeps the original result or failure.
                tokens.TokenCache cache = (tokens.TokenCache) first;
                String token = (String) second;
                synchronized (cache) {
                    ((collection.LruMap) cache.entries).remove(token);
                    return task;
                }
            }
        }
    }

    @Override
    public void onDrawable(Drawable drawable) {
        // Applies the loaded drawable to the captured bounds through the paint helper.
        PaintHelper.applyDrawable((PaintHelper) first, (Bounds) second, drawable);
    }

    @Override
    public void bind(Object secondObject, ValueSink valueSink) {
        ((ViewBinder) first).bindItem((ItemView) second, (RenderScope) secondObject, valueSink);
    }

    @Override
    public void onValue(ValueHolder valueHolder) {
        // Resolves the captured String key into the given holder through the captured resolver.
        ValueResolver.resolveValue((ValueResolver) first, (String) second, valueHolder);
    }

    @Override
    public collect.ImmutableSequence createTrackInfos(int index, TrackGroupArray containerGroup, int[] state2) {
        int kind = this.kind;
        Object extra = second;
        // Both branches build one entry per format of the group, pairing format k with state2[k],
        // so state2 must be at least as long as the group.
        trackselection.TrackSelectionParams params = (trackselection.TrackSelectionParams) first;
        switch (kind) {
            case 2: {
                // Kind 2 takes this group's entry from the captured int array; the video path
                // computes a pixel-count cap that marks formats whose size fits the viewport.
                int gravity = ((int[]) extra)[index];
                int viewportWidth = params.viewportWidth;
                int viewportHeight = params.viewportHeight;
                boolean orientationMayChange = params.viewportOrientationMayChange;
                int maxPixelCount;
                // An unbounded viewport side leaves the cap at Integer.MAX_VALUE, so every format
                // counts as within the constraints.
                if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
                    maxPixelCount = Integer.MAX_VALUE;
                    for (int j = 0; j < containerGroup.length; j++) {
                        media.Format format = containerGroup.formats[j];
                        int width = format.width;
                        int height = format.height;
                        if (width > 0 && height > 0) {
                            int maxHeight;
                            int maxWidth;
                            // Swap the viewport sides when the video and viewport orientations differ.
                            if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                                maxHeight = viewportWidth;
                                maxWidth = viewportHeight;
                            } else {
                                maxWidth = viewportWidth;
                                maxHeight = viewportHeight;
                            }
                            // Fits the format's aspect ratio into the viewport by
                            // cross-multiplying; for a 1920x1080 viewport and a 1280x720 format
                            // both products are 1382400, giving a closest size of 1920x1080.
                            int scaledWidth = width * maxHeight;
                            int scaledHeight = height * maxWidth;
                            Point closestPoint;
                            if (scaledWidth >= scaledHeight) {
                                closestPoint = new Point(maxWidth, util.MediaUtil.ceilDivide(scaledHeight, width));
                            } else {
                                closestPoint = new Point(util.MediaUtil.ceilDivide(scaledWidth, height), maxHeight);
                            }
                            int formatWidth = format.width;
                            int pixelCount = formatWidth * height;
                            // The cap becomes the smallest pixel count of a format at least 98
                            // percent of its fitted size; for a 1920x1080 viewport the limits are
                            // 1881 and 1058, so 1920x1080 sets the cap at 2073600 while 1280x720
                            // fails and 3840x2160 is larger.
                            if (formatWidth >= (int) (closestPoint.x * 0.98F) && height >= (int) (closestPoint.y * 0.98F) && pixelCount < maxPixelCount) {
                                maxPixelCount = pixelCount;
                            }
                        }
                    }
                } else {
                    maxPixelCount = Integer.MAX_VALUE;
                }
                collect.ReadOnlyListIterator emptyIterator = collect.ImmutableSequences.EMPTY_ITERATOR;
                collect.ImmutableListBuilder builder = new collect.ImmutableListBuilder();
                for (int k = 0; k < containerGroup.length; k++) {
                    media.Format format2 = containerGroup.formats[k];
                    int minPixelCount;
                    // Formats with an unknown side get -1, which is within the constraints only
                    // when the cap stayed at Integer.MAX_VALUE.
                    if (format2.width == -1 || format2.height == -1) {
                        minPixelCount = -1;
                    } else {
                        minPixelCount = format2.width * format2.height;
                    }
                    // With the cap at 2073600, a 1280x720 format is within it and a 3840x2160
                    // format is not; if no format passed the 98 percent test, the cap stays
                    // unbounded and all are marked within.
                    boolean isWithinMaxConstraints = maxPixelCount == Integer.MAX_VALUE || (minPixelCount != -1 && minPixelCount <= maxPixelCount);
                    builder.add(new trackselection.VideoSampleFactory(index, containerGroup, k, params, state2[k], gravity, isWithinMaxConstraints));
                }
                return builder.build();
            }
            default: {
                // Every other kind treats second as a String tag and builds audio entries with no
                // size filtering.
                String tag = (String) extra;
                collect.ReadOnlyListIterator emptyIterator = collect.ImmutableSequences.EMPTY_ITERATOR;
                collect.ImmutableListBuilder builder = new collect.ImmutableListBuilder();
                for (int j = 0; j < containerGroup.length; j++) {
                    builder.add(new trackselection.AudioSampleFactory(index, containerGroup, j, params, state2[j], tag));
                }
                return builder.build();
            }
        }
    }
}
