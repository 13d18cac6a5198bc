/*
 * Shows each Nota from the caller's list as one R.layout.row line with its id, title and labelled
 * created and last-update dates. The adapter keeps the same list object the caller later clears
 * and refills, so a notifyDataSetChanged call after changing that list is enough to redraw the
 * rows.
 */
package app.branevik.note4u;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdaptadorNotas extends ArrayAdapter<Nota> {

    /**
     * Same list reference handed to ArrayAdapter; getView reads rows from it by position.
     */
    ArrayList<Nota> datos;

    public AdaptadorNotas(Context context, ArrayList<Nota> datos) {
        super(context,R.layout.row,datos);
        this.datos = datos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater li = LayoutInflater.from(getContext());
        // A new row is inflated on every call, and the id written into Rowid here is the text
        // MainA's click listeners read back to find the note.
        View item = li.inflate(R.layout.row,null);

        Nota n = datos.get(position);

        TextView lblid = item.findViewById(R.id.Rowid);
        lblid.setText(n.getId());

        TextView lblTitulo = item.findViewById(R.id.RowText);
        lblTitulo.setText(n.getTitulo());

        TextView lblfecha = item.findViewById(R.id.RowFecha);
        // Label text comes from string resources, followed by ": " and the yyyy-MM-dd date stored
        // by database.getFecha.
        lblfecha.setText(getContext().getString(R.string.created) + ": " + n.getFecha());

        TextView lblfecha2 = item.findViewById(R.id.RowFecha2);
        lblfecha2.setText(getContext().getString(R.string.lastupdate) + ": "+ n.getLastupdate());

        return item;
    }
}
