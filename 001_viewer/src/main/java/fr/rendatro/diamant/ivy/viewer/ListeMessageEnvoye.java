package fr.rendatro.diamant.ivy.viewer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

// cette classe va permettre de stocker la liste de tous les messages envoyes sur le bus
public class ListeMessageEnvoye implements Serializable {

	private static final long serialVersionUID = 1L;

	// criteres de tri
	public static final int CROISSANT = 2;

	/**
	 * The criteria and directions are distinct primes, so a criterion times a direction is unique;
	 * the default type_tri is MESSAGE * CROISSANT = 14.
	 */
	public static final int DECROISSANT = 3;

	public static final int DATE = 5;

	public static final int MESSAGE = 7;

	public static final int NOMBRE = 11;

	// type de tri
	public int type_tri = MESSAGE * CROISSANT;

	// messages envoyes, indexes par leur texte
	Map liste_message = new Hashtable();

	// vide la liste des messages
	public void init() {
		liste_message.clear();

	}

	// chargement de la liste depuis un fichier
	/**
	 * @param filename
	 */
	public void chargeListe(String filename) {
		try (BufferedReader buf = new BufferedReader(new FileReader(filename))) {
			// Only the first line is trimmed, and an empty file ends in the catch. Each line is
			// its own key with count 1, so a repeated line replaces the earlier entry.
			String line = buf.readLine().trim();
			while (line != null) {
				Message message = new Message(line);
				liste_message.put(line, message);
				line = buf.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//sauvegarde de cette liste (formatage en binaire)
	/**
	 * @param filename
	 */
	public void save(String filename) {
		try (FileOutputStream file = new FileOutputStream(filename);
				ObjectOutputStream ob = new ObjectOutputStream(file)) {
			// Writes the sort type and all messages, so every stored Message must stay
			// Serializable.
			ob.writeObject(this);
			ob.flush(); // On vide le buffer pour assurer l'ecriture
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//chargement de cette liste (formatage en binaire)
	/**
	 * @param filename
	 */
	public static ListeMessageEnvoye load(String filename) {
		// Returns null if the file cannot be read or does not hold a ListeMessageEnvoye.
		ListeMessageEnvoye config = null;
		try (FileInputStream file = new FileInputStream(filename);
				ObjectInputStream ob = new ObjectInputStream(file)) {
			//On lit l'objet que l'on a stocke dans le fichier.
			config = (ListeMessageEnvoye) ob.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}

}
