/*
 * Reads the cached guest id through R2NewTempLoginUtil, and creates and saves a fresh UUID when
 * none is cached.
 */
package com.evrania.sdk.r2api.util;

import android.content.Context;
import android.text.TextUtils;

import com.evrania.sdk.common.utils.R2NewTempLoginUtil;
import com.evrania.sdk.common.utils.UUIDFactory;

/**
 * The guest id: the same cached temp id that the temp login sends, made on first use.
 */
public class R2APINewTempLoginUtil {

	public static String getTempLoginId(Context context) {
		String id = R2NewTempLoginUtil.getTempLoginId(context);
		// Null or empty counts as no id, so the first call both creates and stores one.
		return TextUtils.isEmpty(id) ? getRefreshTempLoginId(context) : id;
	}

	/** A new guest id, replacing the cached one. */
	public static String getRefreshTempLoginId(Context context) {
		String id = UUIDFactory.generateUUID();
		R2NewTempLoginUtil.saveTempLoginId(context, id);
		return id;
	}
}
