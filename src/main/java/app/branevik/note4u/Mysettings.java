/*
 * Standalone settings screen that does the same work as MainA's popup: the seek bar previews a
 * text size on a sample label, and the button stores it under "ultraente" and closes the screen.
 * Between the listener and the button, the pending value lives in the textSize field.
 */
package app.branevik.note4u;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class Mysettings extends AppCompatActivity {

    private SharedPreferences p;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        SeekBar sb = findViewById(R.id.seekBar);
        Button b = findViewById(R.id.b_savesettings);
        p = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        textSize = p.getFloat("ultraente", 12f);
        // setProgress runs before the listener is attached, so the sample label keeps its layout
        // size until the bar moves.
        sb.setProgress((int) textSize);

        b.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor e = p.edit();
                // If the bar was never moved, this writes back the loaded value, for example 12
                // when nothing was saved before.
                e.putFloat("ultraente", textSize);
                e.commit();
                finish();
            }
        });

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The pending size stays in textSize until it is saved. setTextSize takes sp.
                textSize = progress;
                ((TextView) findViewById(R.id.TextChanged)).setTextSize(textSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * The field initializer runs when the object is constructed, before onCreate, so its position
     * after onCreate in the class has no effect on order.
     */
    private float textSize = 0;
}
