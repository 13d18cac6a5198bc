package app.branevik.note4u;

import static app.branevik.note4u.NotesTest.text;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, and prints each row of MainA's list. Not a test: only
 * the README's start command runs it (mvn -q test -Dtest=Launch).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws InterruptedException {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        ListView list = main.findViewById(R.id.ListNotas);
        // MainA fills its list from a thread that posts to the main looper.
        NotesTest.until(() -> list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(text(row, R.id.Rowid) + " | " + text(row, R.id.RowText) + " | "
                    + text(row, R.id.RowFecha) + " | " + text(row, R.id.RowFecha2));
        }
    }
}
