package com.bun.miitmdid.interfaces;

/**
 * STAND-IN for the device-identifier (OAID) SDK's listener, called when the identifiers are known.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
