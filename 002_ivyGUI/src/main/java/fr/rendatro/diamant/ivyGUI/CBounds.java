package fr.rendatro.diamant.ivyGUI;

import java.util.Hashtable;

/**
 * Each call takes the next number from this class's own counter.
 */
public class CBounds {
    static int id_global=1;
    final String nom;
    public CBounds(Hashtable table, String spec,ivyPanel myPanel) {
        // Names run Bounds1, Bounds2 and so on, counted per class.
        nom="Bounds"+id_global++;
        table.put(nom,new ivyBounds(nom,spec,myPanel));
    }
}
