/*
 * One-shot sensor listener for FloatingWindow. On the first reading it stores the orientation code
 * that computeOrientation derives from the x and y values. It then unregisters
 * window.sensorListener, which registerSensor set to this instance.
 */
package kjh.apisource;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class OrientationListener implements SensorEventListener {
	final FloatingWindow window;

	OrientationListener(FloatingWindow window) {
		this.window = window;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float sensorX = event.values[0];
		float sensorY = event.values[1];
		window.orientation = window.computeOrientation(sensorX, sensorY);
		window.sensorManager.unregisterListener(window.sensorListener);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
