package fr.rendatro.diamant.ivy.viewer;

import java.awt.GridLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

// onglet d'un agent : ses souscriptions et les messages qu'il a envoyes
public class Controlleur extends JPanel {

	private static final long serialVersionUID = 1L;

	DefaultListModel souscriptions = new DefaultListModel();

	DefaultListModel messages = new DefaultListModel();

	/**
	 * @param nom nom de l'agent
	 */
	public Controlleur(String nom) {
		super(new GridLayout(1, 2));
		add(liste("souscriptions", new JList(souscriptions)));
		add(liste("messages envoyés", new JList(messages)));
	}

	/**
	 * place une liste sous un titre, avec defilement
	 * @param titre
	 * @param liste
	 * @return la liste defilante
	 */
	static JScrollPane liste(String titre, JList liste) {
		JScrollPane pane = new JScrollPane(liste);
		pane.setBorder(new TitledBorder(titre));
		return pane;
	}

	/**
	 * @param regexp
	 */
	public void addSub(String regexp) {
		souscriptions.addElement(regexp);
	}

	/**
	 * @param regexp
	 */
	public void removeSub(String regexp) {
		souscriptions.removeElement(regexp);
	}

	/**
	 * @param nom
	 * @param message
	 */
	public void addMessageEnvoi(String nom, String message) {
		messages.addElement(message);
	}
}
