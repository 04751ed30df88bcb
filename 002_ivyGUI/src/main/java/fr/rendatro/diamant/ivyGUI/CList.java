/*
 * Takes the next ListN name from its own counter; the table and the panel are left untouched.
 */
package fr.rendatro.diamant.ivyGUI;

import java.util.Hashtable;

public class CList {
    static int id_global=1;
    final String nom;
    public CList(Hashtable table, String spec,ivyPanel myPanel) {
        nom="List"+id_global++;
    }
}
