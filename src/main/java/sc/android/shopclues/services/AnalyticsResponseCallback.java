/*
 * Bridges HttpRequester's TaskCallback to AnalyticsReporter. Success and failure results are cast
 * to String and passed to handleSuccess or handleFailure; start and completion events do nothing.
 */
package sc.android.shopclues.services;

import android.util.Log;

import privaza.android.baselib.callbacks.TaskCallback;

class AnalyticsResponseCallback implements TaskCallback {

    final AnalyticsReporter reporter;

    AnalyticsResponseCallback(AnalyticsReporter _reporter) {
        reporter = _reporter;
    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onTaskSuccess(Object success) {
        // A result that is not a String throws ClassCastException here, before the reporter sees
        // it.
        String response = (String) success;
        Log.i("StoreApp", "Analytics success");

        reporter.handleSuccess(response);
    }

    @Override
    public void onTaskCompleted(Object object) {

    }

    @Override
    public void onTaskFailed(Object response) {
        String errorResponse = (String) response;
        reporter.handleFailure(errorResponse);
    }
}
