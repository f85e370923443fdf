/*
 * Stand-in for the Nokia UI API's DeviceControl: the emulated phone has no backlight to set.
 */
package com.nokia.mid.ui;

public class DeviceControl {
	public static void setLights(int num, int level) {
	}
}
