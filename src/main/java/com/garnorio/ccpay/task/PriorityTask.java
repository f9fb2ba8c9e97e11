package com.garnorio.ccpay.task;

/**
 * A task of the SDK's scheduler: the scheduler runs tasks by priority and calls execute() on a
 * worker thread.
 */
public abstract class PriorityTask {

    public abstract int getPriority();

    public abstract boolean execute();
}
