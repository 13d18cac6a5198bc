/*
 * Checks the text size kept as the float "ultraente" in the default SharedPreferences. Both
 * MainA's format popup and the Mysettings screen show a seekBar whose progress is the size in sp.
 * That size applies live to the TextChanged sample, and b_savesettings stores it. After a save
 * from the popup, MainA recreates itself, and its rows and a new editnote's fields use the stored
 * size. A last test checks the about dialog's title and message.
 */
package app.branevik.note4u;

import static app.branevik.note4u.NotesTest.idle;
import static app.branevik.note4u.NotesTest.list;
import static app.branevik.note4u.NotesTest.menu;
import static app.branevik.note4u.NotesTest.row;
import static app.branevik.note4u.NotesTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TextSizeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);

    private static float sp(TextView t) {
        // getTextSize gives pixels; dividing by scaledDensity turns them back into sp, so checks
        // compare directly with seek bar progress whatever the density.
        return t.getTextSize() / t.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void popupStoresTheSizeAndRebuildsTheScreens() throws InterruptedException {
        // The controller is kept because, after recreation, get returns the new MainA rather than
        // this one.
        ActivityController<MainA> controller = Robolectric.buildActivity(MainA.class).setup();
        MainA main = controller.get();
        menu(main, R.id.action_formattext);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        SeekBar sb = popup.getContentView().findViewById(R.id.seekBar);
        TextView sample = popup.getContentView().findViewById(R.id.TextChanged);
        // With nothing stored, the bar and the sample both start at 12.
        assertEquals(12, sb.getProgress());
        assertEquals(12f, sp(sample), 0.01f);
        // Moving the bar resizes the sample at once but stores nothing until the save button.
        sb.setProgress(30);
        assertEquals(30f, sp(sample), 0.01f);
        assertFalse(p.contains("ultraente"));

        popup.getContentView().findViewById(R.id.b_savesettings).performClick();
        assertEquals(30f, p.getFloat("ultraente", 0f), 0f);
        assertFalse(popup.isShowing());
        // The posted recreation runs here, so the controller now holds a different MainA instance.
        idle();
        MainA recreated = controller.get();
        assertNotSame(main, recreated);
        until(() -> list(recreated).getCount() == 1);
        assertEquals(30f, sp(row(recreated, 0).findViewById(R.id.RowText)), 0.01f);
        // An intent with no extras is enough for editnote to apply the stored size to both fields.
        editnote e = Robolectric.buildActivity(editnote.class, new Intent(app, editnote.class)).setup().get();
        assertEquals(30f, sp(e.findViewById(R.id.ET_titulo)), 0.01f);
        assertEquals(30f, sp(e.findViewById(R.id.ET_nota)), 0.01f);

        // Reopening the popup starts from the stored 30 rather than 12.
        menu(recreated, R.id.action_formattext);
        assertEquals(30, ((SeekBar) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.seekBar)).getProgress());
    }

    @Test
    public void mysettingsSavesTheLastProgressSeen() {
        // commit writes synchronously, so Mysettings reads 20 when it is created.
        p.edit().putFloat("ultraente", 20f).commit();
        Intent i = new Intent(app, Mysettings.class);
        // Mysettings must resolve as a declared activity.
        assertNotNull(app.getPackageManager().resolveActivity(i, 0));

        Mysettings s = Robolectric.buildActivity(Mysettings.class, i).setup().get();
        SeekBar sb = s.findViewById(R.id.seekBar);
        assertEquals(20, sb.getProgress());
        assertEquals(20f, sp(s.findViewById(R.id.TextChanged)), 0.01f);
        // Saving without moving the bar stores the starting value 20 and closes the screen.
        s.findViewById(R.id.b_savesettings).performClick();
        assertTrue(s.isFinishing());
        assertEquals(20f, p.getFloat("ultraente", 0f), 0f);

        s = Robolectric.buildActivity(Mysettings.class, i).setup().get();
        sb = s.findViewById(R.id.seekBar);
        // A new Mysettings instance stores 40 after the bar moves, so the value saved is the
        // progress last shown.
        sb.setProgress(40);
        assertEquals(40f, sp(s.findViewById(R.id.TextChanged)), 0.01f);
        s.findViewById(R.id.b_savesettings).performClick();
        assertTrue(s.isFinishing());
        assertEquals(40f, p.getFloat("ultraente", 0f), 0f);
    }

    @Test
    public void aboutShowsTheAppsNameAndText() {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        menu(main, R.id.action_aboutto);
        // MainA shows the about box under the "About to" tag; its title sits in appcompat's
        // alertTitle view, and its message in android's message view.
        DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("About to");
        assertTrue(f instanceof DialogoAboutto);
        assertTrue(f.getDialog().isShowing());
        assertEquals(main.getString(R.string.app_name),
                ((TextView) f.getDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(main.getString(R.string.abouttext),
                ((TextView) f.getDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
