/*
 * A manual run that prints what it finds instead of asserting. It starts a stub server and creates
 * Launcher on fresh data. If Launcher finishes at once, it follows the activity Launcher started;
 * otherwise it brings Launcher up to visible. When a "code" system property is given and Registers
 * is shown, it enters that code and presses Confirm. It then draws the window to target/start.png
 * and prints the text of each shown TextView, plus the hint of each EditText that has one.
 */
package com.dalnetro.win8launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/**
 * Starts the program as Android would, on fresh data: `mvn -B test -Dtest=StartExample`.
 * With -Dcode=..., types that code on the registration screen and presses Confirm.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land")
public class StartExample {

    @Test
    public void start() throws Exception {
        // The server is started first because Launcher.onCreate already starts a weather fetch
        // when it does not hand off.
        StubServer.start();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).create();
        Activity shown = controller.get();
        // On fresh data, the registration checks finish Launcher. The started Intent names the
        // next activity, which is loaded by class name and fully set up.
        if (shown.isFinishing()) {
            Intent next = shadowOf(shown).getNextStartedActivity();
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } else {
            // Only create has run so far, so the rest of the lifecycle is run here to lay out
            // Launcher.
            controller.start().postCreate(null).resume().visible();
        }
        // Runs the posted work so the screen is settled before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Shown: " + shown.getClass().getSimpleName());

        String code = System.getProperty("code");
        // The code is only used when Registers is the shown screen; otherwise the property is
        // ignored.
        if (code != null && shown instanceof Registers) {
            ((Registers) shown).mEditText.setText(code);
            ((Registers) shown).confirmButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Code " + code + ": toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }

        View decor = shown.getWindow().getDecorView();
        // The decor has a size only after layout. The class's NATIVE graphics mode is what makes
        // drawing fill the bitmap with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "start.png");
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // Views that are not shown are skipped along with their whole subtree, so only on-screen
        // text is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String hint = view instanceof EditText && text.getHint() != null ? " (hint: " + text.getHint() + ")" : "";
            System.out.println(view.getClass().getSimpleName() + ": " + text.getText() + hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
