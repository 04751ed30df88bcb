/*
 * Puts a labelled Swing button on myPanel and joins the Ivy bus as an agent of its own, named
 * after nom. A click sends "ivyGUI <nom>.activated", and any bus message starting with "ivyGUI
 * <nom>.setState" is answered with "ivyGUI <nom>.state=undetermined". After setup it announces
 * itself with "ivyGUI Created=<nom>", and leaving the component hierarchy stops its bus agent.
 */
package fr.rendatro.diamant.ivyGUI;

import fr.dgac.ivy.Ivy;
import fr.dgac.ivy.IvyClient;
import fr.dgac.ivy.IvyException;
import fr.dgac.ivy.IvyMessageListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public  class ivyButton extends JButton {
  public boolean selected;
  public ivyPanel myPanel;
  public ivyButton(String nom, String content, ivyPanel myPanel) {
    this.content=content;
    this.nom=nom;
    this.myPanel=myPanel;
    selected=false;

    this.setText(content);
    this.myPanel.add(this);
    bus=new Ivy(this.nom,null,null);
    try {
      // If start or bindMsg throws, the error is only printed, and the constructor still adds the
      // click listener and sends Created.
      bus.start("127.255.255.255:2010");
      bus.bindMsg("^ivyGUI "+this.nom+".setState",new IvyMessageListener() {
	  public void receive(IvyClient client, String[] message) {
	    try {
	      bus.sendMsg("ivyGUI "+nom+".state=undetermined");
	    }catch(IvyException ie) {
	      ie.printStackTrace();
	    }
	  }
	});
    } catch (IvyException e) {
      e.printStackTrace();
    }
    this.addActionListener(new GButton());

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
        bus.sendMsg("ivyGUI "+nom+".activated");
      } catch (IvyException e) {
        e.printStackTrace();
      }
    }
  }

  private Ivy bus;
  final String nom;
  final String content;
 }
