/*
 * Bouchon du bus logiciel Ivy (fr.dgac.ivy), ecrit pour ce projet a partir de ses appels : la
 * bibliotheque n'est servie par aucun depot.
 */
package fr.dgac.ivy;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Un agent du bus. Un domaine est "adresse:port" : au demarrage l'agent ecoute en TCP sur un port
 * libre, ecoute en UDP sur le port du domaine et y diffuse son port TCP ; chaque agent deja sur le
 * domaine s'y connecte alors. Chaque connexion porte des lignes de texte : "H nom", "B id regexp",
 * "U id regexp" et "M message" ; celui qui recoit un message le passe a ses propres abonnements.
 * Un agent appelle ses ecouteurs un a la fois, sous son propre verrou, quel que soit le fil.
 */
public class Ivy {

    private static final String DOMAINE_DEFAUT = "127.255.255.255:2010";

    private final String nom;

    private final String messagePret;

    private final IvyApplicationListener ecouteurAppli;

    private final List<IvyBindListener> ecouteursAbonnement = new CopyOnWriteArrayList<>();

    // abonnements par identifiant, gardes d'un demarrage a l'autre
    private final Map<Integer, Abonnement> abonnements = new ConcurrentHashMap<>();

    private final AtomicInteger prochainId = new AtomicInteger();

    private final List<IvyClient> clients = new CopyOnWriteArrayList<>();

    // permet a l'agent de reconnaitre sa propre annonce
    private final String identifiant = Long.toHexString(new Random().nextLong());

    private volatile boolean versSoi;

    private volatile long dernierEvenement;

    private ServerSocket serveur;

    private DatagramSocket diffusion;

    public Ivy(String nom, String messagePret, IvyApplicationListener ecouteurAppli) {
        this.nom = nom;
        this.messagePret = messagePret;
        this.ecouteurAppli = ecouteurAppli;
    }

    /**
     * @return le domaine donne, sinon 127.255.255.255:2010
     */
    public static String getDomain(String domaine) {
        return domaine != null ? domaine : DOMAINE_DEFAUT;
    }

