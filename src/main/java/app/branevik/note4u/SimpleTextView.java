/*
 * TextView that takes its sp text size from the "ultraente" preference, 12 when unset. Each
 * constructor sets it after super has applied XML attributes, so the preference wins over layout
 * values. Existing views keep the old size until they are recreated.
 */
package app.branevik.note4u;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SimpleTextView extends AppCompatTextView {

    public SimpleTextView(Context context) {
        super(context);
        this.setTextSize(getSize(context));
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTextSize(getSize(context));
    }

    public SimpleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setTextSize(getSize(context));
    }

    private float getSize(Context c){
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);
        return p.getFloat("ultraente", 12f);
    }
}
