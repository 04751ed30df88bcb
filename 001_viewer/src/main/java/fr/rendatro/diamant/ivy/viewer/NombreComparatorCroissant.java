/*
 * Orders Message objects by ascending send count nb.
 */
package fr.rendatro.diamant.ivy.viewer;

import java.io.Serializable;
import java.util.Comparator;

public class NombreComparatorCroissant implements Comparator, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Equal counts give 0.
	 */
	public int compare(Object obj1, Object obj2) {
		// Both arguments must be Message instances, or the cast throws ClassCastException.
		if (((Message) obj1).nb > ((Message) obj2).nb) {
			return 1;
		}
		else if (((Message) obj1).nb == ((Message) obj2).nb) {
			return 0;
		}
		else {
			return -1;
		}
	}

}
