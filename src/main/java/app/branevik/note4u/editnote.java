/*
 * Editor for one note. The intent extra "nuevo" selects the mode: true opens empty fields with the
 * keyboard shown, and false loads the note "id" and shows it read-only until the edit menu item
 * makes the fields focusable. Saving needs a non-blank title. It inserts or updates through
 * database, sets RESULT_OK so MainA reloads, and finishes.
 */
package app.branevik.note4u;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class editnote extends AppCompatActivity {

    private final String namedb = "newhorizon";
    private final int version = 1;
    /**
     * Defaults to true, so an intent without the "nuevo" extra opens the editor in create mode.
     */
    private boolean toCreate = true;
    private String LeId = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editnote);
        Intent i = getIntent();
        if (i != null) {
            toCreate = i.getBooleanExtra("nuevo", true);
            // MainA sends no id for new notes, so this is null in create mode and never read
            // there.
            LeId = i.getStringExtra("id");
            if (!toCreate) {
                consulta(LeId);
                // setFocusable(false) also clears focus in touch mode, which is why the edit
                // action re-enables both flags on each field.
                findViewById(R.id.ET_titulo).setFocusable(false);
                findViewById(R.id.ET_nota).setFocusable(false);
            } else {
                EditText et = findViewById(R.id.ET_titulo);
                et.requestFocus();
                // Asks for the soft keyboard to open with the title field focused.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_notas, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_guardar:
                action_save();
                break;
            case R.id.action_editar:
                findViewById(R.id.ET_titulo).setFocusable(true);
                findViewById(R.id.ET_titulo).setFocusableInTouchMode(true);
                findViewById(R.id.ET_nota).setFocusable(true);
                findViewById(R.id.ET_nota).setFocusableInTouchMode(true);
                Toast.makeText(this, getString(R.string.editmode), Toast.LENGTH_LONG).show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * toCreate chooses between insert and update; in update mode, LeId is the id loaded in
     * onCreate.
     */
    private void tempGuardado(String titulo, String nota) {

        database gestor = new database(this, namedb, null, version);

        if (toCreate) {
            gestor.uInsert(titulo, nota);
        } else {
            gestor.uUpdate(LeId, titulo, nota);
        }
    }

    private void action_save() {
        String titulo = ((EditText) findViewById(R.id.ET_titulo)).getText().toString();
        String nota = ((EditText) findViewById(R.id.ET_nota)).getText().toString();

        // A title of only spaces is rejected but a valid title is saved untrimmed; an empty note
        // body is allowed.
        if (titulo.trim().isEmpty()) {
            Toast.makeText(this, getString(R.string.emptytitle), Toast.LENGTH_LONG).show();

        } else {
            tempGuardado(titulo, nota);
            // The result is set before finish so that MainA's onActivityResult sees RESULT_OK and
            // reloads.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void consulta(String id) {

        // INICIALIZAR
        database gestor = new database(editnote.this, namedb, null, version);
        // METODO DE CONSULTA DE LA ESCLASE QUE CREA LOS MÉTODOS DE OPERACION
        Cursor c = gestor.uConsulta(id);

        // id is the primary key, so at most one row matches; if none does, both fields stay empty.
        if (c.moveToFirst()) {
            do {
                ((TextView) findViewById(R.id.ET_titulo)).setText(c.getString(0));
                ((TextView) findViewById(R.id.ET_nota)).setText(c.getString(1));
            } while (c.moveToNext());
        }
        c.close();
        // SQLiteOpenHelper.close closes the handle that uConsulta opened.
        gestor.close();//cerrado de db

    }


}
