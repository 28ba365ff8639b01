/*
 * Handles tasks a ThreadPoolExecutor refuses by building a RejectedExecutionException with the
 * configured message. It passes that exception to the task when the runnable is a PriorityRunnable
 * whose obj is a RejectedAwareTask. Any other runnable is dropped without notice.
 */
package com.talnobex.okserver.task;

import android.util.Log;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import strings.StringDecoder;

public class CallbackRejectedExecutionHandler implements RejectedExecutionHandler {
    public final String errorMessage;

    public CallbackRejectedExecutionHandler(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // Catching every Throwable, including one from the task callback, means execute() never
        // throws to the submitter, unlike the executor's default AbortPolicy.
        try {
            RejectedExecutionException exception = new RejectedExecutionException(errorMessage);
            if (r instanceof PriorityRunnable) {
                PriorityRunnable priorityRunnable = (PriorityRunnable) r;
                Object task = priorityRunnable.obj;
                if (task instanceof RejectedAwareTask) {
                    ((RejectedAwareTask) task).onRejectedExecution(exception);
                }
            }
        } catch (Throwable tr) {
            String s = StringDecoder.decode("");
            Log.e(StringDecoder.decode(""), s + tr);
        }
    }
}
