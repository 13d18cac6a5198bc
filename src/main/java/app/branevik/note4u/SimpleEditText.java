/*
 * EditText whose text size in sp is read from the "ultraente" preference at construction,
 * defaulting to 12. All three constructors apply it after the superclass setup, so it replaces any
 * size given in XML. A changed preference affects only views created afterwards.
 */
package app.branevik.note4u;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class SimpleEditText extends AppCompatEditText {

    public SimpleEditText(Context context) {
        super(context);
        this.setTextSize(getSize(context));
    }

    public SimpleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTextSize(getSize(context));
    }

    public SimpleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTextSize(getSize(context));
    }


    private float getSize(Context c){
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);
        return p.getFloat("ultraente", 12f);
    }
}
