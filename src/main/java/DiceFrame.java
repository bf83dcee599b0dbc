/*
 * Holds the main dice panel and six per-die file choosers used to load and save single dice. Its
 * state is static: the current file name, the signed flag, the chooser array and the stored start
 * paths. Each constructor registers itself as Main.diceFrame, settles the file name, allocates the
 * chooser array through setupLS, and then adds a Dice given that name. reset swaps in a new Dice
 * built either from the file name or from a word grid.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class DiceFrame extends JPanel {
	private static String fileName=" ";
	/**
	 * Cleared when chooser setup throws. When it is false, findFileName returns a blank, getPaths
	 * returns null and setPaths(String[]) stores nothing.
	 */
	static boolean signed=true;
	static JFileChooser[] loadSaveDice;
	/**
	 * Start directories by slot; an index past the end or a null entry falls back to
	 * Dice.diceRoot.
	 */
	static String[] storePaths;
	static DICE1FileFilter filter=new DICE1FileFilter();

	public void setFileName(String s) {
		fileName=s;
	}
	public String getFileName() {
		return fileName;
	}

	/**
	 * Must run before any chooser lookup, because until then loadSaveDice is null.
	 */
	void setupLS() {
		try {
			loadSaveDice=new JFileChooser[6];

			File f = new File(".");
			f.getAbsolutePath();
		} catch (Exception E) {
			signed=false;
		}
	}
	/**
	 * A chooser created here gets no filter or preview, unlike one created by openDice; whichever
	 * call first reaches an empty slot decides how it is set up.
	 */
	public static JFileChooser getLoadSaveDice(int n) {
		if (loadSaveDice[n]==null) {
			String s=Dice.diceRoot;
			if (storePaths!=null) {
				if (n<storePaths.length) {
					if (storePaths[n]!=null) s=storePaths[n];
				}
			}
			loadSaveDice[n]=new JFileChooser(s);
		}
		return loadSaveDice[n];
	}

	/**
	 * Returns the JFileChooser result code, such as APPROVE_OPTION; callers then read the selected
	 * file from loadSaveDice[n].
	 */
	public int openDice(int n) {
		if (loadSaveDice[n]==null) {
			String s=Dice.diceRoot;
			if (storePaths!=null) {
				if (n<storePaths.length) {
					if (storePaths[n]!=null) s=storePaths[n];
				}
			}
			loadSaveDice[n]=new JFileChooser(s);
			
			loadSaveDice[n].addChoosableFileFilter(filter);
			loadSaveDice[n].setAccessory(new Preview(loadSaveDice[n]));
		}
		return loadSaveDice[n].showOpenDialog(this);
	}

	/**
	 * Gives each slot's current directory, or null when signed is false. A slot without a chooser
	 * gets one from getLoadSaveDice.
	 */
	public static String[] getPaths() {
		if (!signed) return null;
		java.io.File f = new java.io.File(".");
		f.getAbsolutePath();
		String[] ret=new String[6];
		for(int n=0;n<6;++n){
			ret[n]=getLoadSaveDice(n).getCurrentDirectory().getAbsolutePath();
		}
		return ret;
	}

	/**
	 * Replaces all six choosers with fresh ones at Dice.diceRoot, ignoring storePaths and any
	 * directories already visited.
	 */
	public static void setPaths() {
		try {
			DICE1FileFilter filter=new DICE1FileFilter();
			
			for(int n=0;n<6;++n){
				loadSaveDice[n]=new JFileChooser(Dice.diceRoot);
				
				loadSaveDice[n].addChoosableFileFilter(filter);
				loadSaveDice[n].setAccessory(new Preview(loadSaveDice[n]));
			}

		} catch (Exception E) {
			signed=false;
		}
	}

	public static void setPaths(String[] sa) {
		if (!signed) return;
		storePaths=sa;
	}

	/**
	 * If the file is missing, unreadable or empty, the current fileName is kept.
	 */
	String findFileName() {
		if (!signed) return " ";
		String ret=fileName;
		try {
			BufferedReader br=new BufferedReader(new FileReader(Dice.defFile));
			String str=br.readLine();
			if (str!=null) ret=str;
			br.close();
		} catch (Exception E) {
		}
		return ret;
	}   // findFileName


	public DiceFrame() {
		super();
		Main.diceFrame=this;
		fileName=findFileName();  
		setupLS();     // load save stuff
		buildGUI();
		setVisible(true);
	}

	public DiceFrame(String s) {
		super();
		Main.diceFrame=this;
		fileName=s;
		setupLS();     // load save stuff
		buildGUI();
		setVisible(true);
	}

	JPanel all=new JPanel();
	Dice d;

	private void buildGUI() {
		all.add(new Dice(this,signed,fileName));
		add(all);
	}
	/**
	 * Removing first keeps a single Dice in the panel, and revalidate makes the layout pick up the
	 * new child.
	 */
	public void reset(String[][] in) {
		all.removeAll();
		d=new Dice(this,signed,in,fileName);
		all.add(d);
		all.repaint();
		all.revalidate();
		setVisible(true);
	}

	public void reset() {
		all.removeAll();
		System.out.println("load "+fileName);
		d=new Dice(this,signed,fileName);
		all.add(d);

		all.repaint();
		all.revalidate();
		setVisible(true);
	}
}
