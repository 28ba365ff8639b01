package com.talnobex.okserver.task;

import java.util.concurrent.RejectedExecutionException;

/**
 * A task that is told when its executor turns it away.
 */
public interface RejectedAwareTask {
    void onRejectedExecution(RejectedExecutionException exception);
}
