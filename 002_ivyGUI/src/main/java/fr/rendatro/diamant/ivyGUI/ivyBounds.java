/*
 * Shows a 51 by 51 pixel panel holding a half-transparent rounded square with a centred text, and
 * flashes the square's colour when it is pressed. The constructor sets the colour, label and font
 * values, then builds a BlinkTimer, which records the current colour twice, before adding the
 * panel to myPanel. A mouse press starts the timer, and each 20 ms tick runs BlinkActionListener.
 * The listener swaps color between the two recorded colours and repaints, and after three swaps it
 * calls stop, which puts back the recorded selected colour.
 */
package fr.rendatro.diamant.ivyGUI;

import fr.dgac.ivy.Ivy;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import javax.swing.JPanel;
import javax.swing.Timer;

public  class ivyBounds extends JPanel {
  /**
   * Static, so one flag is shared by every instance; BlinkTimer.start clears it through
   * disableSelect.
   */
  static boolean enableSelect = true;
  BlinkTimer timer;
  public boolean selected;
  public ivyPanel myPanel;
  private Ivy bus;
  final String nom;
  String content;
  int type;
  int width;
  Color color;
  float alpha;
   Color tmpFillColor;
   Color tmpSelectedColor;

  public ivyBounds(String nom, String spec, ivyPanel myPanel) {
      // One pixel larger on each side than the 50 by 50 square that drawWidget fills.
      this.setPreferredSize(new Dimension(50+1, 50+1));
    this.nom=nom;
    content="bla";
    // type is passed as the Font style, and width as the point size.
    type=Font.PLAIN;
    width=10;
    this.myPanel=myPanel;
    color=Color.red;
    // BlinkTimer copies color into tmpFillColor and tmpSelectedColor right now, so it is built
    // once color is set.
    timer = new BlinkTimer(this);
    alpha=0.5f;
    selected=false;

    repaint();
    this.myPanel.add(this);
    validate();
    this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
                timer.start();
            }
        });
  }

  private AlphaComposite makeComposite(float alpha) {
    return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
  }

  /**
   * Paints with the color and alpha passed in, not the fields, and puts back the original
   * composite and colour before drawing the text, so the label comes out opaque and in the
   * Graphics colour.
   */
  public void drawWidget(Graphics2D g2d,Color color, float alpha) {
        Rectangle rect = new Rectangle(50,50);
	Composite originalComposite = g2d.getComposite();
        Color originalColor = g2d.getColor();
	// Built anew on every paint from the current type, width and content, so changing those fields
	// shows up at the next repaint.
	Font font = new Font("SansSerif", type, width);
	FontRenderContext context = g2d.getFontRenderContext();
	Rectangle2D bounds = font.getStringBounds(content, context);
	LineMetrics metrics = font.getLineMetrics(content, context);
 
	float labelWidth = (float) bounds.getWidth();
	float labelHeight = metrics.getHeight();
	float labelAscent = metrics.getAscent();

	// The composite covers only the fill; with alpha 0.5, half of whatever lies beneath the square
	// shows through.
	g2d.setComposite(makeComposite(alpha));
        g2d.setColor(color);
	g2d.fillRoundRect((int)rect.getX(),(int)rect.getY(),(int)rect.getWidth(),(int)rect.getHeight(),4,4);
	g2d.setComposite(originalComposite);

        g2d.setColor(originalColor);
	// center the label inside the rectangle
	float x = (float) (rect.getX() + (rect.getWidth() - labelWidth)/2);
	// drawString places the baseline, hence the ascent is added; for example, with a 20-pixel-wide
	// label, x = (50 - 20) / 2 = 15.
	float y = (float) (rect.getY() + ((rect.getHeight() - labelHeight)/2)+ labelAscent);
	g2d.setFont(font);

	g2d.drawString(content, x, y);
  }

  /**
   * Each colour swap during a blink ends in repaint, which lands here and draws with the current
   * color field.
   */
  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    drawWidget((Graphics2D) g, color, alpha);
  }

  private static synchronized void enableSelect() {
    enableSelect = true;
  }

  private static synchronized void disableSelect() {
    enableSelect = false;
  }

  public Color getSelectedColor() {
    return color;
  }
  public void setFillColor(Color c) {
    color=c;
  }
  public Color getFillColor() {
    return color;
  }


  /**
   * Instance initializers run before the constructor body wherever they sit in the class, so
   * blinkListener already exists when the constructor builds the timer.
   */
  boolean flagDone = true;
  /**
   * Number of colour swaps made in the current blink; start resets it and the listener stops the
   * timer once it passes 2.
   */
  int count = 0;
  BlinkActionListener blinkListener = new BlinkActionListener();
  
  final static class BlinkTimer extends Timer {
    private final ivyBounds owner;
    public BlinkTimer(ivyBounds owner) {
      // Ticks every 20 ms, and the zero initial delay makes the first swap happen at once: swaps
      // at 0, 20 and 40 ms, then stop on the tick at 60 ms.
      super(20, null);
      this.owner = owner;
      addActionListener(owner.blinkListener);
      setInitialDelay(0);
	owner.tmpFillColor =owner.getFillColor();
      owner.tmpSelectedColor = owner.getSelectedColor();
    }
    public void start() {
      // Resetting count gives each press a fresh run of three swaps.
      owner.flagDone = false;
      owner.count = 0;
      disableSelect();
      super.start();
    }
    public void stop() {
      // Restores the colour recorded at construction, so the square does not stay on the other
      // colour after a blink.
      owner.color = owner.tmpSelectedColor;
      owner.repaint();
      super.stop();
      // Set only after super.stop, so isDone reports true once the ticks have been halted.
      owner.flagDone = true;
    }
    public boolean isDone() {
      return owner.flagDone;
    }
  }

  final class BlinkActionListener implements ActionListener, Serializable {
    public void actionPerformed(ActionEvent e) {
      // Checked before any swap, so count values 0, 1 and 2 each swap once, and the fourth tick
      // ends the blink.
      if (count > 2) {
	timer.stop();
	return;
      }
      // Compares references, not colour values, so an equal colour held in a different object
      // counts as not the fill colour.
      if (getSelectedColor() == tmpFillColor)
	color = tmpSelectedColor;
      else
	color = tmpFillColor;
      repaint();
      count++;
    }
  }
}
