import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;

/**
 * Panel with six word dice, a Throw, an Edit Dice and a Load File button; only a signed instance
 * reads or writes files.
 */
public class Dice extends MyPanel implements ActionListener {
	// paths for every dice
	public static final String diceExt = ".dcs";
	Font bigFont = new Font("Helvetica", Font.PLAIN, 20);
	public static final String sDiceExt = ".dic";
	public static final String saveRoot = ".\\save";
	public static final String diceRoot = ".\\dice";
     public static final String useRoot = ".\\";
	
	public static final String defFile = "files\\default.inf";
	public static final String exeFile = "files\\dice.exe";
	public static final String pngRoot = "png";
	// number of dice
	public static final int numDice = 6;
	// top and bottom panels
	MyPanel topPanel = new MyPanel();
	MyPanel buttonPanel = new MyPanel();
	// components of the bottom panel
	JButton againButton = new JButton("Throw");
	JButton changeButton = new JButton("Edit Dice");
	JButton loadButton = new JButton("Load File");
	// size of the individual dice
	int diceSize = 0;
	// words, specific dice
		Vector<Vector<String>> allWords = new Vector<Vector<String>>(); // one word list per die
		String[][] allwords;
	// full name of file
	private String fullFileName;
	// how many across to have in the window (dice bunch)
	int across = 3;
	// same as above, but categories in general
	public static String[] topLevel;
	String[] categories;
	// root directory for current files
	static String root = ".\\files";
	// convenient shortcuts
	static String con = "\\";
	// language used for dice
	String language = "French";
	// array of dice in this window
	NewDie[] oneDie = new NewDie[numDice];
	private boolean signed;
	GraphicsConfiguration config;
	GraphicsEnvironment env;
	GraphicsDevice device;
	DiceFrame parent;
	public static Dice mainDice;
	static DDice sketch;
	static Frame sketchWindow;

