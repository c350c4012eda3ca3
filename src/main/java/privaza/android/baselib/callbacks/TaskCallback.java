package privaza.android.baselib.callbacks;

/**
 * Progress of one background task: started, then success or failure, then completed.
 */
public interface TaskCallback {

    void onTaskStarted();

    void onTaskSuccess(Object result);

    void onTaskCompleted(Object result);

    void onTaskFailed(Object error);
}
