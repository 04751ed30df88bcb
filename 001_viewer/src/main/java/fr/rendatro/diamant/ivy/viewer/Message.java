package fr.rendatro.diamant.ivy.viewer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

// cette classe va permettre de stocker un message envoye ainsi que le nombre de fois qu'il a ete envoye
// et la date du dernier envoi
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	public String message;

	// nombre d'envois
	public int nb;

	// date du dernier envoi
	public Calendrier dernier_envoi;

	//constructeur
	/**
	 * @param message
	 */
	public Message(String message) {
		// A new entry counts as its first send, so nb starts at 1 and the date is set at creation.
		this.message = message;
		nb = 1;
		dernier_envoi = new Calendrier();
	}

	public void setDate() {
		dernier_envoi = new Calendrier();
	}

	public void increment() {
		nb += 1;
	}

	public String getMessage() {
		return message;
	}

	public String getDate() {
		return dernier_envoi.getJMA_HMS();
	}

	public String getNombre() {
		return String.valueOf(nb);
	}

	/**
	 * For example, the text ping sent three times gives "ping - 3 - " followed by the getHMS()
	 * time.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer(message);
		buf.append(" - ");
		buf.append(String.valueOf(nb));
		buf.append(" - ");
		buf.append(dernier_envoi.getHMS());

		return buf.toString();
	}

	/**
	 * @param filename
	 */
	public void save(String filename) {
		try (FileOutputStream file = new FileOutputStream(filename);
				ObjectOutputStream ob = new ObjectOutputStream(file)) {
			ob.writeObject(this);
			ob.flush(); // On vide le buffer pour assurer l'ecriture
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param filename
	 */
	public static Message load(String filename) {
		// Returns null when reading or casting fails; errors are only printed.
		Message mess = null;
		try (FileInputStream file = new FileInputStream(filename);
				ObjectInputStream ob = new ObjectInputStream(file)) {
			mess = (Message) ob.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mess;
	}
}
