/*
 * Builds the about box as an alert dialog with the app's name as its title, the abouttext string
 * as its body and an OK button that only closes it.
 */
package app.branevik.note4u;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Shows the app's name and a short text about it.
 */
public class DialogoAboutto extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.abouttext)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
