/*
 * Robolectric tests that check the packaged manifest, themes, ad layout attributes and generated
 * resource IDs against what the resource tables declare. Each test reads from the shared
 * application context. The has helper starts a throwaway Activity, optionally with a theme, and
 * reads one boolean attribute from its resolved theme.
 */
package com.solberia.toons;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static boolean has(int theme, int attr) {
        var c = Robolectric.buildActivity(Activity.class);
        // The theme is set on the activity before setup runs, so it is already in place when the
        // window is created; 0 keeps the manifest theme.
        if (theme != 0) c.get().setTheme(theme);
        // A missing attribute reads as false, so the assertion fails instead of throwing.
        return c.setup().get().getTheme().obtainStyledAttributes(new int[] {attr}).getBoolean(0, false);
    }

    @Test
    public void start() throws Exception {
        var i = app.getPackageManager().getApplicationInfo(app.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
        assertEquals("app_name", i.loadLabel(app.getPackageManager()));
        assertEquals(R.drawable.app_icon, i.icon);
        assertEquals(R.drawable.app_banner, i.banner);
        // These calls assert nothing; they fail the test only by throwing when a drawable cannot
        // load.
        app.getDrawable(i.icon);
        app.getDrawable(i.banner);
        assertEquals(R.style.UnityThemeSelector, i.theme);
        assertEquals(app.getResources().getInteger(R.integer.google_play_services_version),
                i.metaData.getInt("com.google.android.gms.version"));
        assertEquals("app_name", Robolectric.buildActivity(Activity.class).setup().get().getTitle());
        assertTrue(has(0, android.R.attr.windowFullscreen));
    }

    @Test
    public void adAttributes() {
        var set = Robolectric.buildAttributeSet().addAttribute(R.attr.adSize, "s").addAttribute(R.attr.adSizes, "ss");
        var a = app.obtainStyledAttributes(set.build(), com.google.android.gms.admob.R.styleable.AdsAttrs);
        // The first set has no adUnitId, so the admob styleable's slot for it reads null.
        assertNull(a.getString(com.google.android.gms.admob.R.styleable.AdsAttrs_adUnitId));
        // The same builder gains adUnitId and is read through this app's AdsAttrs, so both R
        // classes must index these attributes alike.
        a = app.obtainStyledAttributes(set.addAttribute(R.attr.adUnitId, "u").build(), R.styleable.AdsAttrs);
        assertEquals("s", a.getString(R.styleable.AdsAttrs_adSize));
        assertEquals("ss", a.getString(R.styleable.AdsAttrs_adSizes));
        assertEquals("u", a.getString(R.styleable.AdsAttrs_adUnitId));
    }

    @Test
    public void themes() {
        assertTrue(has(R.style.BaseUnityTheme, android.R.attr.windowFullscreen));
        assertTrue(has(R.style.UnityThemeSelector_Translucent, android.R.attr.windowIsTranslucent));
        assertTrue(has(com.google.android.gms.admob.R.style.Theme_IAPTheme, android.R.attr.windowIsTranslucent));
    }

    @Test
    public void everyIdNamesItsEntryAndEachStringItsText() throws Exception {
        for (var r : new Class<?>[] {R.class, com.google.android.gms.admob.R.class})
            for (var type : r.getClasses())
                for (var f : type.getFields()) {
                    String t = type.getSimpleName();
                    // Styleable fields are index arrays and offsets, not resource IDs, so they are
                    // skipped.
                    if (t.equals("styleable")) continue;
                    int id = f.getInt(null);
                    if (t.equals("string")) assertEquals(f.getName(), app.getString(id));
                    // A name such as "pkg:style/Theme.IAPTheme" becomes "style/Theme_IAPTheme",
                    // matching the Java field name.
                    assertEquals(t + "/" + f.getName(), app.getResources().getResourceName(id).split(":")[1].replace('.', '_'));
                }
    }
}
