package com.draritia.v_service.network;

/**
 * Implemented by NetworkChangeReceiver to arm or cancel the repeating CheckNewLeadsReceiver alarm.
 */
public interface IBackgroundService {

    /**
     * To start the background service
     */
    public void startAlarm();

    /**
     * To stop the background service
     */
    public void stopAlarm();
}
