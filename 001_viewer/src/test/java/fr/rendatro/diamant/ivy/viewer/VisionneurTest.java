/*
 * Runs the viewer against real agents on the Ivy bus, with each test on its own broadcast domain.
 * Setup builds a Visionneur, starts one agent named "Agent" and waits until the viewer has
 * registered it. Each test then drives the bus, the Swing menus and the dialogs. It polls the
 * viewer's list models until the expected state appears, because bus events arrive on Ivy's own
 * connection threads. File choosers block the click that opens them, so that click runs on a
 * separate thread while the test fills the chooser in.
 */
package fr.rendatro.diamant.ivy.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.dgac.ivy.Ivy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Le visionneur tel que main le construit, face a un second agent du bus.
 */
public class VisionneurTest {

	// un domaine par test, pour que les agents d'un test ne voient pas ceux d'un autre
	static int port = 2311;

	String domaine;

	Visionneur v;

	Ivy agent;

	@Before
	public void demarrer() throws Exception {
		domaine = "127.255.255.255:" + port++;
		v = new Visionneur(domaine, new ListeMessageEnvoye());
		agent = new Ivy("Agent", null, null);
		agent.start(domaine);
		// start can return before the viewer has handled the agent's hello, so the test waits for
		// the agent's entry in the viewer's table.
		attendre(() -> v.table.containsKey("Agent"));
	}

	@After
	public void arreter() {
		agent.stop();
		v.bus.stop();
		// Every window is disposed so that a dialog opened by one test is not found by
		// trouverFenetre in the next.
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	@Test
	public void ongletEtJournalSuiventLAgent() throws Exception {
		assertEquals("connecté sur : " + domaine, v.label_connexion.getText());
		Controlleur onglet = (Controlleur) v.table.get("Agent");
		// indexOfComponent gives -1 when the panel is not a tab, so >= 0 means the agent's tab is
		// shown.
		assertTrue(v.jtabbedpane.indexOfComponent(onglet) >= 0);
		assertTrue(v.cg.agents.contains("Agent"));
		attendre(() -> v.cg.journal.contains("Agent : *** connecté"));

		// bindMsg sends "B id regexp" to the viewer, which should list the expression under the
		// agent's subscriptions. unbindMsg sends the matching "U" line, which should remove it.
		int id = agent.bindMsg("^ping (.*)", (client, args) -> { });
		attendre(() -> onglet.souscriptions.contains("^ping (.*)"));
		agent.unbindMsg(id);
		attendre(() -> !onglet.souscriptions.contains("^ping (.*)"));

		agent.sendMsg("bonjour");
		attendre(() -> onglet.messages.contains("bonjour") && v.cg.journal.contains("Agent : bonjour"));

		// Closing the agent's sockets ends the viewer's read loop for that connection. The tab,
		// the agent list entry and the journal line are all expected to follow.
		agent.stop();
		attendre(() -> v.jtabbedpane.indexOfComponent(onglet) < 0 && !v.cg.agents.contains("Agent")
				&& v.cg.journal.contains("Agent : *** déconnecté"));
	}

	@Test
	public void agentsQuiPartentEnsembleSansOngletRestant() throws Exception {
		// dix agents, comme les composants d'ivyGUI, qui quittent le bus en meme temps
		List<Ivy> composants = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			Ivy composant = new Ivy("Composant" + i, null, null);
			composant.start(domaine);
			composant.bindMsg("^ivyGUI Composant" + i + ".getContent", (client, args) -> { });
			composants.add(composant);
		}
		// Twelve tabs are the two already there, one of them Agent's, plus one per component.
		attendre(() -> v.jtabbedpane.getTabCount() == 12);
		for (Ivy composant : composants) {
			composant.stop();
		}
		// Each connection is served on its own thread, so the ten departures can be handled in any
		// order. The counts are checked only after every disconnect line has been logged.
		for (int i = 0; i < 10; i++) {
			String deconnecte = "Composant" + i + " : *** déconnecté";
			attendre(() -> v.cg.journal.contains(deconnecte));
		}
		assertEquals(2, v.jtabbedpane.getTabCount());
		// Equal counts mean no component stays in the tabbed pane without its tab.
		assertEquals(v.jtabbedpane.getTabCount(), v.jtabbedpane.getComponentCount());
	}

