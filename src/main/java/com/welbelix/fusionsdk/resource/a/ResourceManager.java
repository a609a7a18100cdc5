/*
 * Looks up drawables and layouts by name, first among the app's compiled resources and then, when
 * no such resource exists, among files in the asset folder through AssetResourceLoader. One lazily
 * created instance holds the application context, its Resources, package name and a
 * LayoutInflater, so later calls with any context share them. Lookups that find nothing in either
 * place return null.
 */
package com.welbelix.fusionsdk.resource.a;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceManager {
    private static volatile ResourceManager instance;

    private Context context;

    public static boolean debugEnabled = false;

    private AssetResourceLoader assetLoader;

    private String packageName;

    private Resources resources;

    private LayoutInflater inflater;

    private ResourceManager(Context context) {
        // Keeps the application context, so the instance does not hold on to the Activity passed
        // in.
        this.context = context.getApplicationContext();
        this.assetLoader = AssetResourceLoader.getInstance(this.context);
        this.resources = this.context.getResources();
        this.packageName = this.context.getApplicationInfo().packageName;
        this.inflater = LayoutInflater.from(this.context);
    }

    public static ResourceManager getInstance(Context context) {
        // The volatile field lets this double-checked creation publish a fully built instance, and
        // only the first caller's context is used.
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager(context);
                }
            }
        }
        return instance;
    }

    public final Drawable getDrawable(String name) {
        // getIdentifier returns 0 when no resource by that name exists in this package.
        int id = this.resources.getIdentifier(name, "drawable", this.packageName);
        if (id == 0) {
            // Example: getDrawable("bg") with no compiled bg calls loadDrawableXml on
            // "drawable/bg.xml", which opens "assets/drawable/bg.xml".
            return this.assetLoader.loadDrawableXml(this.resources, "drawable/" + name + ".xml");
        }
        return this.resources.getDrawable(id);
    }

    public final View getLayout(String name) {
        int id = this.resources.getIdentifier(name, "layout", this.packageName);
        if (id == 0) {
            // The asset layout is inflated with the loader's stored context, which is whatever
            // context first created that loader.
            return this.assetLoader.inflateLayout("layout/" + name + ".xml");
        }
        // Compiled layouts are also inflated without a parent.
        return this.inflater.inflate(id, null);
    }


    public final Drawable getPngDrawable(String name) {
        int id = this.resources.getIdentifier(name, "drawable", this.packageName);
        if (id == 0) {
            // The PNG fallback reads "drawable/name.png" directly from the asset folder and scales
            // it as a high-density image.
            return this.assetLoader.loadDrawable("drawable/" + name + ".png");
        }

        return this.resources.getDrawable(id);
    }

}
