/*
 * Drives one ivyGUI window from a separate "Testeur" agent on the same domain. Commands go out as
 * "ivyGUI ..." messages, and every reply from ivyGUI lands in a shared queue that the helpers
 * read. The window is built once for the whole class, so widgets made by earlier tests stay in the
 * panel and each test picks the last widget of its class. Helpers create a widget and return its
 * announced name, send a request and wait for the widget's reply, or poll for state changed on
 * other threads.
 */
package fr.rendatro.diamant.ivyGUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.dgac.ivy.Ivy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ivyGUI tel que main le construit ; un autre agent du bus envoie les commandes et lit les reponses.
 */
public class IvyGUITest {

    static ivyGUI gui;
    static ivyPanel panel;
    static Ivy agent;
    /**
     * Ivy's threads fill this queue and the test thread reads it, hence a blocking queue.
     */
    static final BlockingQueue<String> reponses = new LinkedBlockingQueue<String>();

    @BeforeClass
    public static void demarrer() throws Exception {
        gui = new ivyGUI();
        // Widgets are placed in the first component of the content pane, the panel that the
        // helpers search.
        panel = (ivyPanel) gui.getContentPane().getComponent(0);
        agent = new Ivy("Testeur", null, null);
        // The binding is made before start. Ivy keeps it and sends it on each new connection, so
        // ivyGUI learns it on connecting. args[0] is everything after "ivyGUI ".
        agent.bindMsg("^ivyGUI (.*)", (client, args) -> reponses.add(args[0]));
        agent.start("127.255.255.255:2010");
    }

    @AfterClass
    public static void arreter() {
        agent.stop();
        gui.bus.stop();
        gui.dispose();
    }

    @Test
    public void souris() throws Exception {
        // dispatchEvent delivers the event synchronously to the panel's listeners. Each reply
        // gives the event kind and coordinates, for example "pressed=10:20".
        panel.dispatchEvent(souris(MouseEvent.MOUSE_PRESSED, 10, 20, MouseEvent.BUTTON1));
        assertEquals("pressed=10:20", reponse("pressed="));
        panel.dispatchEvent(souris(MouseEvent.MOUSE_DRAGGED, 11, 21, MouseEvent.NOBUTTON));
        assertEquals("dragged=11:21", reponse("dragged="));
        panel.dispatchEvent(souris(MouseEvent.MOUSE_RELEASED, 12, 22, MouseEvent.BUTTON1));
        assertEquals("released=12:22", reponse("released="));
    }

    @Test
    public void label() throws Exception {
        // creer sends "ivyGUI CreerLabel=Bonjour" and returns what follows "Created=", a name
        // starting with the widget type.
        String nom = creer("Label=Bonjour");
        assertTrue(nom.startsWith("Label"));
        assertEquals("Bonjour", dernier(ivyLabel.class).getText());
        assertEquals(nom + ".content=Bonjour", demander(nom + ".getContent"));
    }

    @Test
    public void texte() throws Exception {
        String nom = creer("Texte=Titre:BOLD:14");
        ivyTexte texte = dernier(ivyTexte.class);
        // The spec "BOLD" becomes Font.BOLD and 14 becomes the width.
        assertEquals(Font.BOLD, texte.type);
        assertEquals(14, texte.width);
        assertEquals(nom + ".content=Titre", demander(nom + ".getContent"));
        agent.sendMsg("ivyGUI " + nom + ".setType=BOLD_ITALIC");
        agent.sendMsg("ivyGUI " + nom + ".setWidth=30");
        // The setters send no reply, so the test polls the fields. BOLD_ITALIC sets both style
        // flags.
        attendre(() -> texte.type == (Font.BOLD | Font.ITALIC) && texte.width == 30);
    }

    @Test
    public void input() throws Exception {
        String nom = creer("Input=Nom:2:10:OK");
        ivyInput input = dernier(ivyInput.class);
        input.JTA.setText("abc");
        // The button sends the field's text and then clears the field.
        input.JB.doClick();
        assertEquals(nom + ".content=abc", reponse(nom + ".content="));
        assertEquals("", input.JTA.getText());
        input.JTA.setText("xyz");
        assertEquals(nom + ".content=xyz", demander(nom + ".getContent"));
    }

