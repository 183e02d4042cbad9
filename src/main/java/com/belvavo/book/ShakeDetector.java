package com.belvavo.book;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.belvavo.book.support.ReaderPreferences;

/**
 * Detects shaking of the device and notifies a listener.
 */
public class ShakeDetector implements SensorEventListener {

	private SensorManager sensorManager = null; // Android system sensor manager
	private Sensor sensor = null;
	private ShakeListener listener = null;
	private float lastX = 0;
	private float lastY = 0;
	private float lastZ = 0;
	private long lastSampleTime = 0;
	private long lastShakeTime = 0;
	private int threshold = 5000;
	private ReaderPreferences settings = null;

	/**
	 * An interface called when shake occurs.
	 */
	public static interface ShakeListener {
		void onShake();
	}

	/**
	 * Construct an object for detecting shaking.
	 * 
	 * @param context
	 *            the context used to get the sensor service
	 * @param settings
	 *            the settings providing the shake strength
	 */
	public ShakeDetector(Context context, ReaderPreferences settings) {
		this.settings = settings;
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		loadThreshold();
	}

	/**
	 * Start monitoring shaking by registering the accelerometer listener.
	 */
	public void start() {
		// Does nothing on devices with no accelerometer.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	/**
	 * Stop monitoring shaking by unregistering the accelerometer listener.
	 */
	public void stop() {
		// Throws NullPointerException if no sensor service was found.
		sensorManager.unregisterListener(this);
	}
	
	/**
	 * Set the listener for shake action.
	 * 
	 * @param listener
	 *            the shake callback object
	 */
	public void setShakeListener(ShakeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long now = System.currentTimeMillis();

		long timeGap = now - lastSampleTime;
		// Samples at most every 50 ms. This also keeps timeGap, used as the divisor below, at 50
		// or more.
		if (timeGap < 50) {
			return;
		}

		lastSampleTime = now;

		float x = event.values[SensorManager.DATA_X];
		float y = event.values[SensorManager.DATA_Y];
		float z = event.values[SensorManager.DATA_Z];

		// Uses the change since the previous sample, so steady gravity cancels out. The first
		// sample compares against zero.
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// Example: a delta length of 20 over 50 ms gives 0.4, which scales to 4000. That is below
		// the default threshold of 5000.
		double acceleration = Math.sqrt(deltaX * deltaX + deltaY * deltaY
				+ deltaZ * deltaZ)
				/ timeGap;
		// A shake reports at most once per second. A listener must be set before start(), because
		// it is called without a null check.
		if (acceleration * 10000 >= threshold && now - lastShakeTime > 1000) {
			listener.onShake();
			lastShakeTime = now;
		}
	}
	
	/**
	 * Load the threshold value from the user's shake strength setting.
	 */
	public void loadThreshold() {
		// Strength 0, 1 and 2 map to thresholds 2500, 5000 and 7500; any other value gets 5000. A
		// lower threshold triggers on weaker shakes. Call this again after the setting changes.
		int strength = settings.getShakeStrength();
		if (strength == 0) {
			threshold = 2500;
		} else if (strength == 1) {
			threshold = 5000;
		} else if (strength == 2) {
			threshold = 7500;
		} else {
			threshold = 5000;
		}
	}
}
