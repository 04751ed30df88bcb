/*
 * Shows a fixed text taken from clef as it is, neither trimmed nor split, and answers getContent
 * requests on its own Ivy agent with that text. Unlike the panel-based widgets, it adds itself to
 * the panel before starting the agent, and the Created message is still sent last.
 */
package fr.rendatro.diamant.ivyGUI;

import fr.dgac.ivy.Ivy;
import fr.dgac.ivy.IvyClient;
import fr.dgac.ivy.IvyException;
import fr.dgac.ivy.IvyMessageListener;

import javax.swing.JLabel;

public class ivyLabel extends JLabel {

    private Ivy bus;

    public boolean selected;

    public ivyPanel myPanel;

    final String nom;
    final String content;
    public ivyLabel(final String s, final String clef, ivyPanel myPanel) {
        content = clef;
        nom = s;
        this.myPanel = myPanel;
        this.selected = false;
        setText(content);

        this.myPanel.add(this);

        bus = new Ivy(nom, null, null);
        try {

            // start the bus ;
            bus.start("127.255.255.255:2010");
            // to receive own messages
            bus.sendToSelf(true);
            bus.bindMsg("^ivyGUI " + nom + ".getContent", new IvyMessageListener() {
                public void receive(IvyClient client, String[] args) {
                    try {
                        // content is final, so every reply carries the text given to the
                        // constructor.
                        bus.sendMsg("ivyGUI " + nom + ".content=" + content);
                    } catch (IvyException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IvyException e) {
            e.printStackTrace();
        }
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



}
