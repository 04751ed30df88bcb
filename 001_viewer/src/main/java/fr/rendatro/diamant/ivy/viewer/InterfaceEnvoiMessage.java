/*
 * Builds a non-modal Swing dialog for typing text and sending it on an Ivy bus, with a table of
 * previously sent messages kept in a shared ListeMessageEnvoye. Every send, delete, load, Nouveau
 * or sort change ends in miseAJourTab, which copies the list's map values into a fresh table model
 * sorted according to config.type_tri. That sort setting is one integer read by divisibility: one
 * factor for the order and one for the criterion, swapped by the radio buttons built in
 * getPanelTri. Selecting a row copies its text into the input field and arms a right-click delete
 * menu, and a path chosen through Sauvegarder is reused whenever the dialog is closed. The
 * constructor must set config before building the table and sort panel, and it shows the dialog
 * itself.
 */
package fr.rendatro.diamant.ivy.viewer;

import fr.dgac.ivy.Ivy;
import fr.dgac.ivy.IvyException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * envoi un message à Ivy
 *
 */
public class InterfaceEnvoiMessage extends JDialog implements ListSelectionListener
{
        private static final long serialVersionUID = 1L;
	JRadioButton b_croissant;
	JRadioButton b_decroissant;
	ButtonGroup groupe_ordre;
	JRadioButton b_date;
	JRadioButton b_mess;
	JRadioButton b_nb;
	ButtonGroup groupe_type;

	/**
	 * Created once by the first miseAJourTab call; later refreshes only swap its model.
	 */
	private JTable tableau;
	NewModel modele;
	ListSelectionModel select;
	JButton annule;
	JButton envoi;
	JTextField cs_nom;   //zone de texte où l'on tape le message
	public final Ivy bus;
	ListeMessageEnvoye config;  //liste des messages que l'on a déjà envoyés
	JPopupMenu popup;

	/**
	 * Text of the last selected row, which is also its map key; while null, right-click shows no
	 * menu and Supprimer does nothing.
	 */
	String messSelected = null;
	/**
	 * Path picked through Sauvegarder; while null, Quitter, Fermer and window closing write
	 * nothing.
	 */
	String fileName = null;

