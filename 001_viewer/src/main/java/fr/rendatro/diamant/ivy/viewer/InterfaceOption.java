/*
 * Provides a non-modal options dialog with two tabs: one moves the shared Ivy bus to another
 * address and port, and one toggles whether the bus sends its own messages back to itself. The
 * constructor builds both tabs through connect() and msg(), which read the bus's current domain
 * and send-to-self state to preset their controls, then centres and shows the dialog. "Appliquer"
 * stops the bus, restarts it on the typed address:port, then flags the IvyEvent observable so
 * observers receive the new domain string. Both the bus and the observable come from the caller
 * and are shared with it.
 */
package fr.rendatro.diamant.ivy.viewer;

import fr.dgac.ivy.Ivy;
import fr.dgac.ivy.IvyException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class InterfaceOption extends JDialog {

	private static final long serialVersionUID = 1L;

	JButton annule = new JButton("Fermer");

	// connexion
	JTextField cs_adresse;

	JTextField cs_port;

	String adresse;

	String port;

	// msg_local
	ButtonGroup groupe;

	JRadioButton b_oui;

	JRadioButton b_non;

	public final Ivy bus;

	JTabbedPane tab = new JTabbedPane();

	IvyEvent obs;

	// constructeur
	public InterfaceOption(JFrame j, Ivy bus_ivy, IvyEvent obs) {

		// The false flag makes the dialog non-modal, so the parent window stays usable while it is
		// open.
		super(j, "Option", false);
		Container content_pane = getContentPane();
		this.bus = bus_ivy;
		this.obs = obs;

		// construction des onglets
		tab.addTab("connexion", connect());
		tab.addTab("message", msg());

		annule.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Closing only hides the dialog; it is not disposed, and settings already applied
				// stay in force.
				setVisible(false);
			}
		});

		content_pane.setLayout(new BorderLayout());
		content_pane.add("South", annule);
		content_pane.add("Center", tab);

		int longueur = 300;
		int hauteur = 200;
		// Determination des dimensions de l'ecran de travail
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// determination des coordonnees pour avoir une fenetre centree
		int x0 = (dim.width - longueur) / 2;
		// On a 1920x1080 screen, x0 = (1920-300)/2 = 810 and y0 = (1080-200)/2 = 440.
		int y0 = (dim.height - hauteur) / 2;

		// definition de la geometrie de la fenetre
		setBounds(x0, y0, longueur, hauteur);

		// affiche la fenetre
		setVisible(true);
	}

	// construction de l'onglet permettant de reconnecter le bus
	public JPanel connect() {

		// recuperation du domaine
		String domaine = Ivy.getDomain(null);
		StringTokenizer token = new StringTokenizer(domaine, ":");
		adresse = token.nextToken();
		if (token.hasMoreTokens()) {
			port = token.nextToken();
		}
		// affichage du domaine
		cs_adresse = new JTextField(adresse, 25);
		cs_port = new JTextField(port, 25);

		// le haut
		JPanel haut = new JPanel();

		// affichage du domaine
		JPanel pane_adresse = new JPanel();
		JPanel pane_port = new JPanel();
		pane_adresse.add(new JLabel(" "));
		pane_adresse.add(cs_adresse);
		pane_port.add(new JLabel(" "));
		pane_port.add(cs_port);

		// bouton appliquer
		JButton bouton = new JButton("Appliquer");
		bouton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// If start throws, the exception is only printed, and observers are still notified
				// with the typed domain.
				bus.stop();
				StringBuffer domain = new StringBuffer(cs_adresse.getText());
				domain.append(":");
				domain.append(cs_port.getText());
				try {
					bus.start(domain.toString());
				} catch (IvyException ie) {
					ie.printStackTrace();
				}
				// indication du changement
				obs.setChanged();
				obs.notifyObservers(domain.toString());
			}
		});

		haut.setLayout(new FlowLayout(FlowLayout.RIGHT));
		haut.add(new JLabel("adresse :"));
		haut.add(pane_adresse);
		haut.add(new JLabel("port :"));
		haut.add(pane_port);
		haut.add(bouton);

		return haut;
	}

	public JPanel msg() {

		// le haut
		JPanel haut = new JPanel();

		// affichage du boutons
		JPanel pane_b = new JPanel();

		groupe = new ButtonGroup();
		// construction des boutons
		if (bus.isSendToSelf()) {
			b_oui = new JRadioButton("oui", true);
			b_non = new JRadioButton("non");
		}
		else {
			b_oui = new JRadioButton("oui");
			b_non = new JRadioButton("non", true);
		}
		groupe.add(b_oui);
		groupe.add(b_non);

		b_oui.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				bus.sendToSelf(true);
			}
		});
		b_non.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				bus.sendToSelf(false);
			}
		});
		pane_b.setLayout(new GridLayout(1, 2));
		pane_b.add(b_oui);
		pane_b.add(b_non);

		// The two-row grid puts the label above the one-row, two-column grid of oui/non buttons.
		haut.setLayout(new GridLayout(2, 1));
		haut.add(new JLabel("Afficher les messages envoyés : "));
		haut.add(pane_b);

		return haut;
	}
}
