package app.branevik.note4u;

import static app.branevik.note4u.NotesTest.list;
import static app.branevik.note4u.NotesTest.text;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, and prints each row of MainA's list. Not a test: only
 * the README's start command runs it (mvn -q test -Dtest=Launch).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws InterruptedException {
        // Waits until MainA has filled its list, which it does from a thread.
        ListView list = list(NotesTest.start());
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(text(row, R.id.Rowid) + " | " + text(row, R.id.RowText) + " | "
                    + text(row, R.id.RowFecha) + " | " + text(row, R.id.RowFecha2));
        }
    }
}
