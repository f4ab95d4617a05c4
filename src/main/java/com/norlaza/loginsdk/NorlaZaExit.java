/*
 * The answer of the exit dialog.
 */
package com.norlaza.loginsdk;

public interface NorlaZaExit {

	void onsuccessful();

	void oncancel();
}
