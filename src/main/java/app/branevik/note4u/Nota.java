package app.branevik.note4u;

/**
 * One note as MainA lists it: the samus row's id, titulo, fecha and lastupdate, all as text.
 */
public class Nota {

    private String id;
    private String titulo;
    private String fecha;
    private String lastupdate;

    public Nota(String id, String titulo, String fecha, String lastupdate) {
        this.id = id;
        this.titulo = titulo;
        this.fecha = fecha;
        this.lastupdate = lastupdate;
    }

    public String getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getFecha() {
        return fecha;
    }

    public String getLastupdate() {
        return lastupdate;
    }
}
