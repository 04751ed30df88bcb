/*
 * Creates an ivyExtCombo named ExtComboN, with N taken from a class-wide counter, and stores it in
 * the table under that name.
 */
package fr.rendatro.diamant.ivyGUI;

import java.util.Hashtable;

public class CExtCombo {
    static int id_global=1;
    final String nom;
    public CExtCombo(Hashtable table, String spec,ivyPanel myPanel) {
        nom="ExtCombo"+id_global++;
        table.put(nom,new ivyExtCombo(nom,spec,myPanel));
    }
}
