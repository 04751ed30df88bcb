/*
 * Opens the application window: a frame whose centre holds an ivyPanel sharing the frame's Ivy
 * agent named ivyGUI. main sends standard error to error.log, so the stack traces printed by the
 * widgets land there. Closing the window stops the agent and ends the process.
 */
package fr.rendatro.diamant.ivyGUI;

import fr.dgac.ivy.Ivy;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;

public class ivyGUI extends JFrame {

    Ivy bus = new Ivy("ivyGUI", null, null);

    public ivyGUI() {
        super("ivyGUI");
        Container contentPane = getContentPane();
        // The panel starts this agent and binds the commands; the frame keeps it only for stop.
        ivyPanel panel = new ivyPanel(bus);
        contentPane.setLayout(new BorderLayout());
        contentPane.add("Center", panel);
        setBounds(50, 50, 800, 600);
        setVisible(true);
    }

    public void stop() {
        bus.stop();
        System.exit(0);
    }


    public static void main(String[] args) {
        try {
            System.setErr(new PrintStream(new FileOutputStream("error.log")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ivyGUI gui = new ivyGUI();
        gui.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                gui.stop();
            }
        });
    }
}
