/*
 * A three-outcome result callback: success with a value, a user cancel, or an FbError.
 */
package com.evrania.sdk.facebook.callbacks;

import com.evrania.sdk.facebook.entity.FbError;

public interface FbICallback<T> {
	void onSuccess(T result);

	void onCancel();

	void onError(FbError error);
}
