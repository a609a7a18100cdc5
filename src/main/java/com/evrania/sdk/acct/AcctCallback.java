/*
 * Carries a single int code and a message from the account dialogs back to their caller, with no
 * data.
 */
package com.evrania.sdk.acct;

/**
 * Result of the account UIs: 200 when the terms are accepted or the management UI is closed,
 * 100 when the user switched account (logged out).
 */
public interface AcctCallback {
	void onCompleted(int code, String message);
}
