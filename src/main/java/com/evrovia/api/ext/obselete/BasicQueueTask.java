package com.evrovia.api.ext.obselete;

import android.app.Activity;

/**
 * A simple interface for running a basic queue task
 * @param <QueueItem>
 */
public interface BasicQueueTask<QueueItem> {
    /**
     * This method will be called for each item in the queue. All processing
     * should occur in this method
     * @param queueItem The queue entry that will be processed.
     */
    void process(QueueItem queueItem);

    /**
     * This method will be called when the queue has been emptied
     */
    void finished();

    /**
     * Obtain the activity that this task is run on.
     * @return The activity that will be used to track the queue task
     */
    Activity getActivity();
}
