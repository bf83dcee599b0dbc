/*
 * A plain JPanel subclass, extended by NewDie, adding nothing.
 */
import javax.swing.JPanel;

public class MyPanel extends JPanel {}
