package fr.rendatro.diamant.ivy.viewer;

import java.io.Serializable;
import java.util.Comparator;

public class MessageComparatorCroissant implements Comparator, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Never returns 0: equal texts give 1, so a sorted set or map keeps both messages as separate
	 * entries.
	 */
	public int compare(Object obj1, Object obj2) {
		//un tri different, si le message est identique ajout de un pour differencier....
		if ((((Message) obj1).message.compareTo(((Message) obj2).message)) == 0) {
			return 1;
		}
		else {
			return ((Message) obj1).message.compareTo(((Message) obj2).message);
		}
	}

}
