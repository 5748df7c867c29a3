/*
 * Tracks the latest ambient light reading for the process. A lazily created singleton registers a
 * listener on the default light sensor in start, the listener stores each new value, and
 * getLightLevel reads it. A started flag guards start and stop, so a repeated call is ignored
 * until the opposite call runs.
 */
package com.mivaro.hps.adaptive;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.mivaro.hps.util.HpsLog;

/**
 * 光线传感器管理
 */
public class LightSensorManager {

    private static LightSensorManager instance;

    private boolean started = false;

    private SensorManager sensorManager;

    private LightListener lightListener;

    private LightSensorManager() {
    }

    /**
     * Creates the instance on first call, with no locking.
     */
    public static LightSensorManager getInstance() {
        if (instance == null) {
            instance = new LightSensorManager();
        }
        return instance;
    }

    public void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // With no light sensor nothing is registered, yet started still becomes true and
        // getLightLevel keeps returning -1.
        if (lightSensor != null) {
            lightListener = new LightListener();
            sensorManager.registerListener(lightListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        HpsLog.logDebug("light sensor manager is started!");
    }

    /**
     * Returns -1 when no listener exists, that is before the first start or on a device without a
     * light sensor.
     */
    public float getLightLevel() {
        if (lightListener != null) {
            return lightListener.lightValue;
        }
        return -1;
    }

    public void stop() {
        if (!started) {
            return;
        }
        if (sensorManager == null) {
            return;
        }
        // The listener object survives unregistering, so getLightLevel still returns the last
        // reading after stop; a later start replaces it with a new listener.
        started = false;
        sensorManager.unregisterListener(lightListener);
        HpsLog.logDebug("light sensor manager is stopped!");
    }


    public class LightListener implements SensorEventListener {

        private float lightValue;

        private LightListener() {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            Sensor sensor = event.sensor;
            if (sensor.getType() == Sensor.TYPE_LIGHT) {
                // For a light sensor, values[0] is the ambient level in lux, kept as the latest
                // reading.
                lightValue = event.values[0];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

}
