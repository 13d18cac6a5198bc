/*
 * Drives MainA and editnote end to end in Robolectric. start builds MainA and waits for its list.
 * The helpers then pick menu items, tap or long-press rows, build editnote from the intent MainA
 * started, and save typed text, handing the result back to MainA. Every test expects to begin with
 * only the welcome note. Each checks both the ListView rows and the stored rows, which count reads
 * by opening the "newhorizon" database directly. Dialogs, toasts and list refreshes are posted to
 * the main looper, so each UI step ends with idle, or with until where a thread does the reload.
 */
package app.branevik.note4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Taken once when the class loads, in the yyyy-MM-dd form the rows show after their created
     * and last-update labels.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    static void idle() {
        // Runs every task already posted to the main looper, so shown dialogs and posted list
        // updates happen before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainA reloads its list from a thread that posts to the main looper: idle until it is seen. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times at 10 ms, about two seconds plus idle time. The condition is
        // checked before each wait, so one that already holds costs no sleep.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // After the 200th idle the loop ends without checking, so this final check both sees that
        // last idle and fails the test on timeout.
        assertTrue(done.getAsBoolean());
    }

    /** Picks a menu item as the action bar shows it: the item must be in the activity's menu. */
    static void menu(Activity a, int id) {
        // A fresh MenuBuilder is filled by the activity's own onCreateOptionsMenu. An id the
        // activity never inflates then yields null and fails below, instead of being delivered
        // anyway.
        MenuBuilder m = new MenuBuilder(a);
        a.onCreateOptionsMenu(m);
        MenuItem item = m.findItem(id);
        assertNotNull(item);
        a.onOptionsItemSelected(item);
        // Lets fragments, popups and recreation that the handler posted take effect before the
        // caller checks them.
        idle();
    }

    static MainA start() throws InterruptedException {
        // setup runs create, start, resume and visible, but the rows arrive later from a thread.
        // Waiting for a count above zero means start only fits while at least one note exists.
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        until(() -> list(main).getCount() > 0);
        return main;
    }

    static ListView list(MainA main) {
        return main.findViewById(R.id.ListNotas);
    }

    static View row(MainA main, int position) {
        ListView l = list(main);
        // A ListView without a real window has no child views until measured and laid out. The 0
        // spec is UNSPECIFIED mode, and the 480 by 800 pixel layout creates children for the
        // visible rows. getChildAt counts visible children, which match adapter positions only
        // while the list is unscrolled.
        l.measure(0, 0);
        l.layout(0, 0, 480, 800);
        return l.getChildAt(position);
    }

    static String text(View v, int id) {
        // Assumes the id exists in v and is a TextView; otherwise this throws rather than
        // returning text.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Intent newNote(MainA main) {
        menu(main, R.id.action_nuevo);
        // Pops the oldest recorded start, so each call consumes one intent, and returns null when
        // none was started.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the first row, which opens editnote for that note. */
    static Intent tap(MainA main) {
        ListView l = list(main);
        // Passes the laid-out row, position 0 and the adapter's id, as a real tap would, so
        // MainA's item click listener receives the first note.
        l.performItemClick(row(main, 0), 0, l.getItemIdAtPosition(0));
        return shadowOf(main).getNextStartedActivity();
    }

    static editnote open(MainA main, Intent i) {
        assertEquals(editnote.class.getName(), i.getComponent().getClassName());
        // Built from MainA's own intent so editnote reads its "nuevo" and "id" extras during
        // creation.
        return Robolectric.buildActivity(editnote.class, i).setup().get();
    }

    /** Types into editnote's fields and saves; a save that is taken hands RESULT_OK to MainA. */
    static void save(MainA main, Intent i, editnote e, String titulo, String nota) {
        ((EditText) e.findViewById(R.id.ET_titulo)).setText(titulo);
        ((EditText) e.findViewById(R.id.ET_nota)).setText(nota);
        menu(e, R.id.action_guardar);
        // A refused save, such as a blank title, leaves editnote open, so no result is handed
        // back.
        if (e.isFinishing()) {
            assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
            // Passing the same intent lets Robolectric match the request MainA started for a
            // result, so MainA's onActivityResult runs and reloads its list.
            shadowOf(main).receiveResult(i, Activity.RESULT_OK, null);
        }
    }

    static int count(MainA main) {
        // Opens the same database name and version MainA uses, so the count reflects stored rows
        // rather than what the list shows.
        Cursor c = new database(main, "newhorizon", null, 1).uConsulta();
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void freshInstallListsTheWelcomeNote() throws InterruptedException {
        MainA main = start();
        assertNotNull(main.getSupportActionBar());
        assertEquals(1, list(main).getCount());
        View r = row(main, 0);
        // The welcome note has id "1", the app's name as its title, and both dates equal to today.
        assertEquals("1", text(r, R.id.Rowid));
        assertEquals(main.getString(R.string.app_name), text(r, R.id.RowText));
        assertEquals(main.getString(R.string.created) + ": " + TODAY, text(r, R.id.RowFecha));
        assertEquals(main.getString(R.string.lastupdate) + ": " + TODAY, text(r, R.id.RowFecha2));
    }

    @Test
    public void newNoteFromMenuOrButtonIsListedFirst() throws InterruptedException {
        MainA main = start();
        ArrayList<View> button = new ArrayList<>();
        // Finds the button by its visible newnote text inside layout_principal. Its intent is
        // taken here, so the newNote call below reads the menu's own intent.
        main.findViewById(R.id.layout_principal).findViewsWithText(button,
                main.getString(R.string.newnote), View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        Intent fromButton = shadowOf(main).getNextStartedActivity();
        assertTrue(fromButton.getBooleanExtra("nuevo", false));

        Intent i = newNote(main);
        assertTrue(i.getBooleanExtra("nuevo", false));
        editnote e = open(main, i);
        EditText titulo = e.findViewById(R.id.ET_titulo);
        assertEquals("", titulo.getText().toString());
        // A new note opens with the title field focused.
        assertEquals(titulo, e.getWindow().getDecorView().findFocus());
        save(main, i, e, "Shopping", "milk");
        assertTrue(e.isFinishing());
        // The new note is row 0, so the list shows newest first.
        until(() -> list(main).getCount() == 2);
        View r = row(main, 0);
        assertEquals("Shopping", text(r, R.id.RowText));
        assertEquals(main.getString(R.string.created) + ": " + TODAY, text(r, R.id.RowFecha));
    }

    @Test
    public void blankTitleStaysAndStoresNothingButEmptyTextSaves() throws InterruptedException {
        MainA main = start();
        Intent i = newNote(main);
        editnote e = open(main, i);
        // Both the empty and the spaces-only title are refused. Each refusal keeps the same
        // editnote open and shows the emptytitle toast.
        for (String blank : new String[]{"", "   "}) {
            save(main, i, e, blank, "text");
            assertFalse(e.isFinishing());
            assertEquals(e.getString(R.string.emptytitle), ShadowToast.getTextOfLatestToast());
        }
        // Only the welcome note is stored after both refusals.
        assertEquals(1, count(main));
        // A non-blank title with empty note text is accepted.
        save(main, i, e, "Title only", "");
        assertTrue(e.isFinishing());
        assertEquals(2, count(main));
    }

    @Test
    public void tapOpensTheNoteReadOnly() throws InterruptedException {
        MainA main = start();
        Intent i = tap(main);
        // The default is true, so this proves the extra is present and false.
        assertFalse(i.getBooleanExtra("nuevo", true));
        assertEquals("1", i.getStringExtra("id"));
        editnote e = open(main, i);
        EditText titulo = e.findViewById(R.id.ET_titulo);
        EditText nota = e.findViewById(R.id.ET_nota);
        assertEquals(main.getString(R.string.app_name), titulo.getText().toString());
        assertEquals(main.getString(R.string.welcome), nota.getText().toString());
        // An existing note opens read-only, with neither field focusable.
        assertFalse(titulo.isFocusable());
        assertFalse(nota.isFocusable());
    }

    @Test
    public void editUpdatesThatSameRow() throws InterruptedException {
        MainA main = start();
        Intent i = tap(main);
        editnote e = open(main, i);
        // Edit mode makes both fields focusable, in touch mode too, and announces itself with the
        // editmode toast.
        menu(e, R.id.action_editar);
        assertEquals(e.getString(R.string.editmode), ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.ET_titulo, R.id.ET_nota}) {
            assertTrue(e.findViewById(id).isFocusable());
            assertTrue(e.findViewById(id).isFocusableInTouchMode());
        }
        save(main, i, e, "Changed", "new text");
        // The row text is polled rather than the count, which stays at 1, because an edit updates
        // row "1" instead of adding a row.
        until(() -> text(row(main, 0), R.id.RowText).equals("Changed"));
        assertEquals(1, list(main).getCount());
        assertEquals("1", text(row(main, 0), R.id.Rowid));
        Cursor c = new database(main, "newhorizon", null, 1).uConsulta("1");
        assertTrue(c.moveToFirst());
        // Column 1 of the cursor for id "1" holds the note text.
        assertEquals("new text", c.getString(1));
        c.close();
    }

    @Test
    public void backStoresNothing() throws InterruptedException {
        MainA main = start();
        Intent i = newNote(main);
        editnote e = open(main, i);
        ((EditText) e.findViewById(R.id.ET_titulo)).setText("Not kept");
        // Back finishes with RESULT_CANCELED. Handing that to MainA must store nothing and leave
        // the list at one row.
        e.onBackPressed();
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(e).getResultCode());
        shadowOf(main).receiveResult(i, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, count(main));
        assertEquals(1, list(main).getCount());
    }

    private static void longPress(MainA main, int button) {
        // The long press shows DialogoBorrar under the "test" tag. Idling afterwards lets the
        // tapped button's deletion and reload be posted.
        assertTrue(row(main, 0).performLongClick());
        idle();
        DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("test");
        assertTrue(f instanceof DialogoBorrar);
        ((AlertDialog) f.getDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void longPressDeletesAfterYesOnly() throws InterruptedException {
        MainA main = start();
        Intent i = newNote(main);
        // "Second" becomes row 0, so each long press below targets the newest note.
        save(main, i, open(main, i), "Second", "");
        until(() -> list(main).getCount() == 2);

        // No leaves both notes stored.
        longPress(main, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, count(main));
        // The first yes deletes "Second", leaving the welcome note with id "1"; the second yes
        // empties both the list and the table.
        longPress(main, DialogInterface.BUTTON_POSITIVE);
        until(() -> list(main).getCount() == 1);
        assertEquals("1", text(row(main, 0), R.id.Rowid));
        longPress(main, DialogInterface.BUTTON_POSITIVE);
        until(() -> list(main).getCount() == 0);
        assertEquals(0, count(main));
    }

    @Test
    public void uDeleteWithNoIdDeletesEveryNote() throws InterruptedException {
        MainA main = start();
        database db = new database(main, "newhorizon", null, 1);
        db.uInsert("Second", "");
        // Without an id, uDelete removes both the inserted note and the welcome note.
        db.uDelete();
        assertEquals(0, count(main));
    }
}
