/*
 * Reports the start and end of shaking from accelerometer events. Each sample's squared magnitude
 * is compared with a squared threshold. The first sample above it fires onShakingStarted, and
 * later strong samples only refresh the timestamp. Once a weak sample comes more than gap
 * milliseconds after the last strong one, onShakingStopped fires and the state resets. The
 * constructor already registers the listener, so stop() is needed to end sensor updates.
 */
package com.velrerel.shopping.list;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class ShakeDetector {
	
	private SensorManager sensorManager = null;
	private long lastShakeTimestamp = 0L;
	private double threshold = 1D;
	private long gap = 0;
	private Callback callback = null;
	
	public interface Callback {
		
		public void onShakingStarted();
		public void onShakingStopped();
		
	}
	
	private final SensorEventListener listener = new SensorEventListener() {
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				
				double currentForce = 0D;
				currentForce += event.values[0] * event.values[0];
				currentForce += event.values[1] * event.values[1];
				currentForce += event.values[2] * event.values[2];
				
				// Compares squared values, so no square root is needed.
				if (threshold < currentForce) {
					isShaking();
					
				} else {
					isNotShaking();
				}
			}
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) { }
	};
	
	public ShakeDetector(Context context, double gForce, long gapBetween, Callback callback) {
		
		// The g-force is squared and scaled by g squared to match the sum of squares. For gForce =
		// 1.5, the threshold is 2.25 × 96.17 ≈ 216.4 (m/s²)².
		threshold = gForce * gForce * SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH;
		gap = gapBetween;
		this.callback = callback;
		this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		
		start();
	}
	
	private void isShaking() {
		
		final long current = SystemClock.uptimeMillis();
		
		try {
			
			// A timestamp of 0 means "not shaking", so only the first strong sample after a reset
			// fires the start callback.
			if (lastShakeTimestamp == 0L) {
				lastShakeTimestamp = current;
				
				if (callback != null) {
					callback.onShakingStarted();
				}
			} else {
				lastShakeTimestamp = current;
			}
		} catch (NullPointerException npo) {
			
		}
	}
	
	private void isNotShaking() {
		
		final long current = SystemClock.uptimeMillis();
		
		// Stop needs an active shake and a quiet time longer than gap. Resetting to 0 lets the
		// next strong sample start a new shake.
		if (0L < lastShakeTimestamp && gap < current - lastShakeTimestamp) {
			lastShakeTimestamp = 0L;
			
			if (callback != null) {
				callback.onShakingStopped();
			}
		}
	}
	
	public void start() {
		sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}
	
	public void stop() {
		this.sensorManager.unregisterListener(listener);
	}
}
