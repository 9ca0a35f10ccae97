/*
 * Action base whose final execute() requires a ready scheduler, then has it check the current
 * thread is its worker.
 */
package app.parcel;

public abstract class ReleaseAction extends BaseAction {
    public ReleaseAction(AppComponent appComponent) {
        super(appComponent);
    }

    @Override
    public final void execute() {
        WorkerScheduler scheduler = ((AppComponent) component).scheduler;
        AppComponent.requireReady(scheduler);
        scheduler.checkWorkerThread();
    }
}
