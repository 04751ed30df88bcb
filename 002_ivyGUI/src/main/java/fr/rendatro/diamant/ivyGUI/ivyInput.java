/*
 * Builds a one-row widget of label, editable text area and button from a colon-separated key, and
 * gives it its own Ivy agent. A click sends the typed text as content and clears the area, while a
 * getContent request sends the current text without clearing it. The widget adds itself to the
 * given panel and then announces itself with a Created message.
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
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class ivyInput extends JPanel {


    private Ivy bus;

    public boolean selected;

    public ivyPanel myPanel;

    JLabel JL;
    JTextArea JTA;
    JButton JB;
    final String nom;
    String content;
    String JLcontent;
    int row;
    int line;
    String JBcontent;

    public ivyInput(final String s, final String clef, ivyPanel myPanel) {
        super();
        setPreferredSize(new Dimension(700, 100));
        nom = s;
        this.myPanel = myPanel;
        selected = false;

        String sans_esp = clef.trim();
        StringTokenizer decoupe = new StringTokenizer(sans_esp, ":");
        // The key reads label:row:line:button, where '-' selects the defaults: empty label, 3, 1
        // and Valider. For example "Nom:2:20:Envoyer" gives a 2 by 20 area, and fewer than four
        // tokens makes nextToken throw NoSuchElementException.
        String chaine = decoupe.nextToken();
        if (!chaine.equals("-"))
            JLcontent = chaine;
        else
            JLcontent = "";
        chaine = decoupe.nextToken();
        if (!chaine.equals("-")) {
            try {
                // A non-numeric value prints Erreur and leaves row at 0; line behaves the same way
                // below.
                row = Integer.parseInt(chaine);
            } catch (NumberFormatException exc) {
                System.out.println("Erreur");
            }
        } else
            row = 3;
        chaine = decoupe.nextToken();
        if (!chaine.equals("-")) {
            try {
                line = Integer.parseInt(chaine);
            } catch (NumberFormatException exc) {
                System.out.println("Erreur");
            }
        } else
            line = 1;
        chaine = decoupe.nextToken();
        if (!chaine.equals("-"))
            JBcontent = chaine;
        else
            JBcontent = "Valider";

        setLayout(new GridLayout(1, 3));
        JL = new JLabel(JLcontent);
        // row is passed as the row count and line as the column count; a negative value makes
        // JTextArea throw IllegalArgumentException.
        JTA = new JTextArea(row, line);
        JTA.setEditable(true);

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
                        // Reads the text at request time, so the reply includes text typed but not
                        // yet sent with the button.
                        content = JTA.getText();
                        bus.sendMsg("ivyGUI " + nom + ".content=" + content);
                    } catch (IvyException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IvyException e) {
            e.printStackTrace();
        }

        add(JL);
        add(JTA);
        add(JB);

        this.myPanel.add(this);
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
        public void actionPerformed(ActionEvent event) {
            try {
                // traitement suite au clic bouton
                content = JTA.getText();
                bus.sendMsg("ivyGUI " + nom + ".content=" + content);
                // Runs only after a successful send; if sendMsg throws, the text stays in the
                // area.
                JTA.setText("");
            } catch (IvyException excep) {
                excep.printStackTrace();
            }
        }
    }


}
