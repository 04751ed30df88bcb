/*
 * Draws one line of text centred in an 800 by 100 area and lets other Ivy bus agents read its text
 * and change its font style and size. The constructor reads text, style and size from a
 * colon-separated config, adds the panel to myPanel, then joins the bus and binds handlers for
 * getContent, setType and setWidth. Handlers update the shared type and width fields and call
 * repaint, so paintComponent picks up the new font. Removing the panel stops its bus.
 */
package fr.rendatro.diamant.ivyGUI;

import fr.dgac.ivy.Ivy;
import fr.dgac.ivy.IvyClient;
import fr.dgac.ivy.IvyException;
import fr.dgac.ivy.IvyMessageListener;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;

import javax.swing.JPanel;

public class ivyTexte extends JPanel {
	public boolean selected;
	public ivyPanel myPanel;
	private Ivy bus;
	final String nom;
	String content;
	int type;
	int width;
	
	public void receive(IvyClient client,String[] args) {
	}

	// retire du panneau par Supprimer, le composant quitte aussi le bus
	public void removeNotify() {
		super.removeNotify();
		bus.stop();
	}

	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// Fixed area matching the preferred size, used only for centring rather than the
		// component's actual bounds.
		Rectangle rect = new Rectangle(800,100);
		Font font = new Font("SansSerif",type,width);
		
		super.paintComponent(g);
		
		FontRenderContext frc = g2.getFontRenderContext();
		Rectangle2D r2D = font.getStringBounds(content,frc);

		LineMetrics metrics = font.getLineMetrics(content,frc);
		float lengthOfTheText = (float)r2D.getWidth();
		float height = metrics.getHeight();
		float ascent = metrics.getAscent();

		// Centres horizontally: an 800-wide area and a 200-wide string give x = 300.
		float startForCenteredText = (float)(rect.getX() + (rect.getWidth() - lengthOfTheText)/2);
		// The baseline is the vertical centre plus the ascent: height 100, line height 14 and
		// ascent 11 give 43 + 11 = 54.
		float baseline = (float)(rect.getY() + ((rect.getHeight() - height)/2) + ascent);
		
		g2.setFont(font);
		g2.drawString(content,startForCenteredText,baseline);
	}

	
	public ivyTexte (String nom, String conf, ivyPanel myPanel) {
		this.setPreferredSize(new Dimension(800,100));
		this.nom = nom;
		this.content="";
		this.type=Font.PLAIN;
		this.width = 10;
		this.myPanel = myPanel;
		this.selected = false;
		String config  = conf.trim( );
		StringTokenizer defaultToker = new StringTokenizer(config,":");
		// The config needs three tokens, text:style:size, or nextToken throws. A "-" keeps the
		// defaults "", PLAIN and 10. Because StringTokenizer merges adjacent colons, an empty
		// field cannot be given.
		String tmp = defaultToker.nextToken();
	       if (!tmp.equals("-"))
	         content=tmp;
	       tmp = defaultToker.nextToken();
	       if (!tmp.equals("-"))
	         {
	             // An unrecognised style name leaves the style PLAIN.
	             if (tmp.equals("ITALIC")) type = Font.ITALIC;
	        	 else if (tmp.equals("BOLD")) type = Font.BOLD;
	             else if  (tmp.equals("BOLD_ITALIC")) type =Font.BOLD | Font.ITALIC;
	         }
	       tmp = defaultToker.nextToken();
	       if (!tmp.equals("-"))
	         {
	             try {    
	                 width = Integer.parseInt(tmp);
	             }catch (NumberFormatException nFE) {
	                 System.out.println("Erreur");
	             }
	         }
		repaint();
		this.myPanel.add(this);
		validate();
		
		bus = new Ivy(nom,null,null);
		try {
			bus.start("127.255.255.255:2010");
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
			bus.bindMsg("^ivyGUI "+nom+".setType=(.*)",new IvyMessageListener(){
	            public void receive(IvyClient client,String[] args) {
	    			// An unrecognised style name keeps the current style but still triggers a
	    			// repaint.
	    			if (args[0].equals("PLAIN")) type = Font.PLAIN;
	    			else if (args[0].equals("ITALIC")) type = Font.ITALIC;
	    			else if (args[0].equals("BOLD")) type = Font.BOLD;
	    			else if  (args[0].equals("BOLD_ITALIC")) type =Font.BOLD | Font.ITALIC;
	    			repaint();
	    		}
			});
			bus.bindMsg("^ivyGUI "+nom+".setWidth=(.*)",new IvyMessageListener(){
	            public void receive(IvyClient client,String[] args) {
	    			try {    
		                 // A non-numeric size prints "Erreur" and keeps the previous width.
		                 width = Integer.parseInt(args[0]);
		             }catch (NumberFormatException nFE) {
		                 System.out.println("Erreur");
		             }
	    			repaint();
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

	}
}
