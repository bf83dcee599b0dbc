/*
 * Starts the dice program as an applet or as a stand-alone window, each wrapping a DiceFrame in a
 * scroll pane. Before building the frame it copies its own OPENGL value, false, into Main.OPENGL.
 */
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class DiceMain extends JApplet {

	public static DiceFrame diceFrame;
	public static boolean OPENGL=false;

	public DiceMain() {
		Main.OPENGL=OPENGL;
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

		Main.OPENGL=OPENGL;
		JFrame j=new JFrame("Dice");
		diceFrame=new DiceFrame();
		j.add(new JScrollPane(diceFrame));
		j.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		j.pack();
		j.setVisible(true);
	}
}
