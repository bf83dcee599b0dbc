/*
 * Entry point as an applet or as a stand-alone "Dice" window, each showing a DiceFrame in a scroll
 * pane; OPENGL defaults to true here.
 */
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class Main extends JApplet {

	/**
	 * Also set by the DiceFrame constructor, and EditWords reaches the frame through it.
	 */
	public static DiceFrame diceFrame;
	public static boolean OPENGL=true;

	public Main() {
		DiceFrame df=new DiceFrame();

		JScrollPane scrollPane=new JScrollPane(df);

		add(scrollPane);

		validate();
		repaint();

		setVisible(true);
	}

	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(
						UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex1) {
		}
		JFrame j=new JFrame("Dice");
		diceFrame=new DiceFrame();
		j.add(new JScrollPane(diceFrame));
		j.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		j.pack();
		j.setVisible(true);
	}
}
