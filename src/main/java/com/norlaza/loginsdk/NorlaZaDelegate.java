/*
 * What NorlaZaSdk tells the game: registration, logout, login and the end of init.
 */
package com.norlaza.loginsdk;

public interface NorlaZaDelegate {

	void onRegister(String account);

	void onLogout();

	void onLoginFinish(String account, String token, String uid);

	void onInitFinish(boolean isinit);
}