    @Test
    public void output() throws Exception {
        String nom = creer("Output=Score");
        ivyOutput output = dernier(ivyOutput.class);
        // setContent replies with the new content as well as showing it.
        assertEquals(nom + ".content=42", demander(nom + ".setContent=42"));
        assertEquals("42", output.JTA.getText());
    }

    @Test
    public void choix() throws Exception {
        String nom = creer("Choix=2:rouge:vert:OK");
        ivyChoix choix = dernier(ivyChoix.class);
        // With no choice made, the first option, "rouge", is reported.
        choix.JB.doClick();
        assertEquals(nom + ".content=rouge", reponse(nom + ".content="));
        choix.RB[1].doClick();
        choix.JB.doClick();
        assertEquals(nom + ".content=vert", reponse(nom + ".content="));
    }

    @Test
    public void bouton() throws Exception {
        String nom = creer("Button=Go");
        dernier(ivyButton.class).doClick();
        assertEquals(nom + ".activated", reponse(nom + ".activated"));
        // setState with no value replies "state=undetermined".
        assertEquals(nom + ".state=undetermined", demander(nom + ".setState"));
    }

    @Test
    public void champs() throws Exception {
        String nom = creer("Champs=2:a:b:OK");
        // Champs annonce sa creation avant de se placer dans le panneau
        attendre(() -> dernier(ivyChamps.class) != null && nom.equals(dernier(ivyChamps.class).nom));
        ivyChamps champs = dernier(ivyChamps.class);
        champs.TF[0].setText("x");
        champs.TF[1].setText("y");
        champs.JB.doClick();
        // Each field is reported as champ_index-text followed by a colon, in order.
        assertEquals(nom + ".content=champ_0-x:champ_1-y:", reponse(nom + ".content="));
        assertEquals(nom + ".content=champ_0-x:champ_1-y:", demander(nom + ".getContent"));
    }

