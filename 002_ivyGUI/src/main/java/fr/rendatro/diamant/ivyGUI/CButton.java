/*
 * Creates an ivyButton named ButtonN, with N taken from a class-wide counter, and stores it in the
 * table under that name.
 */
package fr.rendatro.diamant.ivyGUI;

import java.util.Hashtable;

public class CButton {
    static int id_global=1;
    final String nom;
    public CButton(Hashtable table, String spec,ivyPanel myPanel) {
        nom="Button"+id_global++;
        table.put(nom,new ivyButton(nom,spec,myPanel));
    }
}
