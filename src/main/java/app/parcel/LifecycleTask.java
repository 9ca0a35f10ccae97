/*
 * Applies one activity pause or resume event, stamped with its time, to the state held by a
 * LifecycleController. A pause logs the time, may restart the activity tracker, and posts a
 * DelayedPauseTask to run 2000 ms later, keeping it in the pause handler's primary slot. A resume
 * may restart the session timer from the event time, removes that stored task from the handler,
 * clears the foreground flag and the paused mark, may retry trigger URI registration and records
 * the current wall-clock time. The primary slot links the two branches, so a resume within two
 * seconds of a pause cancels the delayed pause.
 */
package app.parcel;

import app.media.MultiRoleHandler;
import app.tasks.SessionTimer;
import java.util.Objects;
import session.TimeRecorder;

public final class LifecycleTask implements Runnable {
    // 0 handles an activity resume, any other value an activity pause
    public final int mode;
    /**
     * Event timestamp: logged in both branches, handed to the delayed pause task, and on resume
     * used as the timer's new start and last time.
     */
    public final long time;
    public final LifecycleController owner;

    public LifecycleTask(final LifecycleController owner, final long time, final int mode) {
        this.mode = mode;
        this.time = time;
        this.owner = owner;
        // Both branches require a non-null owner, so a null owner fails at construction instead of
        // later inside run().
        if (mode == 1) {
            Objects.requireNonNull(owner);
        } else {
            Objects.requireNonNull(owner);
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                final LifecycleController owner = this.owner;
                owner.execute();
                owner.ensureReady();
                final AppComponent appComponent = (AppComponent) owner.component;
                final AppLogger logger = appComponent.logger;
                AppComponent.requireReady(logger);
                logger.debug.logValue(time, "Activity paused, time");
                // The pause handler's secondary controller owns the handler that queues the
                // delayed pause.
                final MultiRoleHandler pauseHandler = owner.pauseHandler;
                final LifecycleController lifecycleController = (LifecycleController) pauseHandler.secondary;
                ((AppComponent) lifecycleController.component).clock.getClass();
                // The clock is only null-checked; the task gets System.currentTimeMillis() as its
                // creation time plus the event time, and sits in primary so a later resume can
                // cancel it.
                pauseHandler.primary = new DelayedPauseTask(pauseHandler, System.currentTimeMillis(), this.time);
                // Queued with a 2000 ms delay; a resume before then removes it at the
                // removeCallbacks step below.
                lifecycleController.handler.postDelayed((Runnable) pauseHandler.primary, 2000L);
                // With tracking enabled the tracker restarts on pause as well as on resume.
                if (appComponent.settings.isTrackingEnabled()) {
                    ((ActivityTracker) owner.timer.tracker).restart();
                }
                return;
            }
            case 0: {
                final LifecycleController owner2 = this.owner;
                final SessionTimer timer = owner2.timer;
                owner2.execute();
                owner2.ensureReady();
                final AppComponent appComponent2 = (AppComponent) owner2.component;
                final AppLogger logger = appComponent2.logger;
                AppComponent.requireReady(logger);
                logger.debug.logValue(this.time, "Activity resumed, time");
                final Settings settings = appComponent2.settings;
                resetTimer:
                {
                    // With the resume-check flag on, the timer restarts only if tracking is
                    // enabled or the owner is marked paused; for example, tracking off and paused
                    // false leaves the timer untouched.
                    if (settings.isFlagEnabled(null, MessageEvent2.RESUME_CHECK_FLAG)) {
                        if (settings.isTrackingEnabled() || owner2.paused) {
                            ((LifecycleController) timer.controller).execute();
                            ((ActivityTracker) timer.tracker).restart();
                            // Start and last time both become the event time, so the new interval
                            // begins at this resume.
                            timer.startTime = this.time;
                            timer.lastTime = this.time;
                        }
                    }
                    else {
                        // With the flag off and tracking disabled, the timer restarts only if the
                        // foreground flag is still set; this read must precede the step below that
                        // clears that flag.
                        if (!settings.isTrackingEnabled()) {
                            final ConfigHolder config = appComponent2.config;
                            AppComponent.requireConfigReady(config);
                            if (!config.foregroundFlag.get()) {
                                break resetTimer;
                            }
                        }
                        ((LifecycleController) timer.controller).execute();
                        ((ActivityTracker) timer.tracker).restart();
                        timer.startTime = this.time;
                        timer.lastTime = this.time;
                    }
                }
                final MultiRoleHandler pauseHandler = owner2.pauseHandler;
                final LifecycleController lifecycleController2 = (LifecycleController) pauseHandler.secondary;
                lifecycleController2.execute();
                final AppComponent appComponent3 = (AppComponent) lifecycleController2.component;
                final DelayedPauseTask delayedPauseTask = (DelayedPauseTask) pauseHandler.primary;
                // Nothing is cancelled when no delayed pause task is stored.
                if (delayedPauseTask != null) {
                    lifecycleController2.handler.removeCallbacks((Runnable) delayedPauseTask);
                }
                final ConfigHolder config = appComponent3.config;
                final SessionHolder session = appComponent3.session;
                AppComponent.requireConfigReady(config);
                // Clearing the flag and the paused mark after the timer decision keeps that
                // decision based on the state before this resume.
                config.foregroundFlag.set(false);
                lifecycleController2.execute();
                lifecycleController2.paused = false;
                if (appComponent3.settings.isFlagEnabled(null, MessageEvent2.TRIGGER_RETRY_FLAG)) {
                    AppComponent.requireSessionReady(session);
                    // Registration is retried only when the retry flag is on and a registration is
                    // still pending.
                    if (session.pendingRegistration) {
                        final AppLogger logger2 = appComponent3.logger;
                        AppComponent.requireReady(logger2);
                        logger2.debug.log("Retrying trigger URI registration in foreground");
                        AppComponent.requireSessionReady(session);
                        session.registerTriggerUris();
                    }
                }
                final TimeRecorder recorder = owner2.timeRecorder;
                final LifecycleController lifecycleController3 = (LifecycleController) recorder.controller;
                lifecycleController3.execute();
                final AppComponent appComponent4 = (AppComponent) lifecycleController3.component;
                // The current wall-clock time, not the event time, is recorded, and only while the
                // component is enabled.
                if (appComponent4.isEnabled()) {
                    appComponent4.clock.getClass();
                    recorder.record(System.currentTimeMillis());
                }
            }
        }
    }
}
