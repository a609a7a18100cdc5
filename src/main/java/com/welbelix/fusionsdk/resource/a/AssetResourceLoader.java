/*
 * Loads drawables and layouts from the APK's asset folder for names that are not among the app's
 * compiled resources. One lazily created instance holds the Context, Resources and AssetManager of
 * the first caller, and ResourceManager uses its three loaders as fallbacks. Each loader logs any
 * failure and returns null, and closes its stream or parser before returning.
 */
package com.welbelix.fusionsdk.resource.a;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import java.io.InputStream;

public class AssetResourceLoader {
    /**
     * Logs are written under the ResourceManager class name.
     */
    private static final String TAG = ResourceManager.class.getSimpleName();

    Context context;

    Resources resources;

    AssetManager assets;

    private static AssetResourceLoader instance = null; // 单例模式 - 懒汉式


    private AssetResourceLoader(Context context) {
        this.context = context;
        this.resources = context.getResources();
        this.assets = this.resources.getAssets();
    }

    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static AssetResourceLoader getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        synchronized (AssetResourceLoader.class) {
            if (instance == null) {
                instance = new AssetResourceLoader(context);
            }
        }
        return instance;
    }


    public final Drawable loadDrawable(String path) {
        InputStream in = null;
        // The path is relative to the asset folder, e.g. "drawable/icon.png".
        try {
            in = this.assets.open(path);
            TypedValue value = new TypedValue();
            // Marks the image as high-density, so on a 480 dpi screen a 120-pixel-wide PNG is
            // scaled to 240 pixels.
            value.density = DisplayMetrics.DENSITY_HIGH;
            return Drawable.createFromResourceStream(this.resources, value, in, null);
        } catch (Exception e) {
            Log.d(TAG, "", e);
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (Exception ignored) {
                }
        }
        return null;
    }

    public final Drawable loadDrawableXml(Resources resources, String path) {
        XmlResourceParser parser = null;
        try {
            // This parser takes a path from the APK root and needs compiled binary XML, hence the
            // "assets/" prefix: "drawable/bg.xml" opens "assets/drawable/bg.xml".
            parser = this.assets.openXmlResourceParser("assets/" + path);
            // Uses the Resources passed in rather than the stored one.
            return Drawable.createFromXml(resources, parser);
        } catch (Exception e) {
            Log.d(TAG, "", e);
        } finally {
            if (parser != null)
                parser.close();
        }
        return null;
    }

    public final View inflateLayout(String path) {
        XmlResourceParser parser = null;
        try {
            parser = this.assets.openXmlResourceParser("assets/" + path);
            // Inflated with no parent, so the layout attributes on the root element are not
            // applied.
            return LayoutInflater.from(this.context).inflate(parser, null);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        } finally {
            if (parser != null)
                try {
                    parser.close();
                } catch (Exception ignored) {
                }

        }
        return null;
    }

}
