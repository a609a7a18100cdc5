/*
 * Thin wrapper that sets a drawable on an ImageView; a null imageView throws.
 */
package com.welbelix.fusionsdk.resource.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageViewHelper {
    public static void setImage(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
