package com.pelnolin.bluerunner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.pelnolin.bluerunner.Activities.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginShotTmp {
    void shot(View v, String f) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        ApiTestSupport.reset();
        ApiTestSupport.signIn(ApiTestSupport.USER, 102);
        ToolsActivity t = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        org.robolectric.Shadows.shadowOf(t).clickMenuItem(R.id.info);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        shot(t.getWindow().getDecorView(), "/tmp/login-tools.png");
        com.pelnolin.bluerunner.Utils.SharedPreferencesManager.instance(t).setTokenUser("");
        LoginActivity l2 = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((android.widget.EditText) l2.findViewById(R.id.email_field)).setText("x");
        ((android.widget.EditText) l2.findViewById(R.id.pass_field)).setText("y");
        l2.findViewById(R.id.sign_in).performClick();
        ApiTestSupport.waitUntil(() -> l2.getSupportFragmentManager().findFragmentByTag("Dialog Error") != null);
        androidx.fragment.app.DialogFragment df = (androidx.fragment.app.DialogFragment) l2.getSupportFragmentManager().findFragmentByTag("Dialog Error");
        shot(df.getDialog().getWindow().getDecorView(), "/tmp/login-err.png");
    }
}
