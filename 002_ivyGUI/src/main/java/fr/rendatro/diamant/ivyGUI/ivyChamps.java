/*
 * Shows a column of labelled text fields beside a submit button, built from a colon-separated
 * spec, and reports their text over the Ivy bus. The constructor parses the spec into labels and a
 * button text, then builds the fields and joins the bus as agent nom. It binds a getContent
 * request and announces Created, and only after that adds itself to myPanel. A button click and a
 * getContent request both send the same content string, built the same way.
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
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public  class ivyChamps extends JPanel {
  public boolean selected;
  public ivyPanel myPanel;
  private JPanel TFPanel;
  protected JTextField[] TF;
  protected JLabel[] LTF;
  JButton JB;
  public ivyChamps(String nom, String spec, ivyPanel myPanel) {
      this.setPreferredSize(new Dimension(700, 150));
    this.nom=nom;
    this.myPanel=myPanel;
    selected=false;
    content="___";
    spec=spec.trim();

    // spec format: count:label1:...:labelN:buttonText, "-" selects the default
    StringTokenizer st = new StringTokenizer(spec,":");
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

    LTF = new JLabel[nb_choice];
    TF = new JTextField[nb_choice];
    for (int i=0;i < nb_choice;i++) {
      token = st.nextToken();
      if (!token.equals("-"))
        LTF[i]=new JLabel(token);
      else
        LTF[i]=new JLabel("label "+i);
      TF[i]=new JTextField();
    }
    token=st.nextToken();
    if (!token.equals("-"))
      JBcontent=token;
    else
      JBcontent="Valider";
    TFPanel=new JPanel();
    // A GridLayout with a non-zero row count ignores the column count, so two components per row
    // give two columns.
    TFPanel.setLayout(new GridLayout(nb_choice,3));
    for (int i=0;i< nb_choice;i++) {
      TFPanel.add(LTF[i]);
      TFPanel.add(TF[i]);
    }
    this.setVisible(true);
    setLayout(new GridLayout(1,2));
    GButton gbutton = new GButton();
    JB=new JButton(JBcontent);
    JB.addActionListener(gbutton);
    bus=new Ivy(this.nom,null,null);
    try {
      bus.start("127.255.255.255:2010");
      // The pattern is anchored only at its start, so any longer message that begins with this
      // text also triggers the reply.
      bus.bindMsg("^ivyGUI "+this.nom+".getContent", new IvyMessageListener() {
          public void receive(IvyClient client, String[] message) {
            try {
              String content="";
              for (int i=0;i<nb_choice;i++) {
                // For two fields holding x and y, the reply is "ivyGUI
                // Champs1.content=champ_0-x:champ_1-y:", which ends with a colon.
                content= content+"champ_"+i+"-"+TF[i].getText()+":";
              }
              bus.sendMsg("ivyGUI "+nom+".content="+content);
            }catch(IvyException ie) {
              ie.printStackTrace();
            }
          }
        });
    } catch (IvyException e) {
      e.printStackTrace();
    }
    
    try {
      bus.sendMsg("ivyGUI Created="+this.nom);
    } catch (IvyException e) {
      e.printStackTrace();
    }
    
    this.add(TFPanel);
    this.add(JB);
    this.myPanel.add(this);
    validate();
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
        String content="";
        // Rebuilt from the live field text on each click, in the same form as the getContent
        // reply.
        for (int i=0;i<nb_choice;i++) {
          content= content+"champ_"+i+"-"+TF[i].getText()+":";
        }
        bus.sendMsg("ivyGUI "+nom+".content="+content);
      } catch (IvyException e) {
        e.printStackTrace();
      }
    }
  }

  int nb_choice;
  String content;
  String JBcontent;
  private Ivy bus;
  final String nom;
}
