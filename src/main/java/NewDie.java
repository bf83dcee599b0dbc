/*
 * Shows one die as a fixed 210 by 200 panel: a titled border, a "change" and a "remove" button,
 * and six side labels. "remove" blanks all six sides and "change" loads them from a chosen preset
 * file. Both then push the new words to Dice.mainDice.updateDie at this die's position and rebuild
 * the panel. The words array must hold at least six non-null strings, since buildGUI reads and
 * compares the first six. Loading uses the parent DiceFrame's chooser for slot pos, so it needs
 * the constructor that takes a DiceFrame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class NewDie extends MyPanel implements ActionListener {
	String[] wordsToUse;
	String main, title;
	/**
	 * Index of this die, used both for Dice.mainDice.updateDie and as the parent's chooser slot.
	 */
	int pos;
	final int useXSize=210;
	final int useYSize=200;
	final int numWords=6;

	/**
	 * Only a colour other than black is applied as the background in buildGUI.
	 */
	private Color bgCol=Color.BLACK;
	String myText="";
	JLabel textfield=new JLabel("!");
	JButton chButton,clearButton;
	DiceFrame parent;
	/**
	 * constructor must run before setText, because buildGUI uses the buttons it creates.
	 */
	public NewDie() { }

	public void setText(String[] s) {
		wordsToUse=s;
		buildGUI();
		setVisible(true);
	}

	/**
	 * Shared setup for both full constructors. hide keeps both buttons invisible, while signed
	 * false only disables "change".
	 */
	public void constructor(boolean signed,
							String main,
							String title,
							String[] s,
							int n,
							boolean hide) {
		chButton=new JButton("change");
		clearButton=new JButton("remove");
		if (hide) {
			chButton.setVisible(false);
			clearButton.setVisible(false);
		}
		if (!signed) {
			chButton.setEnabled(false);
		}
		chButton.addActionListener(this);
		clearButton.addActionListener(this);
		wordsToUse=s;
		this.main=main;
		this.title=title;
		this.pos=n;
		buildGUI();
		setVisible(true);
	}

	public NewDie(	boolean signed,
					String main,
					String title,
					String[] s,
					int n,
					boolean hide) {
		constructor(signed,main,title,s,n,hide);
	}

	public NewDie(DiceFrame df,
					boolean signed,
					String main,
					String title,
					String[] s,
					int n) {
		this.parent=df;
		constructor(signed,main,title,s,n,false);
	}

	/**
	 * Only adds components, so callers that rebuild must call removeAll first.
	 */
	private void buildGUI() {
		TitledBorder tb=BorderFactory.createTitledBorder(
											BorderFactory.createEtchedBorder(),
											title);
		CompoundBorder cp=BorderFactory.createCompoundBorder(tb,
			BorderFactory.createEmptyBorder(2,2,2,2));

		JPanel eBox=new JPanel();

		setBorder(cp);
		if (bgCol!=Color.BLACK) setBackground(bgCol);

		setSize(useXSize,useYSize);

		setPreferredSize(new Dimension(useXSize,useYSize));
		setLayout(new BorderLayout());
		JPanel textPanel=new JPanel();
		textPanel.setLayout(new BorderLayout());
		Font mediumFont=new Font("Helvetica",Font.PLAIN,11);
		chButton.setFont(mediumFont);
		chButton.setMargin(new Insets(0,8,0,8));
		clearButton.setFont(mediumFont);
		clearButton.setMargin(new Insets(0,8,0,8));
		textPanel.add(chButton,"West");
		textPanel.add(clearButton,"East");
		textPanel.setMaximumSize(new Dimension(useXSize,16));
		add(textPanel,"North");

		int zerosCount=0;
		JPanel textPane=new JPanel();
		// Blank labels above and below pad the six words vertically.
		textPane.add(new JLabel(" "));
		for (int n1=0;n1<numWords;++n1) {
			JLabel jlab=new JLabel();
			jlab.setFont(new Font("Helvetica",Font.PLAIN,16));
			jlab.setText(wordsToUse[n1]);

			if (wordsToUse[n1].equals("")) ++zerosCount;

			textPane.add(jlab);
		}

		// nothing to remove on an empty die
		if (zerosCount==numWords) clearButton.setVisible(false);

		JLabel l=new JLabel(" ");
		textPane.add(l);

		textPane.setLayout(new BoxLayout(textPane,BoxLayout.Y_AXIS));
		textPane.setMinimumSize(new Dimension(useXSize,useYSize));

		add(textPane,"Center");
		reset();
	}

	/**
	 * Sources other than the two buttons are ignored.
	 */
	public void actionPerformed(ActionEvent a) {
		Object source=a.getSource();
		if (source==clearButton) {
			String s[]={"","","","","",""};
			wordsToUse=s;
			// The main Dice is updated before the rebuild, so its data matches what the panel then
			// shows.
			Dice.mainDice.updateDie(pos,s);
			removeAll();
			buildGUI();
			setVisible(true);
		} else			// ==chButton
		if (source==chButton) {
			quickLoad();
		}
	}
	void quickLoad() {
		// a file shorter than six lines leaves the rest of the sides empty
		String ws[]={"","","","","",""};

		int returnVal=parent.openDice(pos);

		if (returnVal!=JFileChooser.APPROVE_OPTION) return;

		if (returnVal==JFileChooser.APPROVE_OPTION) {
			File f=parent.loadSaveDice[pos].getSelectedFile();
			try (BufferedReader br=new BufferedReader(new FileReader(f))) {

				String str="";

				int i=0;
				while (str!=null) {
					str=br.readLine();
					// Keeps only the first six lines, though the loop still reads to the end of
					// the file.
					if (str!=null && i<numWords) {
						ws[i]=str;
						++i;
					}
				}
			} catch (Exception e) {
				// a file that can't be read leaves the die unchanged
				JOptionPane.showMessageDialog(this, "Could not read: "+e.getMessage());
				return;
			}
		}
		wordsToUse=ws;
		Dice.mainDice.updateDie(pos,ws);
		// Shown before the rebuild because buildGUI only ever hides it; a file of six blank lines
		// hides it again.
		clearButton.setVisible(true);
		removeAll();
		buildGUI();
		setVisible(true);
	}
	/**
	 * revalidate has Swing lay the panel out again after its children change.
	 */
	public void reset() {
		setVisible(true);
		revalidate();
	}
}
