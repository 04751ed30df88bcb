/*
 * Builds a read-only display made of a label and a text field, which other agents fill through a
 * setContent message. Only the first token of the key is read, as the label, with '-' for none;
 * further tokens are ignored. Each setContent updates the field and content and echoes the value
 * back as a content message. The widget adds itself to the panel and then announces itself with a
 * Created message.
 */
package fr.rendatro.diamant.ivyGUI;

import fr.dgac.ivy.Ivy;
import fr.dgac.ivy.IvyClient;
import fr.dgac.ivy.IvyException;
import fr.dgac.ivy.IvyMessageListener;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ivyOutput extends JPanel {
    private Ivy bus;

    public boolean selected;

    public ivyPanel myPanel;

    JLabel JL;
    JTextField JTA;
    JButton JB;
    final String nom;
    String content;
    String JLcontent;

    public ivyOutput(final String s, final String clef, ivyPanel myPanel) {
        super();
        setPreferredSize(new Dimension(700, 100));
        nom = s;
        this.myPanel = myPanel;
        selected = false;

        String sans_esp = clef.trim();
        StringTokenizer decoupe = new StringTokenizer(sans_esp, ":");
        String chaine = decoupe.nextToken();
        if (!chaine.equals("-"))
            JLcontent = chaine;
        else
            JLcontent = "";

        setLayout(new GridLayout(1, 2));
        JL = new JLabel(JLcontent);
        JTA = new JTextField();
        // Not editable, so the field changes only through setContent.
        JTA.setEditable(false);


        bus = new Ivy(nom, null, null);
        try {

            // start the bus ;
            bus.start("127.255.255.255:2010");
            // to receive own messages
            bus.sendToSelf(true);
            // (.*) captures the rest of the message, colons included, into args[0]. For example
            // "ivyGUI Temp.setContent=12:30" shows 12:30 and sends "ivyGUI Temp.content=12:30".
            bus.bindMsg("^ivyGUI " + nom + ".setContent=(.*)", new IvyMessageListener() {
                public void receive(IvyClient client, String[] args) {
                    try {
                        JTA.setText(args[0]);
                        content = args[0];
                        validate();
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

        this.myPanel.add(this);
        try {
            bus.sendMsg("ivyGUI Created=" + nom);
        } catch (IvyException e) {
            e.printStackTrace();
        }
        validate();

    }


    public void receive(IvyClient c, String[] args) {
    }

    // retire du panneau par Supprimer, le composant quitte aussi le bus
    public void removeNotify() {
        super.removeNotify();
        bus.stop();
    }

}
