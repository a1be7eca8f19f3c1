/*
 * Robolectric tests of the path from Launcher to Registers. Without TestSupport.register, creating
 * Launcher must finish it and start Registers, and startFresh follows that Intent to fully start
 * Registers. The tests check that the form shows, and that each of three values written to the
 * store sends Launcher back to Registers. They also check that a store helper at version 2 yields
 * an empty city table, and that an empty code, refused codes and the back key all keep the user on
 * Registers.
 */
package com.dalnetro.win8launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    private Registers startFresh() {
        // Only create is run, because onCreate alone decides whether to finish.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).create().get();
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Registers.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Registers.class, next).setup().get();
    }

    @Test
    public void freshStartLandsOnRegisters() {
        Registers registers = startFresh();
        assertTrue(registers.confirmButton.isShown());
        assertTrue(registers.mEditText.isShown());
    }

    @Test
    public void eachLicenceConditionKeepsTheBoxOnRegisters() {
        // Each pair is a table_key and a value written under it with updatecityName. After a fresh
        // register, each pair alone must send Launcher back to Registers.
        String[][] breaks = { { "1", "fals" }, { "2", "true" }, { "4", "0" } };
        for (String[] broken : breaks) {
            TestSupport.register();
            MyDateHelper.table_key = Integer.parseInt(broken[0]);
            Utility.dbManager.updatecityName(broken[1]);
            Launcher launcher = Robolectric.buildActivity(Launcher.class).create().get();
            assertTrue(launcher.isFinishing());
            assertEquals(Registers.class.getName(),
                    shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        }
        // After a final register with nothing changed, Launcher stays open, which shows that the
        // three writes above are what sent it away.
        TestSupport.register();
        assertFalse(Robolectric.buildActivity(Launcher.class).create().get().isFinishing());
    }

    @Test
    public void storeUpgradeRecreatesItsTables() {
        TestSupport.register();
        // The helper is opened on the database file with version 2, and CityNameTable must then
        // exist and hold no rows.
        SQLiteDatabase db = new MyDateHelper(RuntimeEnvironment.getApplication(), "tanwei.db", null, 2, null)
                .getWritableDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "CityNameTable"));
    }

    @Test
    public void codesAreRefusedAndBackIsRefused() {
        Registers registers = startFresh();
        EditText code = registers.mEditText;

        // An empty code gets a different message from a refused one.
        registers.confirmButton.performClick();
        assertEquals("Code Number Not Null!!", ShadowToast.getTextOfLatestToast());

        code.setText("123456");
        registers.confirmButton.performClick();
        assertEquals("Please you input code number!!", ShadowToast.getTextOfLatestToast());
        // serverDate_code holds the reply that the code check received.
        assertEquals("refused", registers.serverDate_code);

        ShadowToast.reset();
        code.setText("654321");
        // OK on the button must act the same as a click.
        TestSupport.pressKey(registers.confirmButton, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Please you input code number!!", ShadowToast.getTextOfLatestToast());

        // Nothing is started and at least one Utility check still holds, so Launcher would still
        // hand off to Registers.
        assertNull(shadowOf(registers).getNextStartedActivity());
        assertTrue(Utility.isCodeStatus() || Utility.isRegistStatus() || Utility.isTimeSame());

        ShadowToast.reset();
        // Back is consumed: the same message shows and the activity does not finish.
        registers.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        registers.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("Please you input code number!!", ShadowToast.getTextOfLatestToast());
        assertFalse(registers.isFinishing());
    }
}
