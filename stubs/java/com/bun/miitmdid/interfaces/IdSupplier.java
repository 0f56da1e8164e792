package com.bun.miitmdid.interfaces;

/**
 * STAND-IN for the device-identifier (OAID) SDK's supplier: the identifiers a device offers.
 */
public interface IdSupplier {
    String getOAID();
}
