/*
 * Looks resource ids up by name in the app's own package through Resources.getIdentifier. getId
 * and getStringId fix the type to "id" or "string", and an unknown name gives 0.
 */
package com.evrania.sdk.common.utils;

import android.content.Context;

/** Resource ids looked up by name (0 when there is none). */
public class ResourceIdUtil {

    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getResId(context, name, "string");
    }
}
