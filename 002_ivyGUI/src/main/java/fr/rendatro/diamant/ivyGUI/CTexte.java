/*
 * Creates an ivyTexte named TexteN, with N taken from a class-wide counter, and stores it in the
 * table under that name.
 */
package fr.rendatro.diamant.ivyGUI;

import java.util.Hashtable;

public class CTexte {
    static int id_global=1;
    final String nom;
    public CTexte(Hashtable table, String spec,ivyPanel myPanel) {
        nom="Texte"+id_global++;
        table.put(nom,new ivyTexte(nom,spec,myPanel));
    }
}
