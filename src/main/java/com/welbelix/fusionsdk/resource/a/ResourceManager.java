package com.welbelix.fusionsdk.resource.a;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Resolves a name in the host package's resources first, and falls back to a file of the same name
 * under assets.
 */
public class ResourceManager {
    private static volatile ResourceManager instance;

    private Context context;

    public static boolean debugEnabled = false;

    private AssetResourceLoader assetLoader;

    private String packageName;

    private Resources resources;

    private LayoutInflater inflater;

    private ResourceManager(Context paramContext) {
        // The application context is kept so the singleton holds no Activity.
        this.context = paramContext.getApplicationContext();
        this.assetLoader = AssetResourceLoader.getInstance(this.context);
        this.resources = this.context.getResources();
        this.packageName = this.context.getApplicationInfo().packageName;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Only the first call's Context is used; later calls return the same instance.
     */
    public static ResourceManager getInstance(Context paramContext) {
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager(paramContext);
                }
            }
        }
        return instance;
    }

    public final Drawable getDrawable(String paramString) {
        int i = this.resources.getIdentifier(paramString, "drawable", this.packageName);
        // getIdentifier returns 0 for an unknown name. "bg" then loads "assets/drawable/bg.xml",
        // and the result may be null.
        if (i == 0) {
            return this.assetLoader.loadDrawableXml(this.resources, "drawable/" + paramString + ".xml");
        }
        return this.resources.getDrawable(i);
    }

    public final View getLayout(String paramString) {
        int i = this.resources.getIdentifier(paramString, "layout", this.packageName);
        if (i == 0) {
            return this.assetLoader.inflateLayout("layout/" + paramString + ".xml");
        }
        return this.inflater.inflate(i, null);
    }


    public final Drawable getPngDrawable(String paramString) {
        int i = this.resources.getIdentifier(paramString, "drawable", this.packageName);
        if (i == 0) {
            // "icon" falls back to "drawable/icon.png" under assets, decoded at the fixed density.
            return this.assetLoader.loadDrawable("drawable/" + paramString + ".png");
        }

        return this.resources.getDrawable(i);
    }

}
