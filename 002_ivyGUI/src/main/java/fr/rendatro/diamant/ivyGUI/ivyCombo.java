/*
 * Builds a drop-down widget from a colon-separated key and gives it its own Ivy agent. The
 * constructor parses the choice count and labels into CS, starts the agent, binds a getContent
 * request, builds the combo, adds itself to the given panel and then announces itself with a
 * Created message. The field content is shared: the item listener stores and sends the chosen
 * label, and the getContent reply sends whatever content holds.
 */
package fr.rendatro.diamant.ivyGUI;

import fr.dgac.ivy.Ivy;
import fr.dgac.ivy.IvyClient;
import fr.dgac.ivy.IvyException;
import fr.dgac.ivy.IvyMessageListener;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ivyCombo extends JPanel {

    private Ivy bus;

    public boolean selected;

    public ivyPanel myPanel;

    protected JComboBox combo;
    protected JLabel lcombo;
    protected String[] CS;
    final String nom;
    int nb_choice;
    String content;

    public ivyCombo(final String s, final String clef, ivyPanel myPanel) {
        super();
        setPreferredSize(new Dimension(700, 150));
        nom = s;
        this.myPanel = myPanel;
        selected = false;
        String sans_esp = clef.trim();
        StringTokenizer decoupe = new StringTokenizer(sans_esp, ":");
        // The first token is the choice count, '-' meaning one. For example "2:rouge:vert" gives
        // CS {rouge, vert}, "-:-" gives one choice labelled "choix 0", and tokens past the count
        // are ignored.
        String chaine = decoupe.nextToken();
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
        // The count may not exceed the tokens left after the count itself, so every pass of the
        // loop below has a token to read, and takes at least the first choice, read further down.
        if (nb_choice < 1 || nb_choice > decoupe.countTokens())
            throw new IllegalArgumentException("Nombre de choix invalide : " + nb_choice);

        CS = new String[nb_choice];
        for (int i = 0; i < nb_choice; i++) {
            chaine = decoupe.nextToken();
            if (!chaine.equals("-"))
                CS[i] = chaine;
            else
                CS[i] = "choix " + i;
        }

        bus = new Ivy(nom, null, null);
        try {

            // start the bus ;
            bus.start("127.255.255.255:2010");
            // to receive own messages
            bus.sendToSelf(true);
            // The pattern embeds nom, so a request names the widget it targets; the reply carries
            // the last stored selection.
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

        // Matches the combo's initial selection at index 0, so a request made after construction
        // but before any change reports the first choice.
        content = CS[0];
        combo = new JComboBox<>(CS);
        combo.setMaximumRowCount(3);
        combo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    // Swing calls this for both the deselected and the newly selected item; both
                    // calls read the current index, so the label sent is the new selection.
                    content = CS[combo.getSelectedIndex()];
                    bus.sendMsg("ivyGUI " + nom + ".content=" + content);
                } catch (IvyException excep) {
                    excep.printStackTrace();
                }
            }
        });

        add(combo);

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
        // Each widget owns its agent, so this stops this widget's getContent binding and leaves
        // the panel's agent running.
        bus.stop();
    }

}
