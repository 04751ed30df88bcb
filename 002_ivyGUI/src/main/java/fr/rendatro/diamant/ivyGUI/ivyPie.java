/*
 * Builds a pie menu whose slices come from a colon-separated config, and reports each slice choice
 * on an Ivy bus. The constructor reads the slice count and labels, joins the bus, answers content
 * queries, announces itself and attaches the menu to the given panel. Picking a slice stores its
 * label in content, which both the slice listener and the query handler send as "ivyGUI
 * <nom>.content=<label>".
 */
package fr.rendatro.diamant.ivyGUI;

import edu.berkeley.guir.lib.satin.widgets.PieMenu;

import fr.dgac.ivy.Ivy;
import fr.dgac.ivy.IvyClient;
import fr.dgac.ivy.IvyException;
import fr.dgac.ivy.IvyMessageListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

/**
 * Menu en camembert
 * Pie Menu
 */
public class ivyPie extends JFrame {
	public boolean selected = false;
	public ivyPanel myPanel;
	private Ivy bus;
	JMenuItem item;
	PieMenu pm;
	final String nom;
	int nb_choice;
	String content;

	public void receive(IvyClient client,String[] args) {
	}
	
	public ivyPie (String nom, String conf, ivyPanel myPanel) {		
		this.nom = nom;
		this.myPanel = myPanel;
		this.selected = false;
		// Placeholder sent in reply to getContent until a slice is picked.
		this.content = "___";
		
		pm = new PieMenu();
		
		item = new JMenuItem();
		
		String config  = conf.trim( );
		StringTokenizer defaultToker = new StringTokenizer(config,":");
		// The first token is the slice count. "-" means one slice, and a count that cannot be
		// parsed leaves nb_choice at 0, so no slice is added.
		String tmp = defaultToker.nextToken();
	       if (!tmp.equals("-"))
	         {
	             try {    
	                 nb_choice = Integer.parseInt(tmp);
	             }catch (NumberFormatException nFE) {
	                 System.out.println("Erreur");
	             }
	         }
	       else 
	    	   nb_choice = 1;
	       // Each slice needs one more token, or nextToken throws NoSuchElementException. A "-"
	       // labels the slice "pie"+i, so "3:A:-:C" gives the slices A, pie1 and C.
	       for (int i = 0; i<nb_choice; i++) {
	    	   tmp = defaultToker.nextToken();
	    	   if (!tmp.equals("-"))
	    		   {
	    		   		item = pm.add(tmp);
	    		   		item.addActionListener(new PieSliceListener());
	    		   }
	    	   else
	    	   {
		    		item = pm.add("pie"+i);
		    		item.addActionListener(new PieSliceListener());
	    	   }
	       }
		
		bus = new Ivy(nom,null,null);
		
		try {
			bus.start("127.255.255.255:2010");
			// Lets this component receive its own bus messages, so a getContent it sends is
			// answered as well.
			bus.sendToSelf(true);
			bus.bindMsg("^ivyGUI "+nom+".getContent",new IvyMessageListener(){
	            public void receive(IvyClient client,String[] args) {
	    			try
	    			{
	    				bus.sendMsg("ivyGUI "+nom+".content="+content);
				    } catch (IvyException e) {
				      e.printStackTrace();
				   }
	    		}
			});

		} catch (IvyException e) {
			e.printStackTrace();
		}
		
		try {
			bus.sendMsg("ivyGUI Created="+nom);
		} catch (IvyException e) {
			e.printStackTrace();
		}

		pm.addPieMenuTo(this.myPanel);
		
		}

	class PieSliceListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			try
			{
				content = event.getActionCommand();
				bus.sendMsg("ivyGUI "+nom+".content="+content);
			} catch (IvyException e) {
				e.printStackTrace();
			}
		}
	}
}
