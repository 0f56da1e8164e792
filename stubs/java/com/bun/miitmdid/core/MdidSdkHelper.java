package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * STAND-IN for the device-identifier (OAID) SDK. The real one asks the phone maker's system
 * service, which no device here has: this device offers no OAID, so InitSdk answers the
 * "device not supported" code and never calls the listener.
 */
public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
