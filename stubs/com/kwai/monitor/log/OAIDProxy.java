/*
 * Plain stand-in for the Kuaishou attribution SDK's OAID provider interface (not the real library).
 */
package com.kwai.monitor.log;

public interface OAIDProxy {

	String getOAID();
}
