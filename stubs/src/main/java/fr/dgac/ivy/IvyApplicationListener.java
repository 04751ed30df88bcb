/*
 * Bouchon du bus logiciel Ivy (fr.dgac.ivy), ecrit pour ce projet a partir de ses appels : la
 * bibliotheque n'est servie par aucun depot.
 */
package fr.dgac.ivy;

/**
 * Arrivee et depart des autres agents du bus.
 */
public interface IvyApplicationListener {

    void connect(IvyClient client);

    void disconnect(IvyClient client);
}
