package com.welbelix.fusionsdk.resource.a;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import java.io.InputStream;

/**
 * Loads drawables and layouts packed under assets, for names that have no compiled resource.
 */
public class AssetResourceLoader {
    /**
     * The tag is ResourceManager's name, so these logs appear under that class.
     */
    private static final String TAG = ResourceManager.class.getSimpleName();

    Context context;

    Resources resources;

    AssetManager assets;

    private static AssetResourceLoader instance = null; // 单例模式 - 懒汉式


    private AssetResourceLoader(Context paramContext) {
        this.context = paramContext;
        this.resources = paramContext.getResources();
        this.assets = this.resources.getAssets();
    }

    /**
     * The Context from the first call is kept for the process, and later arguments are ignored.
     */
    public static AssetResourceLoader getInstance(Context paramContext) {
        if (instance != null) {
            return instance;
        }

        synchronized (AssetResourceLoader.class) {
            if (instance == null) {
                instance = new AssetResourceLoader(paramContext);
            }
        }
        return instance;
    }


    /**
     * Returns null on any failure, such as a missing file or a decode error, and logs it only at
     * debug level.
     */
    public final Drawable loadDrawable(String paramJarInputStream) {
        InputStream localInputStream = null;
        try {
            localInputStream = this.assets.open(paramJarInputStream);
            TypedValue localTypedValue = new TypedValue();
            // The density is fixed at 240 for every asset, so scaling is relative to that value
            // rather than to the device.
            localTypedValue.density = 240;
            Drawable localDrawable = Drawable.createFromResourceStream(this.resources, localTypedValue, localInputStream, null);
            return localDrawable;
        } catch (Exception localException) {
            Log.d(TAG, "", localException);
        } finally {
            if (localInputStream != null)
                try {
                    localInputStream.close();
                } catch (Exception localException2) {
                }
        }
        return null;
    }

    public final Drawable loadDrawableXml(Resources paramResources, String paramString) {
        XmlResourceParser localXmlResourceParser = null;
        try {
            // The path is taken from the package root, so "drawable/bg.xml" is opened as
            // "assets/drawable/bg.xml".
            localXmlResourceParser = this.assets.openXmlResourceParser("assets/".concat(String.valueOf(paramString)));
            Drawable drawable = Drawable.createFromXml(paramResources, localXmlResourceParser);

            return drawable;
        } catch (Exception localException) {
            Log.d(TAG, "", localException);
        } finally {
            if (localXmlResourceParser != null)
                localXmlResourceParser.close();
        }
        return null;
    }

    public final View inflateLayout(String paramString) {
        XmlResourceParser localXmlResourceParser = null;
        try {
            localXmlResourceParser = this.assets.openXmlResourceParser("assets/".concat(String.valueOf(paramString)));
            LayoutInflater localLayoutInflater = LayoutInflater.from(this.context);
            // With no parent, the root's layout_ attributes are not applied until the view is
            // added to a container.
            View localView = localLayoutInflater.inflate(localXmlResourceParser, null);
            return localView;
        } catch (Exception localException2) {
            // Failures are logged at error level, unlike drawable failures. The caller receives
            // null.
            Log.e(TAG, "", localException2);
        } finally {
            if (localXmlResourceParser != null)
                try {
                    localXmlResourceParser.close();
                } catch (Exception localException3) {
                }

        }
        return null;
    }

}
