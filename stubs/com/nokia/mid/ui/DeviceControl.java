package com.nokia.mid.ui;

/**
 * Stand-in for the phone's backlight control, a device that no registry serves. It holds the one
 * member the canvases call and only reports the request on the console.
 */
public class DeviceControl {

    public static void setLights(int num, int level) {
        System.out.println("backlight " + num + " " + level);
    }
}
