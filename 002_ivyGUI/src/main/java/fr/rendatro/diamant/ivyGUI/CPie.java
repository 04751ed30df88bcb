/*
 * Creates an ivyPie named PieN from a class-wide counter and stores it in the table under that
 * name.
 */
package fr.rendatro.diamant.ivyGUI;

import java.util.Hashtable;

public class CPie {
    static int id_global=1;
    final String nom;
    public CPie(Hashtable table, String spec,ivyPanel myPanel) {
        nom="Pie"+id_global++;
        table.put(nom,new ivyPie(nom,spec,myPanel));
    }
}
