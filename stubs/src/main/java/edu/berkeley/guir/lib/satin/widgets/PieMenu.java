/*
 * Bouchon du menu en camembert de SATIN (edu.berkeley.guir.lib.satin), ecrit pour ce projet a
 * partir de ses appels : la bibliotheque n'est servie par aucun depot. Les choix s'affichent en
 * simple liste surgissante.
 */
package edu.berkeley.guir.lib.satin.widgets;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * add(String) rend le JMenuItem du choix ; le choisir declenche ses ActionListener, avec son libelle
 * pour commande.
 */
public class PieMenu extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    /**
     * Un appui du bouton de menu (le droit) sur le composant y affiche les choix.
     */
    public void addPieMenuTo(final Component composant) {
        composant.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    show(composant, e.getX(), e.getY());
                }
            }
        });
    }
}
