/*
 * Creates an ivyCombo named ComboN, with N taken from a class-wide counter, and stores it in the
 * table under that name.
 */
package fr.rendatro.diamant.ivyGUI;

import java.util.Hashtable;

public class CCombo {
    static int id_global=1;
    final String nom;
    public CCombo(Hashtable table, String spec,ivyPanel myPanel) {
        nom="Combo"+id_global++;
        table.put(nom,new ivyCombo(nom,spec,myPanel));
    }
}