	/**
	 * crée l'interface d'envoi de message,composée de menus
	 * @param j frame père
	 * @param bus_ivy bus Ivy sur lequel on envoie les messages
	 * @param conf liste des messages déjà envoyés
	 */
	public InterfaceEnvoiMessage(JFrame j, Ivy bus_ivy, ListeMessageEnvoye conf)
	{
		// The false argument makes the dialog non-modal, so the parent frame stays usable while it
		// is open.
		super(j,"Nouveau Message",false);
		
		//construction des menus
		JMenuBar bar = new JMenuBar();
		JMenu fic = new JMenu("Fichier");
		
		//option menu
		JMenuItem itemNouveau = new JMenuItem("Nouveau");
		itemNouveau.addActionListener(new ActionListener()
									  {
										  public void actionPerformed(ActionEvent e)
										  {
											  // init() is called on the shared list in place, then
											  // the table is rebuilt from whatever the list now
											  // holds.
											  config.init();
											  miseAJourTab();
										  }
									  });
		
		//option menu
		JMenu menuCharger = new JMenu("Charger");
		JMenuItem itemChargeSave = new JMenuItem("Ancienne Sauvegarde");
		itemChargeSave.addActionListener(new ActionListener()
									  {
										  public void actionPerformed(ActionEvent e)
										  {
											  JFileChooser chooser = new JFileChooser(new File("."));
											  // With a null parent the chooser is centred on
											  // screen; the selected file is read before the
											  // result check but used only on APPROVE_OPTION.
											  int resultat = chooser.showOpenDialog(null);
					                          File fileobj = chooser.getSelectedFile();
					                          if (resultat == JFileChooser.APPROVE_OPTION) {
					                        	  try {
					                        		   System.out.println(fileobj.getAbsolutePath());
					                        		   // Replaces config with the loaded list; later saves
					                        		   // and sorting use the new object. A file that holds
					                        		   // no list keeps the current one.
					                        		   ListeMessageEnvoye chargee = ListeMessageEnvoye.load(fileobj.getAbsolutePath());
					                        		   if(chargee != null)
					                        			   config = chargee;
					                        		   miseAJourTab();
					                        	  }catch(Exception ie){ie.printStackTrace();}
					                          }
										  }
									  });
		
		//option menu
		JMenuItem itemFile = new JMenuItem("Liste Messages");
		itemFile.addActionListener(new ActionListener()
									  {
										  public void actionPerformed(ActionEvent e)
										  {
											  JFileChooser chooser = new JFileChooser(new File("."));
											  int resultat = chooser.showOpenDialog(null);
					                          File fileobj = chooser.getSelectedFile();
					                          if (resultat == JFileChooser.APPROVE_OPTION) {
					                        	  try {
					                        		   // Unlike Ancienne Sauvegarde, this loads into the
					                        		   // existing config object, so the same instance stays
					                        		   // in use.
					                        		   config.chargeListe(fileobj.getAbsolutePath());
					                        		   miseAJourTab();
					                        	  }catch(Exception ie){ie.printStackTrace();}
					                          }
										  }
									  });
		
		//option menu
		JMenuItem itemSave = new JMenuItem("Sauvegarder");
		itemSave.addActionListener(new ActionListener()
						           {
									  public void actionPerformed(ActionEvent e)
									  {
										  JFileChooser chooser = new JFileChooser(new File("."));
										  int resultat = chooser.showOpenDialog(null);
				                          File fileobj = chooser.getSelectedFile();
				                          if (resultat == JFileChooser.APPROVE_OPTION) {
				                        	  try {
				                        		   // The path is stored before save runs, so even if
				                        		   // this save throws, closing the dialog later tries
				                        		   // the same path again.
				                        		   fileName = fileobj.getAbsolutePath();
				                        		   config.save(fileName);
				                        	  }catch(Exception ie){ie.printStackTrace();}
				                          }
									  }
								  });
		
		
		//option menu
		JMenuItem itemQuitter = new JMenuItem("Quitter");
		itemQuitter.addActionListener(new ActionListener()
									  {
										  public void actionPerformed(ActionEvent e)
										  {
											  // Writes only if a path was picked through
											  // Sauvegarder beforehand.
											  if(fileName != null)
												  config.save(fileName);
											  dispose();
										  }
									  });

		fic.add(itemNouveau);
		menuCharger.add(itemChargeSave);
		menuCharger.add(itemFile);
		fic.add(menuCharger);
		fic.add(itemSave);
		fic.add(itemQuitter);
		bar.add(fic);
		
		setJMenuBar(bar);

		
		bus = bus_ivy;
		config = conf;

		// Must follow config = conf because it reads config; it also creates tableau, which the
		// scroll pane added below needs to be non-null.
		miseAJourTab();

		//champ de saisie du message
		cs_nom = new JTextField(30); 
		cs_nom.addKeyListener(new KeyAdapter()
							  {
								  public void keyPressed(KeyEvent e)
								  {
									  // Enter in the field sends, the same as the Envoyer button.
									  if(e.getKeyCode() == KeyEvent.VK_ENTER)
										  envoiMessage();
								  }
							  });

		//texte
		JPanel pane_nom = new JPanel();
		// A one-space label acts as a small left margin before the field.
		pane_nom.add(new JLabel(" "));

		pane_nom.add(cs_nom);


		// Two equal cells, Fermer on the left and Envoyer on the right.
		JPanel bas = new JPanel(new GridLayout(1,2));

		//bouton fermer l'interface d'envoi
		annule= new JButton("Fermer");
		annule.addActionListener(new ActionListener()
								 {
									 public void actionPerformed(ActionEvent e)
									 {
									
										  if(fileName != null)
											  config.save(fileName);
										  dispose();
									 }
								 });
		//bouton envoyer un message
		envoi= new JButton("Envoyer");
		envoi.addActionListener(new ActionListener() {
	   		public void actionPerformed(ActionEvent e)
	   		{//quand on appuie sur le bouton "Envoyer",cela envoie un message sur le bus
	    		envoiMessage();
	    	
			}

	    });
		

		bas.add(annule);
		bas.add(envoi);

		// Three stacked rows: caption, input field, then the buttons.
		JPanel haut = new JPanel(new GridLayout(3,1));
	    haut.add(new JLabel("message à envoyer sur le bus :"));
		haut.add(pane_nom);
		haut.add(bas);



		// placer les contrôles comme il faut
		Container contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout());
		// getPanelTri reads config.type_tri to pre-select its buttons, so it also relies on config
		// being set above.
		contentPane.add( "North", getPanelTri());
		contentPane.add( "South", haut);
		contentPane.add("Center", new JScrollPane(tableau));
		
		
		//parametres du panel
		int longueur = 400;
		int hauteur = 400;
		// Centres the 400 by 400 window; on a 1920 by 1080 screen x0 = (1920-400)/2 = 760 and y0 =
		// (1080-400)/2 = 340.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int x0 = (dim.width - longueur)/2;
		int y0 = (dim.height - hauteur)/2;
		setBounds(x0, y0, longueur, hauteur);

