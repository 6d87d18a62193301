package com.evrovia.api.ext.obselete;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * An implementation of a thread safe Deque (Double Ended Queue). This
 * Deque also allows data to be added to the front of the queue so that
 * it is processed next
 * @param <QueueItem>
 */
public class LinkedDeQueue<QueueItem> extends LinkedQueue<QueueItem> {
    protected String TAG = "LinkedDeQueue";

    @Override
    public void createQueue() {
        // Overrides the queue type so addFirst can cast it; the cast fails if queue is replaced
        // with a non-deque type.
        queue = new LinkedBlockingDeque<QueueItem>();
    }

    /**
     * Add an item to the queue so it is the first item that gets processed
     * @param queueItem  The item to be processed
     */
    @Override
    public void addFirst(QueueItem queueItem) {
        ((LinkedBlockingDeque<QueueItem>)queue).addFirst(queueItem);
    }
}
