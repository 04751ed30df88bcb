/*
 * Bouchon du bus logiciel Ivy (fr.dgac.ivy), ecrit pour ce projet a partir de ses appels : la
 * bibliotheque n'est servie par aucun depot.
 */
package fr.dgac.ivy;

/**
 * Recoit les messages qui correspondent a un abonnement ; args[0] est le groupe 1 de l'expression.
 */
public interface IvyMessageListener {

    void receive(IvyClient client, String[] args);
}
