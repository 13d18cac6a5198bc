/*
 * Main screen that lists every note newest first, opens the editor for a new or tapped note, asks
 * to delete on long press and lets the user pick a text size kept in default SharedPreferences.
 * Notes are loaded from the "newhorizon" database into the notas list that AN displays. The list
 * reloads after the editor returns RESULT_OK and after each deletion. A banner ad is loaded and
 * follows the activity's pause, resume and destroy. A saved text size takes effect by recreating
 * the activity, so views that read the preference when constructed, such as SimpleTextView, pick
 * up the new value.
 */
package app.branevik.note4u;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class MainA extends AppCompatActivity {

    private ListView v;
    private AdView mAdView;

    private ArrayList<Nota> notas;
    private AdaptadorNotas AN;
    /**
     * Id text of the last long-pressed note; menuBorrado deletes that id and then resets this to
     * an empty string.
     */
    private String opcionID;
    /**
     * Name and version must match editnote's, since both open the same file; raising version makes
     * database.onUpgrade drop and rebuild the table, losing every note.
     */
    private final String namedb = "newhorizon";
    private final int version = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_u);

        //google anuncios
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adrequest = new AdRequest.Builder().build();
        mAdView.loadAd(adrequest);
        v = findViewById(R.id.ListNotas);
        notas = new ArrayList<>();

        // The list must exist before the adapter, and the adapter before the first load, because
        // consulta calls AN.notifyDataSetChanged.
        AN = new AdaptadorNotas(MainA.this, notas);
        v.setAdapter(AN);
        anotherConsulta(true);

        v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The note is identified by the text in the row's Rowid label, not by position, so
                // the lookup does not depend on list order.
                String opcionSelec = ((TextView) v.findViewById(R.id.Rowid)).getText().toString();
                Intent i = new Intent(MainA.this, editnote.class);
                // nuevo=false makes editnote load this id and open it read-only; request code 1 is
                // not checked when the result arrives.
                i.putExtra("nuevo", false);
                i.putExtra("id", opcionSelec);
                startActivityForResult(i, 1);
            }
        });

        v.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> av, View v, int pos, long id) {

                // Kept in a field because the delete happens later, when menuBorrado is called
                // after the dialog is shown.
                opcionID = ((TextView) v.findViewById(R.id.Rowid)).getText().toString();
                FragmentManager fm = getSupportFragmentManager();
                DialogoBorrar dialogoBorrar = new DialogoBorrar();
                dialogoBorrar.show(fm, "test");

                return true;
            }
        });

    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_principal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_nuevo:
                action_newnote();
                break;
            case R.id.action_formattext:
                onClickInflateSettings();
                break;
            case R.id.action_aboutto:
                DialogoAboutto d = new DialogoAboutto();
                d.show(getSupportFragmentManager(), "About to");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void b_newnote(View e) {
        action_newnote();
    }

    private void action_newnote() {
        Intent i = new Intent(this, editnote.class);
        i.putExtra("nuevo", true);
        startActivityForResult(i, 1);
    }

    /**
     * Only RESULT_OK reloads; editnote sets it only after a successful save, so leaving the editor
     * by back keeps the list unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            anotherConsulta(false);
        }
    }

    /**
     * Rebuilds notas from uConsulta, whose columns come in the order id, titulo, fecha,
     * lastupdate, which is the order the Nota constructor receives them. When the table is empty
     * the list is still cleared, so deleting the last note leaves an empty screen instead of stale
     * rows.
     */
    private void consulta(boolean inic) {

        // INICIALIZAR
        database gestor = new database(MainA.this, namedb, null, version);
        // METODO DE CONSULTA DE LA ESCLASE QUE CREA LOS MÉTODOS DE OPERACION
        Cursor c = gestor.uConsulta();

        if (c.moveToFirst()) {
            notas.clear();
            do {
                notas.add(new Nota(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
            } while (c.moveToNext());
            AN.notifyDataSetChanged();
        } else {
            if (AN != null) {//forzar listado vacio
                notas.clear();
                AN.notifyDataSetChanged();
            }
        }
        c.close();
        // The cursor is closed first, then leClose closes the database handle that uConsulta left
        // open in the helper.
        gestor.leClose();//cerrado de db
    }

    /**
     * The new thread does no query work itself: it posts consulta to the UI thread, so the read
     * and the adapter update both run on the main thread after the current UI callback returns.
     */
    private void anotherConsulta(final boolean inicializar) {
        Thread hilo = new Thread() {
            @Override
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            consulta(inicializar);
                        }
                    });
                } catch (Exception e) {
                }
            }

        };
        hilo.start();
    }

    /**
     * uDelete opens and closes its own handle, then the list is reloaded so the removed row
     * disappears.
     */
    public void menuBorrado() {
        database gestor = new database(MainA.this, namedb, null, version);
        gestor.uDelete(opcionID);
        anotherConsulta(true);
        opcionID = "";
    }

    /**
     * Popup version of the settings screen: the seek bar previews a size on a sample label and the
     * button saves it and recreates the activity.
     */
    private void onClickInflateSettings() {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.activity_settings, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Button btnA = popupView.findViewById(R.id.b_savesettings);
        final SeekBar sb = popupView.findViewById(R.id.seekBar);
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The stored float is cut to an int seek position; with nothing saved the bar starts at
        // 12.
        sb.setProgress((int) p.getFloat("ultraente", 12f));

        // Each position is applied as an sp size to the sample label only; nothing is stored until
        // the button is pressed.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((TextView) popupView.findViewById(R.id.TextChanged)).setTextSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        btnA.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor e = p.edit();
                // Saved as a float under the key that SimpleEditText and SimpleTextView read;
                // commit writes synchronously, so the value is stored before recreate rebuilds the
                // views.
                e.putFloat("ultraente", sb.getProgress());
                e.commit();
                popupWindow.dismiss();
                renew();
            }
        });
        // Shown centred over the main layout; the popup is focusable, so touches go to it while it
        // is open.
        popupWindow.showAtLocation((View) findViewById(R.id.layout_principal), Gravity.CENTER, 0, 0);
    }

    private void renew() {
        recreate();
    }
}
