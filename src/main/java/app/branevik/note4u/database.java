/*
 * SQLite helper for the samus notes table (id, titulo, nota, fecha, lastupdate). On first creation
 * it builds the table and inserts a welcome note. Each write method opens a writable handle, runs
 * its statement and closes the handle. The two query methods leave the handle open in the db
 * field, and the caller closes it after reading the cursor. Dates are stored as text holding
 * today's yyyy-MM-dd.
 */
package app.branevik.note4u;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class database extends SQLiteOpenHelper {

    String tablaV1 = "CREATE TABLE samus(id INTEGER PRIMARY KEY AUTOINCREMENT, titulo TEXT, nota TEXT, fecha text ,lastupdate text)";
    String notaBienvenida = "";
    Context c;

    public database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        c = context;
        // Built in the constructor from string resources and today's date, but executed only when
        // onCreate runs, that is when the database file does not exist yet.
        notaBienvenida = "INSERT INTO samus(titulo,nota,fecha,lastupdate) VALUES('" + c.getString(R.string.app_name) + "','" + c.getString(R.string.welcome) + "','" + getFecha() + "','" + getFecha() + "')";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(tablaV1);
        db.execSQL(notaBienvenida);
    }

    /**
     * Drops and recreates the table without the welcome note, so every stored note is lost when
     * the version rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists samus");
        db.execSQL(tablaV1);
    }

    /**
     * Handle from the most recent method call; leClose closes it, so a method must have set it
     * before leClose is called.
     */
    SQLiteDatabase db;

    public void leClose() {
        db.close();
    }

    public String getFecha() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    public void uInsert(String titulo, String nota) {
        db = getWritableDatabase();
        if (db != null) {
            // A new note gets today in both fecha and lastupdate; uUpdate later changes only
            // lastupdate.
            db.execSQL("INSERT INTO samus (titulo, nota,fecha,lastupdate) VALUES (?, ?, ?, ?)", new Object[]{titulo, nota, getFecha(), getFecha()});
            db.close();
        }
    }

    public void uUpdate(String id, String titulo, String nota) {
        db = getWritableDatabase();
        if (db != null) {
            String upd = "UPDATE samus SET titulo = ?,nota = ?,lastupdate = ? WHERE id = ?";
            db.execSQL(upd, new Object[]{titulo, nota, getFecha(), id});
            db.close();
        }
    }

    public void uDelete(String id) {
        db = getWritableDatabase();
        if (db != null) {
            String query = "DELETE FROM samus where id=?";
            db.execSQL(query, new Object[]{id});
            db.close();
        }
    }

    /**
     * Overload with no id that removes every row.
     */
    public void uDelete() {
        db = getWritableDatabase();
        if (db != null) {
            String query = "DELETE FROM samus";
            db.execSQL(query);
            db.close();
        }
    }

    public Cursor uConsulta() {
        Cursor c = null;
        // Newest first because ids autoincrement; callers read columns by index, so this column
        // order must match MainA's Nota construction.
        String AllQuery = "SELECT id,titulo,fecha,lastupdate FROM samus ORDER BY id DESC";
        db = getWritableDatabase();
        if (db != null) {
            c = db.rawQuery(AllQuery, null);
        }
        return c;
    }

    /**
     * Returns titulo then nota for one id; the id is bound as a parameter, and an unknown id gives
     * an empty cursor.
     */
    public Cursor uConsulta(String id) {
        Cursor c = null;
        String OnceQuery = "SELECT titulo,nota FROM samus where id = ?";
        db = getReadableDatabase();
        if (db != null) {
            c = db.rawQuery(OnceQuery, new String[]{String.valueOf(id)});
        }
        return c;
    }

}
