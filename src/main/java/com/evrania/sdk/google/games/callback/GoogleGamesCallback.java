/*
 * A three-outcome result callback for Google sign-in: success with a value, cancel, or a
 * GoogleGamesError.
 */
package com.evrania.sdk.google.games.callback;

import com.evrania.sdk.google.games.entity.GoogleGamesError;

public interface GoogleGamesCallback<T> {
	void onSuccess(T result);

	void onCancel();

	void onError(GoogleGamesError error);
}
