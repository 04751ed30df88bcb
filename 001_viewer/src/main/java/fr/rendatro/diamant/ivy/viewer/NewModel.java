package fr.rendatro.diamant.ivy.viewer;

import javax.swing.table.DefaultTableModel;

// modele de la table des messages envoyes : elle ne fait que montrer la liste
public class NewModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * @param lignes
	 * @param colonnes
	 */
	public NewModel(String[][] lignes, String[] colonnes) {
		super(lignes, colonnes);
	}

	// les cellules ne se modifient pas
	public boolean isCellEditable(int ligne, int colonne) {
		return false;
	}
}
