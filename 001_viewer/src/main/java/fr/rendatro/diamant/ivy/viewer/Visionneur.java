package fr.rendatro.diamant.ivy.viewer;

import fr.dgac.ivy.Ivy;
import fr.dgac.ivy.IvyApplicationListener;
import fr.dgac.ivy.IvyBindListener;
import fr.dgac.ivy.IvyClient;
import fr.dgac.ivy.IvyException;
import fr.dgac.ivy.IvyMessageListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * Main window: a "vue globale" tab plus one Controlleur tab per application name, fed by the Ivy
 * connection, bind and message callbacks.
 */
public class Visionneur extends JFrame implements IvyApplicationListener, IvyMessageListener,
		IvyBindListener, Observer {

	private static final long serialVersionUID = 1L;

	public final Ivy bus;

	JTabbedPane jtabbedpane = new JTabbedPane();

	/**
	 * Maps each application name to its Controlleur tab; clients sharing a name share one tab.
	 */
	Hashtable table = new Hashtable();

	JLabel label_connexion;

	// definition du controlleur general
	ControlleurGeneral cg = new ControlleurGeneral();

	int nb_agent = 0;

	// permet de communiquer les changement d'adresse du bus
	IvyEvent obs;

	// declaration de la liste de message
	ListeMessageEnvoye config;

	/**
	 * @param adresse
	 * @param conf
	 */
	public Visionneur(String adresse, ListeMessageEnvoye conf) {

		super("Visionneur");
		// mise en place du look and feel
		try {
			// Set before any component is built so they all use it; on failure the default look
			// and feel is kept.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		// configuration declaree
		config = conf;

		// declaration du menu
		JMenuBar bar = new JMenuBar();

		// menu fichier

		JMenu menuFichier = new JMenu("Fichier");
		JMenuItem itemInit = new JMenuItem("Initialiser");
		itemInit.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				cg.initListeMessage();
			}
		});
		JMenuItem itemSave = new JMenuItem("Sauvegarder");
		itemSave.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				JFileChooser chooser = new JFileChooser(new File("."));
				int resultat = chooser.showOpenDialog(null);
				File fileobj = chooser.getSelectedFile();
				if (resultat == JFileChooser.APPROVE_OPTION) {
					try {
						cg.saveMessage(fileobj.getAbsolutePath());
					}
					catch (Exception ie) {
						ie.printStackTrace();
					}
				}
			}
		});
		// quitter
		JMenuItem itemQuitter = new JMenuItem("Quitter");
		itemQuitter.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				stop();
			}
		});
		// permet d'envoyer des messages generaux
		JMenu menuMessage = new JMenu("Message");
		JMenuItem itemEnvoi = new JMenuItem("Envoi");
		itemEnvoi.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				new InterfaceEnvoiMessage(Visionneur.this, bus, config);
			}
		});
		// permet d'afficher les options specifiques a un bus
		JMenu menuOption = new JMenu("Option");
		JMenuItem itemConnexion = new JMenuItem("Connexion");
		itemConnexion.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// obs is read when the item is clicked, which happens after the constructor has
				// assigned it below.
				new InterfaceOption(Visionneur.this, bus, obs);
			}
		});

		/* fin de construction des items */
		menuFichier.add(itemInit);
		menuFichier.add(itemSave);
		menuFichier.add(itemQuitter);
		menuMessage.add(itemEnvoi);
		menuOption.add(itemConnexion);

		/* construction des menus */
		bar.add(menuFichier);
		bar.add(menuMessage);
		bar.add(menuOption);

		/* placement du menu*/
		setJMenuBar(bar);

		// connexion au bus ivy....
		bus = new Ivy("Visionneur", "Visionneur", this);
		try {
			bus.start(adresse);
			// Own messages are delivered too, so the viewer shows what it sends itself. The
			// pattern ^(.*) matches every message and captures all of it as args[0].
			bus.sendToSelf(true);
			bus.bindMsg("^(.*)", this);
		}
		catch (IvyException ie) {
			ie.printStackTrace();
		}
		// Outside the try, so bind events are still listened for even when start fails.
		bus.addBindListener(this);

		// registre d'un observeur pour les changement de domaine
		obs = new IvyEvent();
		obs.addObserver(this);

		// construction de la fenetre
		Container contentPane = getContentPane();

		// label de connexion
		label_connexion = new JLabel("connecté sur : " + adresse);

		//construction du controlleur de vue globale
		contentPane.setLayout(new BorderLayout());
		contentPane.add("Center", jtabbedpane);
		contentPane.add("South", label_connexion);

		jtabbedpane.addTab("vue globale", cg);

		// definition de la taille generale de la fenetre
		int longueur = 600;
		int hauteur = 300;

		// Determination des dimensions de l'ecran de travail
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// determination des coordonnees pour avoir une fenetre centree
		int x0 = (dim.width - longueur) / 2;
		// For example, a 1920x1080 screen gives x0 = 660 and y0 = 390.
		int y0 = (dim.height - hauteur) / 2;

		// definition de la geometrie de la fenetre
		setBounds(x0, y0, longueur, hauteur);

		// affiche la fenetre
		setVisible(true);
	}

	/******************************************/
	/* methode de la classe IvyApplicationListener */
	/******************************************/

	/**
	 * @param client
	 */
	public void connect(IvyClient client) {

		// The connect, bind, unbind and message callbacks may each be the first to see a client, so
		// each one creates the tab when it is absent.
		String nom_client = client.getApplicationName();

		// si le controlleur n'est pas connu
		if (!table.containsKey(nom_client)) {
			// ajout du client
			ajouterClient(client);
		}

		// indication de changement au controlleur gene
		cg.addMessage(nom_client, "*** connecté");

	}

	/**
	 * @param client
	 */
	public void disconnect(IvyClient client) {
		String nom_client = client.getApplicationName();

		// suppression de l'agent de la vue globale
		cg.removeAgent(nom_client);
		// Removing by name drops the shared tab even if another client with that name remains.
		Controlleur controleur = (Controlleur) table.remove(nom_client);
		jtabbedpane.remove(controleur);

		// indication de changement au controlleur gene
		cg.addMessage(nom_client, "*** déconnecté");
	}

	// je ne vois pas à quoi ca sert
	/**
	 * @param client
	 * @param id
	 * @param s
	 */
	public void die(IvyClient client, int id, String s) {
	}

	/**
	 * @param client
	 * @param id
	 * @param arg
	 */
	public void directMessage(IvyClient client, int id, String arg) {
	}

	/******************************************/
	/* methode de la classe IvyMessageListener */
	/******************************************/

	/**
	 * @param client
	 * @param args
	 */
	public void receive(IvyClient client, String[] args) {
		String nom_client = client.getApplicationName();
		if (!table.containsKey(nom_client)) {
			ajouterClient(client);
		}

		// affichage du message qui vient d'arriver
		Controlleur c = (Controlleur) table.get(nom_client);
		// args[0] is the whole message, captured by the ^(.*) binding.
		c.addMessageEnvoi(nom_client, args[0]);

		// indication de changement au controlleur gene
		cg.addMessage(nom_client, args[0]);

	}

	/**
	 * Used by both Quitter and the window close; stops the bus before exiting the JVM.
	 */
	public void stop() {
		bus.stop();
		System.exit(0);
	}

	/******************************************/
	/* methode de la classe IvyBindListener */
	/******************************************/

	/**
	 * @param client
	 * @param id
	 * @param regexp
	 */
	public void bindPerformed(IvyClient client, int id, String regexp) {

		String nom_client = client.getApplicationName();

		if (!table.containsKey(nom_client)) {
			// modification du controlleur
			ajouterClient(client);
		}

		// ajoute une souscription
		Controlleur c = (Controlleur) table.get(nom_client);
		c.addSub(regexp);
	}

	/**
	 * @param client
	 * @param id
	 * @param regexp
	 */
	public void unbindPerformed(IvyClient client, int id, String regexp) {

		String nom_client = client.getApplicationName();

		if (!table.containsKey(nom_client)) {
			ajouterClient(client);
		}

		// supprime la souscription
		Controlleur c = (Controlleur) table.get(nom_client);
		c.removeSub(regexp);
	}

	//  ajouter un client
	/**
	 * @param client
	 */
	public void ajouterClient(IvyClient client) {
		String nom_client = client.getApplicationName();
		// ajout de l'agent dans la vue globale
		cg.addAgent(nom_client, Color.BLACK);

		// construction d'un nouveau controlleur
		Controlleur controleur = new Controlleur(nom_client);
		table.put(nom_client, controleur);
		jtabbedpane.addTab(nom_client, controleur);
	}

	/*********************************************************************/
	/**
	 * Methode permettant de detecter une modification du bus
	 * @param o l'observable
	 * @param args l'argument passe
	 */
	public void update(Observable o, Object args) {
		// args is the domain string sent by InterfaceOption after Appliquer.
		label_connexion.setText("connecté sur : " + args);
	}

	/**
	 * @param args
	 */
	public static void main(String args[]) {

		// redirection de la sortie d'erreur standard
		try {
			// Every printStackTrace in the viewer then goes to error_view.log; if that file cannot
			// be opened, errors stay on the console.
			System.setErr(new PrintStream(new FileOutputStream("error_view.log")));
		}
		catch (Exception e) {
		}

		// Only exactly "-b <domain>" is accepted; any other arguments fall back to the default
		// domain.
		String adresse;

		// on gere l'adresse du bus
		if (args.length == 2 && args[0].equals("-b")) {
			adresse = args[1];
		}
		else {
			adresse = "127.255.255.255:2010";
		}

		ListeMessageEnvoye config = new ListeMessageEnvoye();

		final Visionneur v = new Visionneur(adresse, config);

		v.addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent e) {
				v.stop();
			}
		});

	}
}
