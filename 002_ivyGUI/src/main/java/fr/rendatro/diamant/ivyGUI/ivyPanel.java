/*
 * Hosts the widgets and routes bus commands to them. The constructor starts the agent handed over
 * by ivyGUI and binds one creation message per widget kind. Each of these passes the captured
 * argument, the shared map liste and this panel to the matching C-class. It also binds two
 * Supprimer forms, which remove one widget by name or all widgets at once. Mouse presses, releases
 * and drags on the panel go out on the bus as x:y coordinates.
 */
package fr.rendatro.diamant.ivyGUI;

import fr.dgac.ivy.Ivy;
import fr.dgac.ivy.IvyClient;
import fr.dgac.ivy.IvyException;
import fr.dgac.ivy.IvyMessageListener;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * Panneau principal de la fenetre.
 * Il est a l'ecoute des messages de creation et de suppression de composants sur le bus Ivy et transmet
 * les evenements souris sur le bus.
 */
public class ivyPanel extends JPanel implements MouseListener, MouseMotionListener {

    private Ivy bus;
    /**
     * Maps widget names to widgets; the same map is handed to each creator and read by the
     * Supprimer handlers, which cast its values to Component.
     */
    private Hashtable liste;


    int nb_click = 0;
    int x1, y1, w, h;

    public ivyPanel(Ivy i) {
        super();
        bus = i;
        this.liste = new Hashtable<String, JPanel>();
        try {
            // The agent is started here and not in ivyGUI; sendToSelf lets messages sent on this
            // agent also reach its own bindings.
            bus.start("127.255.255.255:2010");
            bus.sendToSelf(true);
            bus.bindMsg("^ivyGUI CreerLabel=(.*)", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    // args[0] is the raw text after '=', not trimmed; validate lays the panel out
                    // again once the creator has run.
                    new CLabel(liste, args[0], ivyPanel.this);
                    validate();
                }
            });
            bus.bindMsg("^ivyGUI CreerTexte=(.*)", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    new CTexte(liste, args[0], ivyPanel.this);
                    validate();
                }
            });
            bus.bindMsg("^ivyGUI CreerInput=(.*)", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    new CInput(liste, args[0], ivyPanel.this);
                    validate();
                }
            });
            bus.bindMsg("^ivyGUI CreerOutput=(.*)", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    new COutput(liste, args[0], ivyPanel.this);
                    validate();
                }
            });
            bus.bindMsg("^ivyGUI CreerChoix=(.*)", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    new CChoix(liste, args[0], ivyPanel.this);
                    validate();
                }
            });
            bus.bindMsg("^ivyGUI CreerButton=(.*)", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    new CButton(liste, args[0], ivyPanel.this);
                    validate();
                }
            });
            bus.bindMsg("^ivyGUI CreerChamps=(.*)", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    new CChamps(liste, args[0], ivyPanel.this);
                    validate();
                }
            });
            bus.bindMsg("^ivyGUI CreerPie=(.*)", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    new CPie(liste, args[0], ivyPanel.this);
                    validate();
                }
            });
            bus.bindMsg("^ivyGUI CreerList=(.*)", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    new CList(liste, args[0], ivyPanel.this);
                    validate();
                }
            });
            bus.bindMsg("^ivyGUI CreerCombo=(.*)", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    new CCombo(liste, args[0], ivyPanel.this);
                    validate();
                }
            });
            bus.bindMsg("^ivyGUI CreerExtCombo=(.*)", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    new CExtCombo(liste, args[0], ivyPanel.this);
                    validate();
                }
            });
            bus.bindMsg("^ivyGUI CreerBounds=(.*)", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    new CBounds(liste, args[0], ivyPanel.this);
                    validate();
                }
            });
            // Removes the widget and the map entry for the trimmed name. An unknown name causes only
            // the validate and repaint.
            bus.bindMsg("^ivyGUI Supprimer=(.*)", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    String tmp = args[0].trim();
                    if (liste.containsKey(tmp)) {
                        // Container.remove calls the widget's removeNotify, which in the widget
                        // classes shown stops that widget's own agent.
                        remove((Component) liste.remove(tmp));
                    }
                    validate();
                    repaint();
                }
            });
            // The trailing $ matches only the bare command, while the pattern above needs '=', so
            // at most one of the two runs for a given message.
            bus.bindMsg("^ivyGUI Supprimer$", new IvyMessageListener() {
                public void receive(IvyClient conn, String[] args) {
                    // Both the map and the children are emptied; removeAll calls each child's
                    // removeNotify, which stops the agents of the widget classes shown.
                    liste.clear();
                    removeAll();
                    validate();
                    repaint();
                }
            });
        } catch (IvyException e) {
            e.printStackTrace();
        }

        this.addMouseListener(this);
        this.addMouseMotionListener(this);
    }

    public void mousePressed(MouseEvent e) {
        try {
            // Coordinates are relative to this panel; a press at (10, 20) sends "ivyGUI
            // pressed=10:20".
            bus.sendMsg("ivyGUI pressed=" + e.getX() + ":" + e.getY());
        } catch (IvyException excep) {
            excep.printStackTrace();
        }
    }

    public void mouseReleased(MouseEvent e) {
        try {
            // Same x:y format as pressed, giving the release point.
            bus.sendMsg("ivyGUI released=" + e.getX() + ":" + e.getY());
        } catch (IvyException excep) {
            excep.printStackTrace();
        }
    }

    /**
     * Clicks, entries, exits and plain moves send nothing; only press, release and drag reach the
     * bus.
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        try {
            // Swing calls this for each motion with a button held, so a drag sends a series of
            // points between pressed and released.
            bus.sendMsg("ivyGUI dragged=" + e.getX() + ":" + e.getY());
        } catch (IvyException excep) {
            excep.printStackTrace();
        }
    }

    public void mouseMoved(MouseEvent e) {
    }
}
