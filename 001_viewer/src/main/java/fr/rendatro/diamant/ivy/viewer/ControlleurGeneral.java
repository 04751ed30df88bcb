package fr.rendatro.diamant.ivy.viewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

// vue globale : les agents presents sur le bus et le journal de ce qui s'y passe
public class ControlleurGeneral extends JPanel {

	private static final long serialVersionUID = 1L;

	DefaultListModel agents = new DefaultListModel();

	// couleur de chaque agent, par nom
	Hashtable couleurs = new Hashtable();

	DefaultListModel journal = new DefaultListModel();

	public ControlleurGeneral() {
		super(new BorderLayout());
		JList liste_agents = new JList(agents);
		liste_agents.setFixedCellWidth(150);
		// chaque agent est ecrit dans sa couleur
		liste_agents.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				Component c = super.getListCellRendererComponent(list, value, index, isSelected,
						cellHasFocus);
				c.setForeground((Color) couleurs.get(value));
				return c;
			}
		});
		add("West", Controlleur.liste("agents", liste_agents));
		add("Center", Controlleur.liste("journal", new JList(journal)));
	}

	/**
	 * @param nom
	 * @param couleur
	 */
	public void addAgent(String nom, Color couleur) {
		couleurs.put(nom, couleur);
		agents.addElement(nom);
	}

	/**
	 * @param nom
	 */
	public void removeAgent(String nom) {
		agents.removeElement(nom);
	}

	/**
	 * @param nom
	 * @param message
	 */
	public void addMessage(String nom, String message) {
		journal.addElement(nom + " : " + message);
	}

	// vide le journal
	public void initListeMessage() {
		journal.clear();
	}

	/**
	 * ecrit le journal dans un fichier texte, une entree par ligne
	 * @param fichier
	 */
	public void saveMessage(String fichier) throws IOException {
		PrintWriter sortie = new PrintWriter(new FileWriter(fichier));
		for (int i = 0; i < journal.size(); i++) {
			sortie.println(journal.get(i));
		}
		sortie.close();
	}
}
