/*
 * Bouchon du bus logiciel Ivy (fr.dgac.ivy), ecrit pour ce projet a partir de ses appels : la
 * bibliotheque n'est servie par aucun depot.
 */
package fr.dgac.ivy;

/**
 * Abonnements ajoutes et retires par les autres agents du bus.
 */
public interface IvyBindListener {

    void bindPerformed(IvyClient client, int id, String regexp);

    void unbindPerformed(IvyClient client, int id, String regexp);
}