	/**
	 * Returns false when unsigned or when the file cannot be opened.
	 */
	private boolean readFromFile(String name) {
		if (!signed)
			return false;
		FileReader fr = null;
		try {
			fr = new FileReader(name);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		if (fr == null)
			return false;
		return readFromFile(fr);
	}

	/**
	 * File format: lines up to a ":" make one die's words; every line after a "!" line also fills
	 * the first six path entries, and only exactly six such lines replace the default paths.
	 */
	private boolean readFromFile(FileReader f) {
		if (!signed)
			return false;
		BufferedReader in = null;
		String[] paths = new String[numDice];
		int pathCount = 0;
		try {
			in = new BufferedReader(f);
			Vector<String> dieWords = new Vector<String>();
			String line = in.readLine();
			int fl = 0;
			while (line != null) {
				if (line.equals("!"))
					fl = 1;
				else {
					if ((fl == 1) && (pathCount < numDice)) {
						paths[pathCount] = line;
						pathCount++;
					}
					if (line.equals(":")) {
						allWords.add(dieWords);
						dieWords = new Vector<String>();
					} else
						dieWords.add(line);
				} // if (line.equals("!"))
				line = in.readLine();
			} // while (line != null)
		} // try
		catch (IOException exception) {
			exception.printStackTrace();
		}
		try {
			in.close();
		} catch (IOException exception) {
			exception.printStackTrace();
		}
		if (pathCount == numDice)
			DiceFrame.setPaths(paths);
		else
			DiceFrame.setPaths();
		// Fewer dice in the file are filled up with blank dice, so buildGUI can always read six
		// lists.
		while (allWords.size() < numDice) {
			Vector<String> blank = new Vector<String>();
			blank.add("");
			blank.add("");
			blank.add("");
			blank.add("");
			blank.add("");
			blank.add("");
			allWords.add(blank);
		}
		across = 1;
		// across is the smallest square root reaching the die count; for example 6 dice give 3
		// across, 600 / 3 = 200 pixels each.
		while (across * across < allWords.size())
			across++;
		int down = allWords.size() / across;
		if (allWords.size() > (down * across))
			down++;
		diceSize = 600 / across;
		if (diceSize > 300)
			diceSize = 300;
		return true;
	}

	/**
	 * Writes the chosen file name to the default file; write failures are ignored.
	 */
	void writeDefault(String name) {
		if (!signed)
			return;
		try {
			FileWriter fstream;
			fstream = new FileWriter(defFile);
			BufferedWriter out = new BufferedWriter(fstream);
			out.write(name + "\n");
			out.close();
		} catch (Exception e) {
		}
	}

	// constructor for dice
	// children will have their words specified in words[][]
	public Dice(DiceFrame parent, boolean sign, String[][] words, String fullFileName) {
		this.parent = parent;
		signed = sign;
		env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		device = env.getDefaultScreenDevice();
		config = device.getDefaultConfiguration();
		this.fullFileName = " ";
		if (signed)
			this.fullFileName = fullFileName;
		else
			loadButton.setEnabled(false);
		mainDice = this;
		for (int i = 0; i < words.length; i++) {
			Vector<String> dieWords = new Vector<String>();
			for (int j = 0; j < words[i].length; j++)
				dieWords.add(words[i][j]);
			allWords.add(dieWords);
		}
		across = 1;
		while (across * across < allWords.size())
			across++;
		buildGUI("   ");
		setVisible(true);
	}

	// constructor
	// create blank dice
	// creates a blank row of 6 indiviual dice
	public Dice(DiceFrame parent, boolean sign, String fullFileName) {
		this.parent = parent;
		signed = sign;
		this.env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		this.device = env.getDefaultScreenDevice();
		this.config = device.getDefaultConfiguration();
		// mainDice is now this class
		mainDice = this;
		this.fullFileName = " ";
		if (sign) {
			this.fullFileName = fullFileName;
			writeDefault(fullFileName);
			// A file that fails to read falls back to six blank dice below.
			if (!readFromFile(fullFileName))
				sign = false;
			else
				buildGUI(fullFileName);
		}
		if (!sign) {
			if (!signed)
				loadButton.setEnabled(false);
			allWords = new Vector<Vector<String>>();
			for (int i = 0; i < numDice; i++) {
				Vector<String> blank = new Vector<String>();
				for (int j = 0; j < 6; j++)
					blank.add("");
				allWords.add(blank);
			}
			buildGUI(" ");
		}
		setVisible(true);
	}

	public void updateDie(int idie, String[] words) {
		// a short die is padded with empty sides, as buildGUI shows it
		while (allWords.get(idie).size() < 6)
			allWords.get(idie).add("");
		for (int i = 0; i < 6; i++)
			allWords.get(idie).set(i, words[i]);
	}

	// actual interface building
	private void buildGUI(String[][] words) {
		// bounding box around the program
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(	// creates a border with a word
						BorderFactory.createEtchedBorder(),
						fullFileName), 
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// border layout for program
		setLayout(new BorderLayout());
		// the top panel contains six dice
		topPanel.setLayout(new GridLayout(0, across));
		// create all the dice objects
		for (int i = 0; i < numDice; i++) {
			String[] sides = new String[6];
			for (int j = 0; j < 6; j++)
				if (j >= allWords.get(i).size())
					sides[j] = "";
				else
					sides[j] = allWords.get(i).get(j);
			oneDie[i] = new NewDie(parent, signed, "title", ("" + (i + 1)), sides, i);
			topPanel.add(oneDie[i]);
		}
		// put the dice panel at the top
		add(topPanel, BorderLayout.NORTH);
		// new panel for buttons; border layout
		buttonPanel.setLayout(new BorderLayout());
		// load button; this one loads a dice file
		buttonPanel.add(loadButton, BorderLayout.WEST);
		// this rolls the dice
		againButton.setFont(bigFont);
		buttonPanel.add(againButton, BorderLayout.CENTER);
		// this opens an editing window
		buttonPanel.add(changeButton, BorderLayout.EAST);
		add(buttonPanel, BorderLayout.SOUTH);
		// initialize action listeners
		againButton.addActionListener(this);
		changeButton.addActionListener(this);
		loadButton.addActionListener(this);
	}

	private void buildGUI(String mil) {
		// bounding box around the program
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(	// creates a border with a word
						BorderFactory.createEtchedBorder(),
						fullFileName), 
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// border layout for program
		setLayout(new BorderLayout());
		// the top panel contains six dice
		topPanel.setLayout(new GridLayout(0, across));
		// create all the dice objects
		for (int i = 0; i < numDice; i++) {
			String[] sides = new String[6];
			for (int j = 0; j < 6; j++)
				if (j >= allWords.get(i).size())
					sides[j] = "";
				else
					sides[j] = allWords.get(i).get(j);
			oneDie[i] = new NewDie(parent, signed, "title", ("" + (i + 1)), sides, i);
			topPanel.add(oneDie[i]);
		}
		// put the dice panel at the top
		add(topPanel, BorderLayout.NORTH);
		// new panel for buttons; border layout
		buttonPanel.setLayout(new BorderLayout());
		// load button; this one loads a dice file
		buttonPanel.add(loadButton, BorderLayout.WEST);
		// this rolls the dice
		againButton.setFont(bigFont);
		buttonPanel.add(againButton, BorderLayout.CENTER);
		// this opens an editing window
		buttonPanel.add(changeButton, BorderLayout.EAST);
		add(buttonPanel, BorderLayout.SOUTH);
		// initialize action listeners
		againButton.addActionListener(this);
		changeButton.addActionListener(this);
		loadButton.addActionListener(this);
	}

	static void clear() {
		sketch.setVisible(false);
		sketchWindow.dispose();
	}
	
	// action being done
	// has to be one of the listeners
	public void actionPerformed(ActionEvent clicked) {
		String command = clicked.getActionCommand();
		// this opens up a loader panel; 
		if (command == (loadButton.getText())) {
			JFileChooser loader;
			loader = new JFileChooser(saveRoot);
			DICEFileFilter filter = new DICEFileFilter();
			loader.setFileSelectionMode(JFileChooser.FILES_ONLY);
			loader.addChoosableFileFilter(filter);
			int returnVal = loader.showOpenDialog(topPanel);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File s = loader.getSelectedFile();
				try {
					Main.diceFrame.setFileName(s.getAbsolutePath());
					Main.diceFrame.reset();
				} catch (Exception ele) {
				}
			}
		}
		// this opens the editing window
		else if (command == (changeButton.getText())) {
			// The edit window is opened by its constructor; the reference is not kept.
			new EditWords(parent, signed, allWords, fullFileName);
		}
		// otherwise throw the dice
		else {
			TWriter writer = new TWriter(allWords);
			int oneful = 0;
			// A die counts as filled when it has more than four words and a non-empty first word;
			// the count is not used further here.
			for (int i = 0; i < allWords.size(); i++)
				if ((allWords.get(i).size() > 4)
						&& (allWords.get(i).get(0).equals("") == false))
					oneful++;
			int windowWidth = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth();
			int windowHeight = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
			sketchWindow = new Frame();
			// Leaves room for the frame border and title bar around the full-screen sketch.
			windowWidth -= 6;
			windowHeight -= 32;
			sketch = new DDice(windowWidth, windowHeight);

            // With OpenGL the sketch is started by PApplet.main, which makes its own DDice; the
            // textures still arrive through the static field setImages fills.
            if (Main.OPENGL) {
            	DDice.main((String[]) null);
            	sketch.setImages(writer.getImages());
            	sketch.setMySize(windowWidth, windowHeight);
            }
            else {
            	sketch.setImages(writer.getImages());
            	sketch.setMySize(windowWidth, windowHeight);
            	sketchWindow.add(sketch);
            	// init must come after setImages, since draw skips every frame until started is
            	// set.
            	sketch.init();
            	sketchWindow.pack();
            	sketchWindow.validate();
            	sketchWindow.setSize(new Dimension(windowWidth,windowHeight));
                sketchWindow.setVisible(true);
            }
        }
        return;
    }
}
