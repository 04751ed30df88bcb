/*
 * Builds a one-row widget of label, drop-down and button from a colon-separated key, and gives it
 * its own Ivy agent. The key reads label:count:choices...:button, where '-' selects the defaults:
 * empty label, one choice, "choix i" and Valider. A change of selection and a button click both
 * store the chosen label in content and send it, and a getContent request sends content back. The
 * widget adds itself to the given panel and then announces itself with a Created message.
 */
package fr.rendatro.diamant.ivyGUI;

import fr.dgac.ivy.Ivy;
import fr.dgac.ivy.IvyClient;
import fr.dgac.ivy.IvyException;
import fr.dgac.ivy.IvyMessageListener;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ivyExtCombo extends JPanel {


    private Ivy bus;

    public boolean selected;

    public ivyPanel myPanel;

    JLabel JL;
    protected JComboBox combo;
    protected JLabel lcombo;
    protected String[] CS;
    JButton JB;
    final String nom;
    int nb_choice;
    String content;
    String JLcontent;
    String JBcontent;


    public ivyExtCombo(final String s, final String clef, ivyPanel myPanel) {
        super();


        setPreferredSize(new Dimension(700, 50));
        nom = s;
        this.myPanel = myPanel;
        selected = false;


        String sans_esp = clef.trim();
        StringTokenizer decoupe = new StringTokenizer(sans_esp, ":");
        // For example "Couleur:2:rouge:vert:OK" gives label Couleur, choices {rouge, vert} and
        // button OK. A key with a single token makes the next nextToken throw
        // NoSuchElementException.
        String chaine = decoupe.nextToken();
        if (!chaine.equals("-"))
            JLcontent = chaine;
        else
            JLcontent = "";
        chaine = decoupe.nextToken();
        if (!chaine.equals("-")) {
            try {
                // A non-numeric count prints Erreur and leaves nb_choice at 0, which the check
                // below rejects.
                nb_choice = Integer.parseInt(chaine);
            } catch (NumberFormatException exc) {
                System.out.println("Erreur");
            }
        } else
            nb_choice = 1;
        // The minus one keeps a token for the button text, which is read after the choices; at
        // least the first choice is read further down.
        if (nb_choice < 1 || nb_choice > decoupe.countTokens() - 1)
            throw new IllegalArgumentException("Nombre de choix invalide : " + nb_choice);

        // One row of three cells, filled in the order JL, combo and JB are added below.
        setLayout(new GridLayout(1, 3));
        JL = new JLabel(JLcontent);
        CS = new String[nb_choice];
        for (int i = 0; i < nb_choice; i++) {
            chaine = decoupe.nextToken();
            if (!chaine.equals("-"))
                CS[i] = chaine;
            else
                CS[i] = "choix " + i;
        }
        // The token after the last choice is the button text; the count check above guarantees it
        // exists.
        chaine = decoupe.nextToken();
        if (!chaine.equals("-"))
            JBcontent = chaine;
        else
            JBcontent = "Valider";


        // GButton is wired before combo is built; it reads combo only on a click, after the
        // constructor has set it.
        GButton bouton = new GButton();
        JB = new JButton(JBcontent);
        JB.addActionListener(bouton);

        bus = new Ivy(nom, null, null);
        try {

            // start the bus ;
            bus.start("127.255.255.255:2010");
            // to receive own messages
            bus.sendToSelf(true);
            bus.bindMsg("^ivyGUI " + nom + ".getContent", new IvyMessageListener() {
                public void receive(IvyClient client, String[] args) {
                    try {
                        bus.sendMsg("ivyGUI " + nom + ".content=" + content);
                    } catch (IvyException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IvyException e) {
            e.printStackTrace();
        }

        content = CS[0];
        combo = new JComboBox<>(CS);
        combo.setMaximumRowCount(3);
        combo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    // Both the deselect and the select event read the current index, so the label
                    // sent is always the new selection.
                    content = CS[combo.getSelectedIndex()];
                    bus.sendMsg("ivyGUI " + nom + ".content=" + content);

                } catch (IvyException excep) {
                    excep.printStackTrace();
                }
            }
        });

        add(JL);
        add(combo);
        add(JB);

        this.myPanel.add(this);
        validate();
        try {
            bus.sendMsg("ivyGUI Created=" + nom);
        } catch (IvyException e) {
            e.printStackTrace();
        }

    }

    public void receive(IvyClient c, String[] args) {
    }

    // retire du panneau par Supprimer, le composant quitte aussi le bus
    public void removeNotify() {
        super.removeNotify();
        bus.stop();
    }

    private class GButton implements ActionListener {
        /**
         * Resends the current selection, so the same choice can be sent again; picking the already
         * selected item does not trigger the item listener.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                // traitement suite au clic bouton
                content = CS[combo.getSelectedIndex()];
                bus.sendMsg("ivyGUI " + nom + ".content=" + content);

            } catch (IvyException excep) {
                excep.printStackTrace();
            }
        }
    }

}
