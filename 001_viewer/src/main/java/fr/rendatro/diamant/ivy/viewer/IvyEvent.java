package fr.rendatro.diamant.ivy.viewer;

import java.util.Observable;

// classe de jeton permettant de savoir si l'adresse du bus a changee
public class IvyEvent extends Observable {

	/**
	 * Made public so other classes can flag a change; Observable's own method is protected.
	 */
	public void setChanged() {
		super.setChanged();
	}

}
