/*
 * Plain stand-in for the MSA OAID SDK's identifier listener (not the real library): told once
 * whether the device supports OAID and, if so, which OAID it has.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

	void OnSupport(boolean isSupport, String oaid);
}
