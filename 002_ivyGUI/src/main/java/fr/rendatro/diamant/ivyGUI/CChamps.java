/*
 * Creates an ivyChamps named ChampsN, with N taken from a class-wide counter, and stores it in the
 * table under that name.
 */
package fr.rendatro.diamant.ivyGUI;

import java.util.Hashtable;

public class CChamps {
    static int id_global=1;
    final String nom;
    public CChamps(Hashtable table, String spec,ivyPanel myPanel) {
        nom="Champs"+id_global++;
        table.put(nom,new ivyChamps(nom,spec,myPanel));
    }
}
