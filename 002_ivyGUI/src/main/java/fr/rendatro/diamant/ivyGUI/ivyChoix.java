/*
 * Shows a column of radio buttons beside a submit button, built from a colon-separated spec, and
 * reports the chosen label over the Ivy bus. GestionRB keeps content set to the label of the
 * button whose state changed last. A click and a getContent request both send "ivyGUI
 * <nom>.content=<content>". Unlike ivyChamps, it adds itself to myPanel before announcing Created,
 * and it asks the bus to pass its own messages back to its bindings.
 */
package fr.rendatro.diamant.ivyGUI;

import fr.dgac.ivy.Ivy;
import fr.dgac.ivy.IvyClient;
import fr.dgac.ivy.IvyException;
import fr.dgac.ivy.IvyMessageListener;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public  class ivyChoix extends JPanel {
  public boolean selected;
  public ivyPanel myPanel;
  private JPanel RBPanel;
  protected JRadioButton[] RB;
  protected String[] RBS;
  ButtonGroup BG;
  JButton JB;
  public ivyChoix(String nom, String spec, ivyPanel myPanel) {
    this.setPreferredSize(new Dimension(700, 150));
    this.nom=nom;
    this.myPanel=myPanel;
    selected=false;
    spec=spec.trim();

    // spec format: count:choice1:...:choiceN:buttonText, "-" selects the default
    StringTokenizer st = new StringTokenizer(spec,":");
    // A non-numeric count prints Erreur and leaves nb_choice at 0, so the later RB[0] access
    // throws ArrayIndexOutOfBoundsException.
    String token = st.nextToken();
    if (!token.equals("-")) {
      try {
        nb_choice = Integer.parseInt(token);
      } catch (NumberFormatException e) {
        System.out.println("Erreur");
      }
    }
    else
      nb_choice = 1;

    RBS=new String[nb_choice];
    for (int i=0;i< nb_choice;i++) {
      // For "3:rouge:-:bleu:OK", the choices are rouge, choix 1 and bleu, and OK becomes the
      // button text; missing tokens make nextToken throw.
      token=st.nextToken();
      if (!token.equals("-"))
        RBS[i]=token;
      else
        RBS[i]="choix "+i;
    }
    token=st.nextToken();
    if (!token.equals("-"))
      JBcontent=token;
    else
      JBcontent="Valider";

    RBPanel=new JPanel();
    RBPanel.setLayout(new GridLayout(nb_choice,1));
    RB=new JRadioButton[nb_choice];
    for (int i=0;i< nb_choice;i++) {
      RB[i]=new JRadioButton(RBS[i],false);
      RBPanel.add(RB[i]);
    }
    GestionRB grb=new GestionRB();
    for (int i=0;i< nb_choice;i++)
      RB[i].addItemListener(grb);
    // content is set only by GestionRB, so the first choice is selected once it is attached.
    RB[0].setSelected(true);
    // In the group, selecting one button clears the one selected before, and each of these changes
    // fires GestionRB.
    BG=new ButtonGroup();
    for (int i=0;i< nb_choice;i++)
      BG.add(RB[i]);

    this.setVisible(true);
    setLayout(new GridLayout(1,2));
    GButton gbutton = new GButton();
    JB=new JButton(JBcontent);
    JB.addActionListener(gbutton);

    bus=new Ivy(this.nom,null,null);
    try {
      bus.start("127.255.255.255:2010");
      // Lets messages this agent sends reach its own getContent binding as well.
      bus.sendToSelf(true);
      // Anchored only at the start, so longer messages that begin with this text also get the
      // reply.
      bus.bindMsg("^ivyGUI "+this.nom+".getContent",new IvyMessageListener() {
          public void receive(IvyClient client, String[] message) {
            try {
              bus.sendMsg("ivyGUI "+nom+".content="+content);
            }catch(IvyException ie) {
              ie.printStackTrace();
            }
          }
        });
    } catch (IvyException e) {
      e.printStackTrace();
    }
    
    this.add(RBPanel);
    this.add(JB);
    this.myPanel.add(this);
    validate();
    try {
      bus.sendMsg("ivyGUI Created="+this.nom);
    } catch (IvyException e) {
      e.printStackTrace();
    }
  }

  public void receive(IvyClient client, String[] args){};

  // retire du panneau par Supprimer, le composant quitte aussi le bus
  public void removeNotify() {
    super.removeNotify();
    bus.stop();
  }


  private class GButton implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      try {
        bus.sendMsg("ivyGUI "+nom+".content="+content);
      } catch (IvyException e) {
        e.printStackTrace();
      }
    }
  }

  private class GestionRB implements ItemListener {
    public void itemStateChanged(ItemEvent ie) {
      // The event kind is not checked, so deselection events set content too, and it ends as the
      // label of whichever button fired last.
      for (int i=0;i<nb_choice;i++)
        if (ie.getSource()==RB[i])
          content=RBS[i];
    }
  }
  int nb_choice;
  String content;
  String JBcontent;
  private Ivy bus;
  final String nom;
 }
