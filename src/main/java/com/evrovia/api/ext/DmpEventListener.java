package com.evrovia.api.ext;

/**
 * Interface to receive callbacks when a DMP event is generated
 */
public interface DmpEventListener {
    /**
     * Called when a DMP event is received
     * @param eventType - The type of DMP event
     * @param eventId - The id of the event
     * @param action - The action generated
     * @param timestamp - The timestamp of the event
     */
    boolean onDmpEvent(int eventType, int eventId, int action, long timestamp);
}
