/*
 * Creates an ivyLabel named LabelN, with N taken from a class-wide counter, and stores it in the
 * table under that name.
 */
package fr.rendatro.diamant.ivyGUI;

import java.util.Hashtable;

public class CLabel {
    static int id_global=1;
    final String nom;
    public CLabel(Hashtable table, String spec,ivyPanel myPanel) {
        nom="Label"+id_global++;
        table.put(nom,new ivyLabel(nom,spec,myPanel));
    }    
}