	@Test
	public void sauvegardeDuJournalDepuisInitialiser() throws Exception {
		agent.sendMsg("avant");
		attendre(() -> v.cg.journal.contains("Agent : avant"));
		// Menu 0 holds the journal actions: item 0 clears the journal and item 1 saves it through
		// a file chooser.
		JMenu fichier = v.getJMenuBar().getMenu(0);
		fichier.getItem(0).doClick();
		agent.sendMsg("apres");
		attendre(() -> v.cg.journal.contains("Agent : apres"));

		File journal = File.createTempFile("journal", ".txt");
		choisirFichier(fichier.getItem(1), journal);
		// The saved file holds one journal entry per line. It must contain "apres" and nothing
		// that was logged before the reset.
		String contenu = new String(Files.readAllBytes(journal.toPath()));
		assertTrue(contenu.contains("Agent : apres"));
		assertFalse(contenu.contains("avant"));
	}

	@Test
	public void envoiDeMessagesComptesDansLaListe() throws Exception {
		// The listener runs on an Ivy thread while the test thread reads the list, hence a
		// thread-safe list.
		List<String> recus = new CopyOnWriteArrayList<>();
		// args[0] is the first group, which here is the whole message, so the three sends arrive
		// as "alpha", "beta", "alpha".
		agent.bindMsg("^(alpha|beta)$", (client, args) -> recus.add(args[0]));
		v.getJMenuBar().getMenu(1).getItem(0).doClick();
		InterfaceEnvoiMessage d = (InterfaceEnvoiMessage) trouverFenetre(InterfaceEnvoiMessage.class);

		d.cs_nom.setText("alpha");
		d.envoi.doClick();
		d.cs_nom.setText("beta");
		// Enter is fed straight to the field's key listeners, as the second way of sending,
		// between two button clicks.
		KeyEvent entree = new KeyEvent(d.cs_nom, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
		for (KeyListener l : d.cs_nom.getKeyListeners()) {
			l.keyPressed(entree);
		}
		d.cs_nom.setText("alpha");
		d.envoi.doClick();

		attendre(() -> recus.size() == 3);
		assertEquals(Arrays.asList("alpha", "beta", "alpha"), recus);
		// Column 1 holds the send count and column 2 the text: "alpha" went out twice and "beta"
		// once.
		assertEquals("2", nombre(d, "alpha"));
		assertEquals("1", nombre(d, "beta"));
	}

	@Test
	public void triParNombreEtParDateAvecDesEgalites() {
		ListeMessageEnvoye conf = new ListeMessageEnvoye();
		long maintenant = System.currentTimeMillis();
		// Each date is maintenant plus 0, 1000 or 2000 ms, chosen by i % 3. So m0 has the earliest
		// date and m2 the latest, with 14, 13 and 13 messages sharing the three dates.
		for (int i = 0; i < 40; i++) {
			Message m = new Message("m" + i);
			// trois dates, a une seconde l'une de l'autre
			m.dernier_envoi.setTimeInMillis(maintenant + 1000 * (i % 3));
			conf.liste_message.put("m" + i, m);
		}
		for (String m : new String[] { "m7", "m19", "m33", "m19" }) {
			((Message) conf.liste_message.get(m)).increment();
		}
		InterfaceEnvoiMessage d = new InterfaceEnvoiMessage(v, v.bus, conf);
		d.b_nb.doClick();
		d.b_decroissant.doClick();
		// Sorted by count in descending order: m19 comes first, incremented twice. Then m7 and m33
		// tie at "2", followed by the messages never incremented, at "1".
		assertEquals("m19", d.modele.getValueAt(0, 2));
		assertEquals("2", d.modele.getValueAt(1, 1));
		assertEquals("2", d.modele.getValueAt(2, 1));
		assertEquals("1", d.modele.getValueAt(3, 1));
		String date0 = ((Message) conf.liste_message.get("m0")).getDate();
		String date2 = ((Message) conf.liste_message.get("m2")).getDate();
		// Still descending, now by date: row 0 carries m2's date and row 39 carries m0's. Tied
		// rows show the same date string, so only the ends are compared.
		d.b_date.doClick();
		assertEquals(date2, d.modele.getValueAt(0, 0));
		assertEquals(date0, d.modele.getValueAt(39, 0));
		d.b_croissant.doClick();
		assertEquals(date0, d.modele.getValueAt(0, 0));
		assertEquals(date2, d.modele.getValueAt(39, 0));
	}

	@Test
	public void fichiersDeLaListeEtSuppression() throws Exception {
		InterfaceEnvoiMessage d = new InterfaceEnvoiMessage(v, v.bus, new ListeMessageEnvoye());
		d.cs_nom.setText("un");
		d.envoi.doClick();
		d.cs_nom.setText("deux");
		d.envoi.doClick();
		// In the dialog's menu 0, item 0 empties the list, item 1 is a load submenu (binary save,
		// then text with one message per line) and item 2 saves.
		JMenu fichier = d.getJMenuBar().getMenu(0);
		JMenu charger = (JMenu) fichier.getItem(1);

		File sauvegarde = File.createTempFile("liste", ".bin");
		choisirFichier(fichier.getItem(2), sauvegarde);
		fichier.getItem(0).doClick();
		assertEquals(0, d.modele.getRowCount());
		choisirFichier(charger.getItem(0), sauvegarde);
		assertEquals(ensemble("un", "deux"), messages(d));

		File texte = File.createTempFile("messages", ".txt");
		Files.write(texte.toPath(), "trois\nquatre\n".getBytes());
		choisirFichier(charger.getItem(1), texte);
		// Loading text adds the lines to the existing list instead of replacing it.
		assertEquals(ensemble("un", "deux", "trois", "quatre"), messages(d));
		// un fichier texte n'est pas une ancienne sauvegarde : la liste reste
		choisirFichier(charger.getItem(0), texte);
		assertEquals(ensemble("un", "deux", "trois", "quatre"), messages(d));

		// un clic sur la ligne, puis Supprimer dans le menu du clic droit
		JTable table = (JTable) trouver(d, c -> c instanceof JTable);
		int ligne = 0;
		while (!"trois".equals(d.modele.getValueAt(ligne, 2))) {
			ligne++;
		}
		// The row is selected while the model is adjusting, and then the flag is cleared, as a
		// mouse press does. Listeners thus get one settled selection event, and the row's text is
		// expected to appear in cs_nom.
		table.getSelectionModel().setValueIsAdjusting(true);
		table.setRowSelectionInterval(ligne, ligne);
		table.getSelectionModel().setValueIsAdjusting(false);
		assertEquals("trois", d.cs_nom.getText());
		((JMenuItem) d.popup.getComponent(0)).doClick();
		assertEquals(ensemble("un", "deux", "quatre"), messages(d));

		// Fermer sauvegarde de nouveau dans le dernier fichier choisi
		d.annule.doClick();
		// load rebuilds a list from the file, so its keys show what closing the dialog wrote.
		assertEquals(ensemble("un", "deux", "quatre"),
				ListeMessageEnvoye.load(sauvegarde.getAbsolutePath()).liste_message.keySet());
	}

	@Test
	public void optionsDeConnexionEtDeMessage() throws Exception {
		v.getJMenuBar().getMenu(2).getItem(0).doClick();
		InterfaceOption o = (InterfaceOption) trouverFenetre(InterfaceOption.class);
		// A fresh port keeps agents from other tests off the new domain.
		String autreDomaine = "127.255.255.255:" + port++;
		o.cs_adresse.setText("127.255.255.255");
		o.cs_port.setText(autreDomaine.substring(autreDomaine.indexOf(':') + 1));
		((JButton) trouver(o, c -> c instanceof JButton && "Appliquer".equals(((JButton) c).getText())))
				.doClick();
		assertEquals("connecté sur : " + autreDomaine, v.label_connexion.getText());
		Ivy autre = new Ivy("Autre", null, null);
		autre.start(autreDomaine);
		// Seeing an agent that is only on the new domain proves the viewer's bus moved there.
		attendre(() -> v.table.containsKey("Autre"));
		autre.stop();

		// With sendToSelf on, Ivy.sendMsg calls distribuer on the calling thread, so the journal
		// line exists as soon as sendMsg returns and no wait is needed.
		v.bus.sendMsg("moi 1");
		assertTrue(v.cg.journal.contains("Visionneur : moi 1"));
		o.b_non.doClick();
		v.bus.sendMsg("moi 2");
		assertFalse(v.cg.journal.contains("Visionneur : moi 2"));
	}

	/**
	 * Polls every 20 ms and fails once 10 seconds pass without the condition holding.
	 */
	static void attendre(BooleanSupplier condition) throws InterruptedException {
		long fin = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("condition non remplie a temps", System.currentTimeMillis() < fin);
			Thread.sleep(20);
		}
	}