		//menu pour supprimer des messages de l'interface
		popup = new JPopupMenu ();
		JMenuItem itemSupprimer = new JMenuItem("Supprimer");
		itemSupprimer.addActionListener(new ActionListener()
						           {
									  public void actionPerformed(ActionEvent ae)
									  {
										// Removes the entry keyed by the selected text, then
										// clears messSelected and the field so the menu cannot
										// delete again until another row is picked.
										if(messSelected!=null)
										{
											//retire le message sélectionné de la liste
											config.liste_message.remove(messSelected);
											miseAJourTab();
											messSelected=null;
											cs_nom.setText("");
										}
									  }
								  });
		popup.add(itemSupprimer);

		// Covers closing through the title bar, which bypasses Fermer and Quitter; it saves only
		// when a path is known.
		addWindowListener(new WindowAdapter()
						  {
							  public void windowClosing(WindowEvent e)
							  {
								  if(fileName != null)
									config.save(fileName);
							  }
						  });
		// The constructor shows the dialog itself, so callers need not call setVisible.
		setVisible(true);
	}

	/**
	 * option sur la manière dont on ordonne la liste des messages (ordre,critère)
	 * @return les options de tri
	 */
	public JPanel getPanelTri()
	{
		JPanel pane = new JPanel(new GridLayout(2,1));

		JPanel pane_ordre = new JPanel(new GridLayout(1,2));
		groupe_ordre = new ButtonGroup();
		// Each button starts selected when its factor divides type_tri, CROISSANT for this one.
		if(config.type_tri % ListeMessageEnvoye.CROISSANT == 0)
			b_croissant = new JRadioButton("Croissant",true);
		else
			b_croissant = new JRadioButton("Croissant");
		groupe_ordre.add(b_croissant);
		b_croissant.addItemListener(new ItemListener()
									{
										public void itemStateChanged(ItemEvent e)
										{
											if(e.getItemSelectable() == b_croissant){
												// Swaps the order factor only when DECROISSANT is
												// present: DECROISSANT*DATE becomes CROISSANT*DATE,
												// with the criterion factor untouched; otherwise
												// nothing changes and no refresh runs.
												if(config.type_tri % ListeMessageEnvoye.DECROISSANT == 0){
													config.type_tri /= ListeMessageEnvoye.DECROISSANT;
                                                    config.type_tri *= ListeMessageEnvoye.CROISSANT;
													miseAJourTab();
												}
										    }
										}
									});
		if(config.type_tri % ListeMessageEnvoye.DECROISSANT == 0)
			b_decroissant= new JRadioButton("Décroissant",true);
		else
			b_decroissant = new JRadioButton("Décroissant");
		groupe_ordre.add(b_decroissant);
		b_decroissant.addItemListener(new ItemListener()
									  {
										  public void itemStateChanged(ItemEvent e)
										  {
											  if(e.getItemSelectable() == b_decroissant){
												// Mirror of the ascending swap: CROISSANT*MESSAGE
												// becomes DECROISSANT*MESSAGE, and nothing happens
												// when CROISSANT is absent.
												if(config.type_tri % ListeMessageEnvoye.CROISSANT == 0){
                                                       config.type_tri /= ListeMessageEnvoye.CROISSANT;
                                                       config.type_tri *= ListeMessageEnvoye.DECROISSANT;
													   miseAJourTab();
												}
										       }
										  }
									  });
		pane_ordre.add(b_croissant);
		pane_ordre.add(b_decroissant);

		JPanel pane_type = new JPanel(new GridLayout(1,3));
		groupe_type = new ButtonGroup();
		if(config.type_tri % ListeMessageEnvoye.DATE == 0)
			b_date = new JRadioButton("Date",true);
		else
			b_date = new JRadioButton("Date");
		groupe_type.add(b_date);
		b_date.addItemListener(new ItemListener()
							   {
								   public void itemStateChanged(ItemEvent e)
								   {
									   if(e.getItemSelectable() == b_date){
										// Divides out each criterion factor present, then
										// multiplies DATE in, keeping the order factor;
										// CROISSANT*MESSAGE becomes CROISSANT*DATE.
										if(config.type_tri % ListeMessageEnvoye.DATE == 0)
									         config.type_tri /= ListeMessageEnvoye.DATE;
									    if(config.type_tri % ListeMessageEnvoye.MESSAGE == 0)
									    	 config.type_tri /= ListeMessageEnvoye.MESSAGE;
									    if(config.type_tri % ListeMessageEnvoye.NOMBRE == 0)
									         config.type_tri /= ListeMessageEnvoye.NOMBRE;
									        config.type_tri *= ListeMessageEnvoye.DATE;
										miseAJourTab();
									   }
								   }
							   });
		if(config.type_tri % ListeMessageEnvoye.MESSAGE == 0)
			b_mess = new JRadioButton("Message",true);
		else
			b_mess = new JRadioButton("Message");
		groupe_type.add(b_mess);
		b_mess.addItemListener(new ItemListener()
							   {
								   public void itemStateChanged(ItemEvent e)
								   {
									   if(e.getItemSelectable() == b_mess){
										// Same pattern as the Date handler, ending with MESSAGE
										// multiplied in.
										if(config.type_tri % ListeMessageEnvoye.DATE == 0)
									        config.type_tri /= ListeMessageEnvoye.DATE;
									    if(config.type_tri % ListeMessageEnvoye.MESSAGE == 0)
									        config.type_tri /= ListeMessageEnvoye.MESSAGE;
									    if(config.type_tri % ListeMessageEnvoye.NOMBRE == 0)
									        config.type_tri /= ListeMessageEnvoye.NOMBRE;
									       config.type_tri *= ListeMessageEnvoye.MESSAGE;
										miseAJourTab();
									   }
								   }
							   });
		if(config.type_tri % ListeMessageEnvoye.NOMBRE == 0)
			b_nb = new JRadioButton("Nombre",true);
		else
			b_nb = new JRadioButton("Nombre");
		groupe_type.add(b_nb);
		b_nb.addItemListener(new ItemListener()
							 {
								 public void itemStateChanged(ItemEvent e)
								 {
									 if(e.getItemSelectable() == b_nb){
										// Same pattern again, ending with NOMBRE multiplied in.
										if(config.type_tri % ListeMessageEnvoye.DATE == 0)
									        config.type_tri /= ListeMessageEnvoye.DATE;
									    if(config.type_tri % ListeMessageEnvoye.MESSAGE == 0)
									        config.type_tri /= ListeMessageEnvoye.MESSAGE;
									    if(config.type_tri % ListeMessageEnvoye.NOMBRE == 0)
									        config.type_tri /= ListeMessageEnvoye.NOMBRE;
									        config.type_tri *= ListeMessageEnvoye.NOMBRE;
										miseAJourTab();
									}
								 }
							 });
		pane_type.add(b_date);
		pane_type.add(b_mess);
		pane_type.add(b_nb);

		pane.add(pane_ordre);
		pane.add(pane_type);
		pane.setBorder(new TitledBorder("Tri"));

		return pane;
	}

	/**
	 * mise á jour de la table,en tenant compte des choix sur l'ordre à l'affichage
	 */
	public void miseAJourTab()
	{
		// These header strings are also the identifiers looked up by getColumn below, so renaming
		// one here makes that lookup throw.
		String[] col = { "dernier envoi", "nb", "message"};
		String[][] line;
		// A null or empty map still gives a zero-row, three-column model, so the table is created
		// on the first call either way.
		if(config.liste_message == null || config.liste_message.size() == 0)
			 line = new String[0][3];
		else
		{
			// Sorting a copied array of the values leaves the map itself untouched.
			Object[] obj = config.liste_message.values().toArray();

			// Any type_tri not divisible by CROISSANT falls to the descending branch. Each
			// criterion test is independent: if several factors divided type_tri, the sorts would
			// run in turn, and because Arrays.sort on objects is stable the last one would decide
			// the order.
			if(config.type_tri % ListeMessageEnvoye.CROISSANT == 0){
 			    if(config.type_tri % ListeMessageEnvoye.DATE == 0) Arrays.sort(obj,new DateComparatorCroissant());
 	     		if(config.type_tri % ListeMessageEnvoye.MESSAGE == 0) Arrays.sort(obj,new MessageComparatorCroissant());
 	     		if(config.type_tri % ListeMessageEnvoye.NOMBRE == 0) Arrays.sort(obj,new NombreComparatorCroissant());
			}
			else {
				 if(config.type_tri % ListeMessageEnvoye.DATE == 0) Arrays.sort(obj,new DateComparatorDecroissant());
	     		 if(config.type_tri % ListeMessageEnvoye.MESSAGE == 0) Arrays.sort(obj,new MessageComparatorDecroissant());
	     		 if(config.type_tri % ListeMessageEnvoye.NOMBRE == 0) Arrays.sort(obj,new NombreComparatorDecroissant());
			}
			
			
			
			line = new String[config.liste_message.size()][3];
			

			// Row i takes the i-th sorted Message: date string, count string, then the text that
			// valueChanged reads back from column 2.
			for(int i=0; i < config.liste_message.size(); i++)
			{
				Message m = (Message)obj[i];
				line[i][0] = m.getDate();
				line[i][1] = m.getNombre();
				line[i][2] = m.getMessage();
			}
		}

		// A fresh model is built on every refresh; the JTable, its listeners and its preferred
		// column widths are set up only on the first call.
		modele = new NewModel(line, col);
		if(tableau == null){
			tableau = new JTable(modele);
            
			select = tableau.getSelectionModel();
			select.addListSelectionListener(this);

			select.clearSelection();//retire la sélection précédente

			tableau.addMouseListener(new MouseAdapter()
									 {
										 public void mousePressed (MouseEvent me) 
										 {
											 //si on a cliqué droit et qu'un message a été selectionné
											 if(messSelected != null && me.getButton() == MouseEvent.BUTTON3)
												 popup.show(me.getComponent(), me.getX(), me.getY());
										 }
									 });
			TableColumn col_date = tableau.getColumn("dernier envoi");
			col_date.setPreferredWidth(80);
			TableColumn col_nb = tableau.getColumn("nb");
			col_nb.setPreferredWidth(2);
			TableColumn col_mess = tableau.getColumn("message");
			col_mess.setPreferredWidth(150);
		}
		else
			tableau.setModel(modele);
	}

	/**
	 * place le message sélectionné dans la table dans le champ de saisie
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		//une fois la sélection faite, à la souris ou au clavier, et si une ligne reste choisie
		//(changer de modèle vide la sélection)
		if(!e.getValueIsAdjusting() && tableau.getSelectedRow() != -1){
			// Column 2 holds the message text, which is also the key Supprimer uses to remove the
			// entry from the map.
			messSelected=(String)tableau.getValueAt(tableau.getSelectedRow(),2);
			cs_nom.setText(messSelected);
		}
	}

	/**
	 * envoi le message sur le bus,l'ajoute à la liste des messages déjà envoyés
	 */
	public void envoiMessage()
	{
		// Whatever the field holds, even an empty string, goes to sendMsg as it is.
		String message = cs_nom.getText();
		// If the send fails, the trace is printed and the message is neither recorded nor cleared.
		try{bus.sendMsg(message);}
		catch(IvyException ie){ie.printStackTrace(); return;}
		Message mess;
		// The exact text is the map key, so resending identical text calls increment() and
		// setDate() on the existing entry instead of adding a row.
		if(config.liste_message.containsKey(message))
		{
			mess = (Message)config.liste_message.get(message);
			mess.increment();
			mess.setDate();
		}else {
			mess = new Message(message);
		}
		// For an existing key this stores the same object again; for new text it adds the entry.
		config.liste_message.put(message,mess);
		   
		miseAJourTab();
		cs_nom.setText("");
	}
}
