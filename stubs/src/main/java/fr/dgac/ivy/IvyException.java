/*
 * Bouchon du bus logiciel Ivy (fr.dgac.ivy), ecrit pour ce projet a partir de ses appels : la
 * bibliotheque n'est servie par aucun depot.
 */
package fr.dgac.ivy;

/**
 * Erreur du bus : demarrage impossible sur un domaine, ou message qui ne tient pas sur une ligne.
 */
public class IvyException extends Exception {

    private static final long serialVersionUID = 1L;

    public IvyException(String message, Throwable cause) {
        super(message, cause);
    }
}
