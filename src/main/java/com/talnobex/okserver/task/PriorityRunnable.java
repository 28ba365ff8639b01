package com.talnobex.okserver.task;

/**
 * A task in a priority executor: runs the task it carries (obj).
 */
public class PriorityRunnable implements Runnable {

    public final int priority;
    public final Runnable obj;

    public PriorityRunnable(int priority, Runnable obj) {
        this.priority = priority;
        this.obj = obj;
    }

    @Override
    public void run() {
        obj.run();
    }
}
