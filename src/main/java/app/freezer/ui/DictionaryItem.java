/*
 * Plain holder for one dictionary row, which DictionaryDaoImpl fills from a cursor and writes back
 * by name and lastUsed.
 */
package app.freezer.ui;

/**
 * One row of table dictionary: a name saved before, offered again by the add form.
 */
public final class DictionaryItem {
    /**
     * Set from column id after construction, because the insert never writes it.
     */
    public int id;
    /** Column megnevezes. */
    public String name;
    /** Column lastused, yyyy-MM-dd. */
    public String lastUsed;

    public DictionaryItem(String name, String lastUsed) {
        this.name = name;
        this.lastUsed = lastUsed;
    }
}
