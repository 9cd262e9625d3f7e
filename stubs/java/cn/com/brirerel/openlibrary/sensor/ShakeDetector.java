// Stand-in for the maker's openlibrary ShakeDetector (not served): listens to the accelerometer and calls
// OnShakeListener when the device is shaken hard a few times within half a second.
package cn.com.brirerel.openlibrary.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /** Acceleration, in g, that counts as a jolt. */
    private static final float JOLT_G = 2.2f;
    private static final int JOLTS_FOR_SHAKE = 3;
    private static final long JOLT_WINDOW_MS = 500;
    /** After a shake, jolts are ignored for this long. */
    private static final long SHAKE_PAUSE_MS = 1000;

    private final OnShakeListener listener;
    private SensorManager sensorManager;
    private int joltCount;
    private long firstJoltTime;
    private long lastShakeTime;

    public ShakeDetector(OnShakeListener listener) {
        this.listener = listener;
    }

    /** Returns false when the device has no accelerometer. */
    public boolean start(SensorManager sensorManager) {
        if (this.sensorManager != null || sensorManager == null) return this.sensorManager != null;
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) return false;
        this.sensorManager = sensorManager;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        return true;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        joltCount = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        if (Math.sqrt(x * x + y * y + z * z) < JOLT_G) return;
        long now = SystemClock.elapsedRealtime();
        if (now - lastShakeTime < SHAKE_PAUSE_MS) return;
        if (joltCount == 0 || now - firstJoltTime > JOLT_WINDOW_MS) {
            joltCount = 0;
            firstJoltTime = now;
        }
        if (++joltCount >= JOLTS_FOR_SHAKE) {
            joltCount = 0;
            lastShakeTime = now;
            if (listener != null) listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