	// premier composant qui verifie le critere, en profondeur
	static Component trouver(Container conteneur, Predicate<Component> critere) {
		// Depth-first: each component is tested before its children. Returns null when nothing
		// matches.
		for (Component c : conteneur.getComponents()) {
			if (critere.test(c)) {
				return c;
			}
			if (c instanceof Container) {
				Component trouve = trouver((Container) c, critere);
				if (trouve != null) {
					return trouve;
				}
			}
		}
		return null;
	}

	/**
	 * Only showing windows count, so disposed dialogs are skipped. Returns null if none matches.
	 */
	static Window trouverFenetre(Class<?> classe) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && classe.isInstance(w)) {
				return w;
			}
		}
		return null;
	}

	// l'article ouvre un selecteur modal : on y choisit le fichier comme le ferait l'utilisateur
	static void choisirFichier(AbstractButton article, File fichier) throws Exception {
		// doClick would block this thread on the modal chooser, so it runs on another thread while
		// this one looks for the dialog.
		Thread clic = new Thread(article::doClick);
		clic.start();
		// A one-element array lets the lambda keep the chooser it finds.
		JFileChooser[] selecteur = new JFileChooser[1];
		attendre(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && selecteur[0] == null) {
					selecteur[0] = (JFileChooser) trouver(w, c -> c instanceof JFileChooser);
				}
			}
			return selecteur[0] != null;
		});
		// Selecting and approving on the Swing thread closes the dialog and lets the clicked
		// action go on with that file.
		SwingUtilities.invokeAndWait(() -> {
			selecteur[0].setSelectedFile(fichier);
			selecteur[0].approveSelection();
		});
		// The join is bounded so that a dialog that never closes cannot stall the test for good.
		clic.join(10000);
	}

	/**
	 * Returns the count column of the first row whose text matches, or null if the message is
	 * absent.
	 */
	static String nombre(InterfaceEnvoiMessage d, String message) {
		for (int i = 0; i < d.modele.getRowCount(); i++) {
			if (message.equals(d.modele.getValueAt(i, 2))) {
				return (String) d.modele.getValueAt(i, 1);
			}
		}
		return null;
	}

	/**
	 * Collects the text column into a set, so comparisons ignore row order and sorting.
	 */
	static Set<Object> messages(InterfaceEnvoiMessage d) {
		Set<Object> messages = new HashSet<>();
		for (int i = 0; i < d.modele.getRowCount(); i++) {
			messages.add(d.modele.getValueAt(i, 2));
		}
		return messages;
	}

	static Set<Object> ensemble(Object... elements) {
		return new HashSet<>(Arrays.asList(elements));
	}
}