    /**
     * Rejoint le domaine ; rend la main une fois que les agents deja presents s'y sont connectes.
     */
    public void start(String domaine) throws IvyException {
        domaine = getDomain(domaine);
        int deuxPoints = domaine.lastIndexOf(':');
        try {
            InetAddress adresse = InetAddress.getByName(domaine.substring(0, deuxPoints));
            int port = Integer.parseInt(domaine.substring(deuxPoints + 1));
            final ServerSocket s = new ServerSocket(0);
            serveur = s;
            final DatagramSocket d = new DatagramSocket(null);
            diffusion = d;
            d.setReuseAddress(true);
            d.setBroadcast(true);
            d.bind(new InetSocketAddress(port));
            lancer(() -> accepter(s));
            lancer(() -> ecouter(d));
            byte[] annonce = (identifiant + " " + s.getLocalPort()).getBytes(StandardCharsets.UTF_8);
            dernierEvenement = System.currentTimeMillis();
            d.send(new DatagramPacket(annonce, annonce.length, adresse, port));
        }
        catch (IOException | RuntimeException e) {
            stop();
            throw new IvyException("demarrage impossible sur " + domaine, e);
        }
        // attente bornee : 200 ms sans nouvel agent, une seconde au plus
        long debut = System.currentTimeMillis();
        try {
            while (System.currentTimeMillis() - dernierEvenement < 200
                    && System.currentTimeMillis() - debut < 1000) {
                Thread.sleep(20);
            }
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Ferme les connexions et les sockets ; start peut etre rappele ensuite.
     */
    public void stop() {
        fermer(serveur);
        fermer(diffusion);
        for (IvyClient client : clients) {
            fermer(client.socket);
        }
    }

    /**
     * @return l'identifiant de l'abonnement
     */
    public int bindMsg(String regexp, IvyMessageListener ecouteur) {
        int id = prochainId.getAndIncrement();
        abonnements.put(id, new Abonnement(Pattern.compile(regexp), ecouteur));
        for (IvyClient client : clients) {
            client.envoyer("B " + id + " " + regexp);
        }
        return id;
    }

    public void unbindMsg(int id) {
        Abonnement abonnement = abonnements.remove(id);
        if (abonnement != null) {
            for (IvyClient client : clients) {
                client.envoyer("U " + id + " " + abonnement.motif.pattern());
            }
        }
    }

    /**
     * Envoie le message a chaque agent connecte, et a l'agent lui-meme avec sendToSelf.
     */
    public void sendMsg(String message) throws IvyException {
        if (message.indexOf('\n') >= 0 || message.indexOf('\r') >= 0) {
            throw new IvyException("un message tient sur une ligne", null);
        }
        for (IvyClient client : clients) {
            client.envoyer("M " + message);
        }
        if (versSoi) {
            distribuer(new IvyClient(nom), message);
        }
    }

    public void sendToSelf(boolean versSoi) {
        this.versSoi = versSoi;
    }

    public boolean isSendToSelf() {
        return versSoi;
    }

    /**
     * L'ecouteur apprend aussi les abonnements des agents deja connectes.
     */
    public synchronized void addBindListener(IvyBindListener ecouteur) {
        ecouteursAbonnement.add(ecouteur);
        for (IvyClient client : clients) {
            for (Map.Entry<Integer, String> e : client.abonnements.entrySet()) {
                ecouteur.bindPerformed(client, e.getKey(), e.getValue());
            }
        }
    }

    // passe le message a chaque abonnement qui y correspond, les groupes en arguments
    private synchronized void distribuer(IvyClient client, String message) {
        for (Abonnement abonnement : abonnements.values()) {
            Matcher m = abonnement.motif.matcher(message);
            if (m.find()) {
                String[] args = new String[m.groupCount()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = m.group(i + 1);
                }
                try {
                    abonnement.ecouteur.receive(client, args);
                }
                catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void accepter(ServerSocket s) {
        try {
            while (true) {
                Socket socket = s.accept();
                lancer(() -> servir(socket));
            }
        }
        catch (IOException e) {
            // socket fermee par stop
        }
    }

    // chaque annonce d'un autre agent donne une connexion vers lui
    private void ecouter(DatagramSocket d) {
        byte[] tampon = new byte[256];
        while (!d.isClosed()) {
            try {
                DatagramPacket paquet = new DatagramPacket(tampon, tampon.length);
                d.receive(paquet);
                String[] annonce = new String(paquet.getData(), 0, paquet.getLength(),
                        StandardCharsets.UTF_8).split(" ");
                if (!annonce[0].equals(identifiant)) {
                    Socket socket = new Socket(paquet.getAddress(), Integer.parseInt(annonce[1]));
                    lancer(() -> servir(socket));
                }
            }
            catch (IOException e) {
                if (!d.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    // une connexion, des deux cotes : presentation, abonnements, puis les lignes de l'autre agent
    private void servir(Socket socket) {
        IvyClient client = null;
        try {
            BufferedReader entree = new BufferedReader(new InputStreamReader(
                    socket.getInputStream(), StandardCharsets.UTF_8));
            client = new IvyClient(socket);
            synchronized (client) {
                clients.add(client);
                client.envoyer("H " + nom);
                for (Map.Entry<Integer, Abonnement> e : abonnements.entrySet()) {
                    client.envoyer("B " + e.getKey() + " " + e.getValue().motif.pattern());
                }
            }
            String ligne;
            while ((ligne = entree.readLine()) != null) {
                traiter(client, ligne);
            }
        }
        catch (IOException e) {
            // connexion fermee
        }
        finally {
            fermer(socket);
            if (client != null) {
                clients.remove(client);
                if (client.nom != null && ecouteurAppli != null) {
                    synchronized (this) {
                        ecouteurAppli.disconnect(client);
                    }
                }
            }
        }
    }

    private synchronized void traiter(IvyClient client, String ligne) {
        try {
            char type = ligne.charAt(0);
            String reste = ligne.substring(2);
            if (type == 'H') {
                client.nom = reste;
                dernierEvenement = System.currentTimeMillis();
                if (ecouteurAppli != null) {
                    ecouteurAppli.connect(client);
                }
                if (messagePret != null) {
                    client.envoyer("M " + messagePret);
                }
            }
            else if (type == 'M') {
                distribuer(client, reste);
            }
            else {
                int espace = reste.indexOf(' ');
                int id = Integer.parseInt(reste.substring(0, espace));
                String regexp = reste.substring(espace + 1);
                if (type == 'B') {
                    client.abonnements.put(id, regexp);
                }
                else {
                    client.abonnements.remove(id);
                }
                for (IvyBindListener ecouteur : ecouteursAbonnement) {
                    if (type == 'B') {
                        ecouteur.bindPerformed(client, id, regexp);
                    }
                    else {
                        ecouteur.unbindPerformed(client, id, regexp);
                    }
                }
            }
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void lancer(Runnable tache) {
        Thread fil = new Thread(tache, "Ivy " + nom);
        fil.setDaemon(true);
        fil.start();
    }

    private static void fermer(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        }
        catch (IOException e) {
            // deja fermee
        }
    }

    private static class Abonnement {

        final Pattern motif;

        final IvyMessageListener ecouteur;

        Abonnement(Pattern motif, IvyMessageListener ecouteur) {
            this.motif = motif;
            this.ecouteur = ecouteur;
        }
    }
}
