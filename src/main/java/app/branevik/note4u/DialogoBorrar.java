package app.branevik.note4u;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether to delete the note that was long pressed in MainA. Yes calls MainA.menuBorrado; no
 * only closes the dialog.
 */
public class DialogoBorrar extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.deletenote)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainA) getActivity()).menuBorrado();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }
}
