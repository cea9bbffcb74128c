/*
 * Reads device facts from Android system services for the ad request. The constructor caches the
 * telephony manager and the display metrics. It also hands the application context to
 * VersionCheck, so VersionCheck's app getters work only once a DeviceMonitor exists. Screen
 * getters read the cached metrics, so call updateOrientation after a rotation; every other getter
 * queries its service afresh.
 */
package com.ads.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import java.util.TimeZone;

/**
 * Device, screen, sensor, location, network and cell values for the ad request. Values that an
 * optional permission withholds come back null.
 */
final class DeviceMonitor {

	private Context context;
	private UrlListener listener;
	private DisplayMetrics metrics;
	private TelephonyManager telephony;

	DeviceMonitor(final Context context) {
		this.context = context;
		this.telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The application context is stored rather than the caller's, so the static field holds no
		// activity.
		VersionCheck.context = context.getApplicationContext();
		updateOrientation();
	}

	final void setListener(final UrlListener listener) {
		this.listener = listener;
	}

	/**
	 * -1 when offline, otherwise the type of the active network.
	 */
	final int getNetworkGeneration() {
		final NetworkInfo info = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// ConnectivityManager type codes, for example 0 for mobile and 1 for Wi-Fi. A network that
		// exists but is not connected counts as offline.
		return info == null || !info.isConnected() ? -1 : info.getType();
	}

	/**
	 * Re-reads the display metrics, whose sides swap with the orientation.
	 */
	final void updateOrientation() {
		this.metrics = this.context.getResources().getDisplayMetrics();
	}

	final int getScreenWidth() {
		return this.metrics.widthPixels;
	}

	final int getScreenHeight() {
		return this.metrics.heightPixels;
	}

	final float getScreenDensity() {
		return this.metrics.density;
	}

	final String getDeviceId() {
		// Unlike the Wi-Fi, location and cell getters, this call catches nothing, so any exception
		// reaches the caller; checkPhoneStatePermission tells callers whether the permission is
		// granted.
		return this.telephony.getDeviceId();
	}

	final String getWifiMacAddress() {
		try {
			// Any failure, including a missing permission or a null Wi-Fi service, returns null.
			return ((WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
		} catch (Throwable e) {
			return null;
		}
	}

	final String getUniqueId() {
		return Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	final Location getLastLocation() {
		try {
			// Only the network provider's last cached fix is read and no update is requested, so
			// the result can be stale or null.
			return ((LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Throwable e) {
			return null;
		}
	}

	private boolean hasSensor(final int type) {
		// True when the device reports a default sensor of the type; each has method below passes
		// one Sensor constant.
		return ((SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(type) != null;
	}

	final boolean hasAccelerometer() {
		return hasSensor(Sensor.TYPE_ACCELEROMETER);
	}

	final boolean hasMagnetometer() {
		return hasSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	final boolean hasOrientation() {
		return hasSensor(Sensor.TYPE_ORIENTATION);
	}

	final boolean hasGyroscope() {
		return hasSensor(Sensor.TYPE_GYROSCOPE);
	}

	final boolean hasLight() {
		return hasSensor(Sensor.TYPE_LIGHT);
	}

	final boolean hasPressure() {
		return hasSensor(Sensor.TYPE_PRESSURE);
	}

	final boolean hasTemperature() {
		return hasSensor(Sensor.TYPE_TEMPERATURE);
	}

	final boolean hasProximity() {
		return hasSensor(Sensor.TYPE_PROXIMITY);
	}

	final boolean hasGravity() {
		return hasSensor(Sensor.TYPE_GRAVITY);
	}

	final boolean hasLinearAcceleration() {
		return hasSensor(Sensor.TYPE_LINEAR_ACCELERATION);
	}

	final boolean hasRotationVector() {
		return hasSensor(Sensor.TYPE_ROTATION_VECTOR);
	}

	/**
	 * 1 if the phone state permission is granted, else 0.
	 */
	final int checkPhoneStatePermission() {
		return this.context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
	}

	/**
	 * The network operator is the country code's 3 digits followed by the network code.
	 */
	final String getMobileCountryCode() {
		final String operator = this.telephony.getNetworkOperator();
		// Example: "310260" gives country "310" and network "260". A string of 3 characters or
		// fewer gives null from both getters.
		return operator != null && operator.length() > 3 ? operator.substring(0, 3) : null;
	}

	final String getMobileNetworkCode() {
		final String operator = this.telephony.getNetworkOperator();
		return operator != null && operator.length() > 3 ? operator.substring(3) : null;
	}

	// Null without a GSM cell or without the location permission.
	private GsmCellLocation getCell() {
		try {
			// The cast throws for a non-GSM cell location, and the catch turns that into null as
			// well.
			return (GsmCellLocation) this.telephony.getCellLocation();
		} catch (Throwable e) {
			return null;
		}
	}

	final String getCellLac() {
		final GsmCellLocation cell = getCell();
		return cell != null ? String.valueOf(cell.getLac()) : null;
	}

	final String getCellId() {
		final GsmCellLocation cell = getCell();
		return cell != null ? String.valueOf(cell.getCid()) : null;
	}

	static final String getBrand() {
		return Build.BRAND;
	}

	static final String getModel() {
		return Build.MODEL;
	}

	static final String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Both CPU values are reported as 0.
	 */
	static final int getCpuFrequency() {
		return 0;
	}

	static final long getCpuTicks() {
		return 0;
	}

	static final String getTimeZoneName() {
		// A zone ID such as "Europe/Paris", not an offset.
		return TimeZone.getDefault().getID();
	}
}
