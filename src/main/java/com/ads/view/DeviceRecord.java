/*
 * Plain holder with no logic; its fields are set and read directly.
 */
package com.ads.view;

/**
 * Connection type code, with the two strings read on a mobile connection.
 */
final class DeviceRecord {

	int code;
	String title;
	String detail;
}
