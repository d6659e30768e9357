package com.norterix.ideasconnector.drivers.ideas;

/**
 * The driver of the governance data itself, the source side of every connector. It runs in the
 * backend; the console only names its class (DriverBean.className).
 */
public class IdeasDriver {
}
