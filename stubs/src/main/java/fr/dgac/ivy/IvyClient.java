/*
 * Bouchon du bus logiciel Ivy (fr.dgac.ivy), ecrit pour ce projet a partir de ses appels : la
 * bibliotheque n'est servie par aucun depot.
 */
package fr.dgac.ivy;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Un agent vu depuis un autre : son nom, et la connexion TCP qui les relie (aucune pour l'agent
 * lui-meme).
 */
public class IvyClient {

    String nom;

    // ses abonnements : regexp par identifiant
    final Map<Integer, String> abonnements = new ConcurrentHashMap<>();

    final Socket socket;

    private final PrintWriter sortie;

    // l'agent lui-meme, quand il recoit ses propres messages
    IvyClient(String nom) {
        this.nom = nom;
        socket = null;
        sortie = null;
    }

    // un autre agent, dont le nom arrive par la connexion
    IvyClient(Socket socket) throws IOException {
        this.socket = socket;
        sortie = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(),
                StandardCharsets.UTF_8));
    }

    public String getApplicationName() {
        return nom;
    }

    // une ligne du protocole : "H nom", "B id regexp", "U id regexp" ou "M message"
    synchronized void envoyer(String ligne) {
        sortie.print(ligne + "\n");
        sortie.flush();
    }
}
