package com.dalnetro.win8launcher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import stub.StubServer;

final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in servers and clears what the app keeps in statics between tests. */
    static void setUp() throws IOException {
        StubServer.start();
        ReflectionHelpers.setStaticField(ConfigWT.class, "mConfig", null);
        Launcher.qureystate = false;
    }

    /** Stores the state that an accepted code leaves, so that a test begins behind the licence check. */
    static void register() {
        Context context = RuntimeEnvironment.getApplication();
        Launcher.FilesDir = context.getFilesDir();
        Utility.initDbManger(context);
        MyDateHelper.table_key = 1;
        Utility.dbManager.updatecityName("true");
        MyDateHelper.table_key = 2;
        Utility.dbManager.updatecityName("fals");
        MyDateHelper.table_key = 4;
        Utility.dbManager.updatecityName(Utility.getFileCreatTime());
    }

    /** Installs an app with a launcher activity that also opens the given mime types. */
    static ComponentName installApp(String packageName, String className, String label, String... mimeTypes) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ComponentName component = new ComponentName(packageName, className);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        pm.addActivityIfNotPresent(component);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, launcher);
        for (String mimeType : mimeTypes) {
            IntentFilter viewer = new IntentFilter(Intent.ACTION_VIEW);
            viewer.addCategory(Intent.CATEGORY_DEFAULT);
            try {
                viewer.addDataType(mimeType);
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalArgumentException(e);
            }
            pm.addIntentFilterForActivity(component, viewer);
        }
        return component;
    }

    /** Runs the main looper until the condition holds, for the work that background threads hand back. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** A finger press and release on the view, as the touch screen delivers them. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pressKey(View view, int keyCode) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
