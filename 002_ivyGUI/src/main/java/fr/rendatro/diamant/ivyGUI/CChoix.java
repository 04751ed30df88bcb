/*
 * Creates an ivyChoix named ChoixN, with N taken from a class-wide counter, and stores it in the
 * table under that name.
 */
package fr.rendatro.diamant.ivyGUI;

import java.util.Hashtable;

public class CChoix {
    static int id_global=1;
    final String nom;
    public CChoix(Hashtable table, String spec,ivyPanel myPanel) {
        nom="Choix"+id_global++;
        table.put(nom,new ivyChoix(nom,spec,myPanel));
    }
}
