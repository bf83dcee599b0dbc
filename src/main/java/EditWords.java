/*
 * Lets the user edit the words on every die in a grid of text fields: one column per die plus one
 * spare column, each with at least six fields. Per-column buttons load a die from a preset file,
 * save it as one, or clear it, and loading and saving go through the parent DiceFrame's per-slot
 * choosers. Accept writes all fields to the current set file with acceptAll and then rebuilds the
 * main view through Main.diceFrame.reset. Save as New File asks for a .dcs name, writes there and
 * reloads from it. allSides, loadButtons, saveButtons and clearButtons are parallel, indexed by
 * die.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.RenderingHints;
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
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class EditWords extends JDialog implements ActionListener {

	static RenderingHints hints1;
	JTextArea returnReason = new JTextArea(4,25);
	JPanel enterPanel=new JPanel();
	JLabel fileNameBar;

	JButton acceptButton=new JButton("Accept Changes, Save and Return");
	JButton cancelButton=new JButton("Cancel changes");
	private JButton searchButton = new JButton("Search");
	Vector<JPanel>entries = new Vector<JPanel>(); 
	Vector<Vector<JTextField>> allSides = new Vector<Vector<JTextField>>(); 
	/**
	 * One inner vector of side words per die; its size plus one gives the column count, which also
	 * bounds the button search in actionPerformed.
	 */
	Vector<Vector<String>>allWords;
	private JPanel buttonPanel = new JPanel();
	Vector<JButton>clearButtons = new Vector<JButton>();
	Vector<JButton>loadButtons = new Vector<JButton>();
	Vector<JButton>saveButtons = new Vector<JButton>();

	DiceFrame parent;

	EditWords(	DiceFrame parent,
				boolean signed,
				Vector<Vector<String>>allWords1,
				String title) {

		this.parent=parent;
		String dFN=title;
		if (dFN==null) dFN=" ";
		Font f=new Font("Helvetica",Font.PLAIN,20);
		// The button is replaced before its font, colour and listener are set, so the replacement
		// is the one wired up; actionPerformed matches Accept by this label.
		if (!signed) {
			acceptButton = new JButton("Accept Changes and Return");
		}
		acceptButton.setFont(f);

		allWords=allWords1;
		String s=dFN;
		if (s.length()>6) {
			s=s.substring(0,s.length()-5);
		}
		newText=new JTextField(s,16);

		buttonPanel.setLayout(new BorderLayout());
		acceptButton.setBackground(new Color(128,128,255));
		buttonPanel.add(acceptButton,"Center");
		buttonPanel.add(cancelButton,"East");
		buttonPanel.add(newButton,"West");
		acceptButton.addActionListener(this);
		cancelButton.addActionListener(this);
		newButton.addActionListener(this);

		// Picks the smallest grid width e with 3*e at least the column count, so the columns fit
		// in three rows. With 7 dice there are 8 columns: e goes 1, 2, 3 and stops because 8 <= 9.
		int e=1;
		for(;;){
			if (allWords.size()+1 > e*3)
				{++e;}
			else break;
		}
		enterPanel.setLayout(new GridLayout(0,e));
		// One more column than there are dice, so an extra die can be filled in.
		for(int n=0; n < allWords.size()+ 1; ++n)
		{
			JTextArea jtaTemp=new JTextArea(6,30);
			JPanel col=new JPanel();
			col.setLayout(new GridLayout(0,1));
			String text="";
			Vector<JTextField>colV= new Vector<JTextField>();
			col.setPreferredSize(new Dimension(200,260));
			JButton loadB=new JButton("Load preset");
			loadButtons.add(loadB);
			col.add(loadB);
			loadB.addActionListener(this);
			if (!signed) {
				loadB.setEnabled(false);
			}
			// m is declared outside the loop so the padding loop continues from the word count; a
			// die with more than six words keeps every word and gets no padding.
			int m=0;
			if (n < allWords.size())
			{
				for(m=0;m < allWords.get(n).size();++m)
				{
					text=text+allWords.get(n).get(m)+"\n";
					JTextField jtf= new JTextField(allWords.get(n).get(m));
					col.add(jtf);
					colV.add(jtf);
				}
			}

			// pad the die up to six sides
			for(;m<6;++m)
			{
				JTextField jtf= new JTextField();
				col.add(jtf);
				colV.add(jtf);
			}

			jtaTemp.setText(text);
			JPanel buttons=new JPanel();
			buttons.setLayout(new BorderLayout());
			JButton saveB=new JButton("Save as preset");
			Font smFont=new Font("Helvetica",Font.PLAIN,11);
			saveB.setFont(smFont);
			saveButtons.add(saveB);
			buttons.add(saveB,"West");
			saveB.addActionListener(this);

			JButton clearB=new JButton("Clear");
			clearButtons.add(clearB);
			clearB.setFont(smFont);
			buttons.add(clearB,"East");
			clearB.addActionListener(this);
			if (!signed) {
				saveB.setEnabled(false);
				newButton.setEnabled(false);
			}
			col.add(buttons);
			col.setBorder(BorderFactory.createTitledBorder("Die "+(n+1)));
			entries.add(col);
			allSides.add(colV);
			// Only the first six columns are placed in the panel; later columns still get fields,
			// so their text is still written by acceptAll and passed on by Accept.
			if (n < 6)
			{
				enterPanel.add(entries.get(n));
			}
		}

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(enterPanel,BorderLayout.CENTER);
		fileNameBar=new JLabel(dFN);
		buttonPanel.add(fileNameBar,BorderLayout.SOUTH);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();
		
		setVisible(true);
	}
	
	/**
	 * New File and Accept are matched by label, the per-die buttons by identity; any other source,
	 * including Cancel, falls through to dispose.
	 */
	public void actionPerformed(ActionEvent e) {
		String ac = e.getActionCommand();
		Object source= e.getSource();

		if (ac.equals(newButton.getText())) 
		{
			try {
				saveName();
			} catch (Exception E) {
			}
			return;
		}

		// Each per-die branch returns early, so the dialog stays open after a load, save or clear.
		for(int i=0;i<allWords.size()+1;++i) {

			if (source==loadButtons.get(i)) {
				loadADie(i);
				return;
			} else if (source==saveButtons.get(i)) {
				saveADie(i);
				return;
			} else if (source==clearButtons.get(i)) {
				for(int n=0;n<allSides.get(i).size();++n){
					allSides.get(i).get(n).setText("");
				}
				return;
			}
		}

		if (ac.equals(acceptButton.getText()))
		{
			// The fields are written to the current file before the view is rebuilt from them; a
			// failed write keeps the dialog open.
			if (!acceptAll(Main.diceFrame.getFileName())) return;
			// Each row is as wide as its column; every column has at least six fields.
			String[][] words=new String[allSides.size()][];
			for(int n1=0;n1<allSides.size();++n1)
			{
				words[n1]=new String[allSides.get(n1).size()];
				for(int n3=0;n3<allSides.get(n1).size();++n3)
				{
					words[n1][n3]=allSides.get(n1).get(n3).getText();
				}
			}
			// Hands the grid to the main frame, which replaces its Dice with one built from these
			// words.
			Main.diceFrame.reset(words);
		} 
		// Cancel closes here without writing anything or touching the main view.
		dispose();
	}

	JTextField newText=new JTextField(10);
	JButton newButton=new JButton("Save as New File");
	/**
	 * Fills fields from the file's first lines until readLine returns null, which clears the next
	 * field. A two-line file sets fields 0 and 1, clears field 2 and leaves fields 3 to 5 as they
	 * were.
	 */
	void loadADie (int die) {
		// openDice creates this slot's chooser on first use, so the array entry read below is
		// present.
		int returnVal=parent.openDice(die);
		if (returnVal==JFileChooser.APPROVE_OPTION) {
			File fo=parent.loadSaveDice[die].getSelectedFile();
			try (BufferedReader br=new BufferedReader(new FileReader(fo))) {
				String line="";
				int n=0;
				while (line!=null) {
					line=br.readLine();
					if (n<6) {
						allSides.get(die).get(n).setText(line);
						++n;
					}
				}
			} catch (Exception E) {
				JOptionPane.showMessageDialog(this, "Could not read: "+E.getMessage());
			}
		}
	}

	/**
	 * Writes exactly the first six fields, one per line. ".dic" is appended unless the name
	 * contains it after the first character: "beach" becomes "beach.dic", and ".dic" alone also
	 * gets the suffix because indexOf returns 0.
	 */
	void saveADie (int die){
		try {
			BufferedWriter out=null;
			JFileChooser chooser=parent.getLoadSaveDice(die);
			int returnVal=chooser.showSaveDialog(this);

			if (returnVal==JFileChooser.APPROVE_OPTION) {
				File fi=parent.loadSaveDice[die].getSelectedFile();

				String str=fi.getName();

				String file=fi.getAbsolutePath();

				if (str.indexOf(".dic")<1) file+=".dic";

				FileWriter fw=new FileWriter(file);
				out=new BufferedWriter(fw);

				for(int n=0;n<6;++n) {
					out.write(allSides.get(die).get(n).getText()+"\n");
				}
				out.close();
			}
		} catch (Exception E) {
			JOptionPane.showMessageDialog(this, "Could not save: "+E.getMessage());
		}
	}

	/**
	 * Format: each die's non-empty sides, one per line, closed by ":". Then "!" followed by the
	 * six chooser directories. Returns false, after telling the user, when the file can't be
	 * written.
	 */
	boolean acceptAll (String name) {
		try (BufferedWriter out=new BufferedWriter(new FileWriter(name))) {
			for(int n0=0;n0<allSides.size();++n0)
			{

				int i=0;
				for(int n1=0;n1<allSides.get(n0).size();++n1)
				{
					JTextField t=allSides.get(n0).get(n1);
					String s=t.getText();
					if (!(s.equals("")))
					{
						out.write(s+"\n");
						++i;
					}
				}
				// A die with no filled sides writes no ":" at all, so blank columns leave no entry
				// in the file.
				if (i!=0) out.write(":\n");
			}
			out.write("!\n");
			String[] ss=parent.getPaths();
			for(int n2=0;n2<ss.length;++n2)
			{
				out.write(ss[n2]+"\n");
			}
		} catch (IOException E) {
			JOptionPane.showMessageDialog(this, "Could not save: "+E.getMessage());
			return false;
		} catch (Exception E) {}
		return true;
	}

	/**
	 * Starts in Dice.saveRoot and appends ".dcs" by the same rule as saveADie. The chosen path
	 * becomes the frame's current name, the fields are written there, and the frame reloads only
	 * if the write succeeded.
	 */
	void saveName() {
		JFileChooser fileSaver=new JFileChooser(Dice.saveRoot);
		System.out.println(fileSaver);
		if (fileSaver==null) fileSaver=new JFileChooser(Dice.useRoot);
		DICEFileFilter filter=new DICEFileFilter();
		fileSaver.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileSaver.addChoosableFileFilter(filter);
		int returnVal=fileSaver.showSaveDialog(this);
		if (returnVal==JFileChooser.APPROVE_OPTION) {
			File fi=fileSaver.getSelectedFile();
			try {
				String name=fi.getName();
				String file=fi.getAbsolutePath();
				if (name.indexOf(".dcs")<1) {
					file+=".dcs";
				}
				Main.diceFrame.setFileName(file);
				fileNameBar.setText(file);
				if (acceptAll(file))
					Main.diceFrame.reset();
			} catch (Exception err) {};
		}
	}
}
