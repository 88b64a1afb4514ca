// Stand-in for the sign-in SDK's resource loader (com.zalrelor.uac, proprietary, no Maven
// artifact). The SDK names its drawables, layouts and strings; they are looked up by name in the
// app's own resources (Resources.getIdentifier with the app's package). A missing name gives null.
package com.zalrelor.uac.android.api.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;

public class CustomResourceMgmt {

    private static CustomResourceMgmt instance = null;

    private final Context context;

    private CustomResourceMgmt(Context context) {
        this.context = context;
    }

    /** One instance over the application context; a null context gives an instance that finds nothing. */
    public static synchronized CustomResourceMgmt get(Context context) {
        if (context == null) {
            return instance != null ? instance : new CustomResourceMgmt(null);
        }
        if (instance == null || instance.context == null) {
            Context app = context.getApplicationContext();
            instance = new CustomResourceMgmt(app != null ? app : context);
        }
        return instance;
    }

    private int getId(String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The drawable resource of that name, loaded for the given density (DisplayMetrics.DENSITY_*).
     * Nine-patches are recognised by the resource system itself, so ninePatch only documents it.
     */
    public Drawable getDrawable(String name, boolean ninePatch, int density) {
        int id = getId(name, "drawable");
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawableForDensity(id, density, null);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** A state list: the pressed drawable while pressed, the normal one otherwise. */
    public Drawable getStatusDrawable(String normalName, String pressedName, boolean ninePatch) {
        int density = context != null ? context.getResources().getDisplayMetrics().densityDpi : 0;
        Drawable normal = getDrawable(normalName, ninePatch, density);
        Drawable pressed = getDrawable(pressedName, ninePatch, density);
        StateListDrawable states = new StateListDrawable();
        if (pressed != null) {
            states.addState(new int[] { android.R.attr.state_pressed }, pressed);
        }
        if (normal != null) {
            states.addState(new int[0], normal);
        }
        return states;
    }

    /**
     * Inflates the layout resource of that name. Orientation variants come from the resource
     * folders (layout-land), so landscape only documents which one is wanted.
     */
    public View getLayout(String name, boolean landscape) {
        int id = getId(name, "layout");
        if (id == 0) {
            return null;
        }
        return LayoutInflater.from(context).inflate(id, null);
    }

    /**
     * Makes the view, or else the layout of that name, the activity's content; nothing when
     * neither is there.
     */
    void setContent(Activity activity, View view, String layoutName) {
        View content = view != null ? view : getLayout(layoutName, false);
        if (content != null) {
            activity.setContentView(content);
        }
    }

    /** The string resource of that name, or null. */
    public String getString(String name) {
        int id = getId(name, "string");
        return id != 0 ? context.getString(id) : null;
    }
}
