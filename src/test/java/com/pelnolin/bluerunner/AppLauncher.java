/*
 * Runs the launcher screen once without a device and records what it shows. It builds
 * LoginActivity and pumps the main looper for about two seconds so that server answers can arrive.
 * It then draws the decor view into a bitmap, writes that bitmap as a PNG, and walks the view tree
 * to print every visible text. The NATIVE graphics mode is what lets the draw call put real pixels
 * into the bitmap.
 */
package com.pelnolin.bluerunner;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnolin.bluerunner.Activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app (its launcher screen, LoginActivity) under Robolectric against a running stand-in
 * server, saves a screenshot and prints the texts on the screen. Not a test; run it alone:
 * mvn -B test -Dtest=AppLauncher -Dbluerunner.api.url=http://127.0.0.1:8089/api/
 * (-Dbluerunner.screenshot=path changes the PNG's path, target/screen.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("API: " + System.getProperty("bluerunner.api.url", "(not set: the app's default URL)"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Let the screen answer whatever it asked the server for.
        long end = System.currentTimeMillis() + 2000;
        // A fixed two-second window decides when to stop, not a condition. The real sleep between
        // idles gives answers from other threads time to be posted to the main looper.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view. createBitmap throws if that width or height
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("bluerunner.screenshot", "target/screen.png"));
        // getAbsoluteFile comes first so that a bare relative name still has a parent directory.
        // mkdirs creates target/ when it is missing.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", screenshot " + png.getAbsolutePath());
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // subtree prints nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                System.out.println("  " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        // The walk is depth first, so the texts print in the order of the view tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
