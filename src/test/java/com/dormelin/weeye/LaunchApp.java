/*
 * Finds the launcher activity through the package manager and runs it through setup. It then walks
 * the window's view tree and prints each shown view that has text or a resource id, indented by
 * depth. Only in native graphics mode does it also draw the decor view into a bitmap and write it
 * as a PNG.
 */
package com.dormelin.weeye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * "Starts the app": launches the manifest's MAIN/LAUNCHER activity under Robolectric and
 * prints the visible texts of its view tree. Not run by `mvn verify` (the name matches none of
 * surefire's default *Test patterns):
 *   mvn -q test -Dtest=LaunchApp
 * With -Drobolectric.graphicsMode=NATIVE (x86_64 Linux only: the native runtime jar has no
 * linux/aarch64 library) it also renders the window to target/screenshots/<Activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        // An empty query means the manifest declares no launcher, so the run stops with a clear
        // message instead of an index error.
        if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        String name = found.get(0).activityInfo.name;
        System.out.println("== launching " + name);
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, main).setup()) {
            // Lets work posted during setup run, so the texts it sets are there before the dump.
            ShadowLooper.idleMainLooper();
            View root = c.get().getWindow().getDecorView();
            dump(root, 0);
            // In the default graphics mode the run ends after the text dump.
            if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) return;
            // The launch.png system property overrides the default path.
            String out = System.getProperty("launch.png", "target/screenshots/" + cls.getSimpleName() + ".png");
            File png = new File(out);
            // Creates target/screenshots (or the parent of the override) so the stream can open
            // the file.
            png.getParentFile().mkdirs();
            // Uses the decor view's laid-out size; a zero width or height makes createBitmap throw
            // IllegalArgumentException.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (OutputStream os = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument 100 has no effect.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("== screenshot " + png.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
        }
    }

    /**
     * A view that is not shown returns before the recursion, so its whole subtree is left out.
     */
    private static void dump(View v, int depth) {
        if (!v.isShown()) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // Ids with no name in the resource table make getResourceEntryName throw, and the
                // view then prints without an id.
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // framework or generated id without a name
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            CharSequence hint = t.getHint();
            // The hint is added only when the text is empty, e.g. EditText #et_wifi_name: "" (hint
            // "Wi-Fi name").
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + ": \"" + text + "\""
                    + (hint != null && text.isEmpty() ? " (hint \"" + hint + "\")" : ""));
        } else if (!id.isEmpty()) {
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
