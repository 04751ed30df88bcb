/*
 * Creates an ivyOutput named OutputN, with N taken from a class-wide counter, and stores it in the
 * table under that name.
 */
package fr.rendatro.diamant.ivyGUI;

import java.util.Hashtable;

public class COutput {
    static int id_global=1;
    final String nom;
    public COutput(Hashtable table, String spec,ivyPanel myPanel) {
        nom="Output"+id_global++;
        table.put(nom,new ivyOutput(nom,spec,myPanel));
    }
}
