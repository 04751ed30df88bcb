/*
 * Creates an ivyInput named InputN, with N taken from a class-wide counter, and stores it in the
 * table under that name.
 */
package fr.rendatro.diamant.ivyGUI;

import java.util.Hashtable;

public class CInput {
    static int id_global=1;
    final String nom;
    public CInput(Hashtable table, String spec,ivyPanel myPanel) {
        nom="Input"+id_global++;
        table.put(nom,new ivyInput(nom,spec,myPanel));
    }
}