    @Test
    public void pie() throws Exception {
        // The listener count is taken before creation so the wait below can detect the listener
        // the pie menu adds to the panel.
        int ecouteurs = panel.getMouseListeners().length;
        String nom = creer("Pie=2:oui:non");
        // Pie annonce sa creation avant d'attacher son menu au panneau
        attendre(() -> panel.getMouseListeners().length > ecouteurs);
        // PieMenu's listener shows the menu only when isPopupTrigger is true, hence true on this
        // right press.
        MouseEvent clicDroit = new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.BUTTON3_DOWN_MASK, 30, 30, 1, true, MouseEvent.BUTTON3);
        // sur le fil de Swing, pour lire le menu ouvert avant qu'un autre evenement ne le ferme
        JPopupMenu[] menu = new JPopupMenu[1];
        SwingUtilities.invokeAndWait(() -> {
            panel.dispatchEvent(clicDroit);
            menu[0] = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        });
        assertSame(panel, menu[0].getInvoker());
        ((JMenuItem) menu[0].getComponent(1)).doClick();
        assertEquals(nom + ".content=non", reponse(nom + ".content="));
        assertEquals(nom + ".content=non", demander(nom + ".getContent"));
    }

    @Test
    public void combo() throws Exception {
        String nom = creer("Combo=2:a:b");
        ivyCombo combo = dernier(ivyCombo.class);
        assertEquals(nom + ".content=a", demander(nom + ".getContent"));
        // Changing the selection alone sends the new content, with no button press.
        combo.combo.setSelectedIndex(1);
        assertEquals(nom + ".content=b", reponse(nom + ".content="));
    }

    @Test
    public void extCombo() throws Exception {
        String nom = creer("ExtCombo=Pays:2:Nord:Sud:OK");
        ivyExtCombo extCombo = dernier(ivyExtCombo.class);
        extCombo.JB.doClick();
        // The button sends the current item, "Nord" by default. A later selection sends again.
        assertEquals(nom + ".content=Nord", reponse(nom + ".content="));
        extCombo.combo.setSelectedIndex(1);
        assertEquals(nom + ".content=Sud", reponse(nom + ".content="));
        assertEquals(nom + ".content=Sud", demander(nom + ".getContent"));
    }

    @Test
    public void bounds() throws Exception {
        // Bounds n'a pas d'agent : rien ne repond, il apparait dans le panneau, puis ecoute la souris
        agent.sendMsg("ivyGUI CreerBounds=-");
        attendre(() -> dernier(ivyBounds.class) != null
                && dernier(ivyBounds.class).getMouseListeners().length > 0);
        ivyBounds bounds = dernier(ivyBounds.class);
        assertTrue(bounds.nom.startsWith("Bounds"));
        bounds.dispatchEvent(new MouseEvent(bounds, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
        // After a press, the widget's counter is expected to pass 2 and its timer to finish with
        // the colour red.
        attendre(() -> bounds.count > 2 && bounds.timer.isDone());
        assertEquals(Color.red, bounds.color);
    }

    @Test
    public void supprimer() throws Exception {
        creer("Label=un");
        ivyLabel un = dernier(ivyLabel.class);
        creer("Label=deux");
        ivyLabel deux = dernier(ivyLabel.class);
        agent.sendMsg("ivyGUI Supprimer=" + un.nom);
        // The removal happens apart from the test thread, so the test waits until the first label
        // has left the panel while the second one stays.
        attendre(() -> un.getParent() == null);
        assertSame(panel, deux.getParent());
        // Supprimer with no name is expected to empty the panel.
        agent.sendMsg("ivyGUI Supprimer");
        attendre(() -> panel.getComponentCount() == 0);
        // leurs agents ont quitte le bus : plus de reponse
        agent.sendMsg("ivyGUI " + un.nom + ".getContent");
        agent.sendMsg("ivyGUI " + deux.nom + ".getContent");
        String r;
        // Each poll waits up to one second. The loop drains whatever is left and fails if a
        // removed widget still answers.
        while ((r = reponses.poll(1, TimeUnit.SECONDS)) != null) {
            assertFalse(r, r.startsWith(un.nom + ".") || r.startsWith(deux.nom + "."));
        }
    }

    static MouseEvent souris(int type, int x, int y, int bouton) {
        return new MouseEvent(panel, type, 0, 0, x, y, 1, false, bouton);
    }

    // cree un widget et rend le nom qu'ivyGUI annonce
    static String creer(String spec) throws Exception {
        agent.sendMsg("ivyGUI Creer" + spec);
        // The reply is "Created=" followed by the new widget's name.
        return reponse("Created=").substring("Created=".length());
    }

    static String demander(String requete) throws Exception {
        agent.sendMsg("ivyGUI " + requete);
        // The reply prefix is the request up to its first dot, the widget name:
        // "Label2.getContent" waits for a reply starting with "Label2".
        return reponse(requete.substring(0, requete.indexOf('.')));
    }

    // prochaine reponse qui commence par debut ; les autres sont passees
    static String reponse(String debut) throws InterruptedException {
        String r;
        do {
            // Each wait lasts up to 10 seconds. Replies that don't match are dropped, which also
            // discards leftovers from earlier tests.
            r = reponses.poll(10, TimeUnit.SECONDS);
            assertNotNull("pas de reponse " + debut, r);
        } while (!r.startsWith(debut));
        return r;
    }

    // dernier widget de cette classe dans le panneau
    static <T> T dernier(Class<T> classe) {
        // Keeps the last match in component order, that is, the widget added most recently, or
        // null if there is none.
        T trouve = null;
        for (Component c : panel.getComponents()) {
            if (classe.isInstance(c)) {
                trouve = classe.cast(c);
            }
        }
        return trouve;
    }

    /**
     * Polls every 20 ms and fails after 10 seconds.
     */
    static void attendre(BooleanSupplier condition) throws InterruptedException {
        long fin = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertFalse("condition non remplie a temps", System.currentTimeMillis() > fin);
            Thread.sleep(20);
        }
    }
}
