package fr.rendatro.diamant.ivy.viewer;

import java.io.Serializable;
import java.util.Comparator;

//comparateur de tri
public class MessageComparatorDecroissant implements Comparator, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reverses text order, but equal texts still give 1 and never 0, so duplicates stay apart.
	 */
	public int compare(Object obj1, Object obj2) {
		//un tri different, si le message est identique ajout de un pour differencier....
		if ((((Message) obj1).message.compareTo(((Message) obj2).message)) == 0) {
			return 1;
		}
		else {
			return -1 * ((Message) obj1).message.compareTo(((Message) obj2).message);
		}
	}

}
