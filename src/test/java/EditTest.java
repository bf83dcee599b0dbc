/*
 * Drives the program's Swing panel and edit dialog through button clicks, then checks the files
 * written and the word lists held in the static Dice.mainDice and Main.diceFrame. Most tests first
 * open a set with start; files land in the working folder through StartThrowTest.write. A click
 * that opens a modal chooser or message goes through answer. answer starts its polling thread
 * before clicking, because the click blocks the test thread until that dialog closes.
 */
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.Test;

/**
 * Jobs 4-10. The modal choosers are answered from another thread. Runs in target/work.
 */
public class EditTest {

	static String read(String name) throws Exception {
		// Whole-file contents are compared, so a trailing newline counts.
		return Files.readString(Path.of(name));
	}

	/** Starts the program's panel on a new set holding the given text. */
	static void start(String text) throws Exception {
		// The path handed to the frame is absolute, since write returns one.
		new DiceFrame(StartThrowTest.write("current.dcs", text));
	}

	/**
	 * Clicks the button on the event thread and approves the file chooser that it shows, with f
	 * selected; with f null, closes the message that it shows. Shown from the event thread, the
	 * modal dialog takes the answer only once it waits for one.
	 */
	static void answer(File f, AbstractButton button) throws Exception {
		// The watcher polls every 20 ms for up to 500 rounds, about ten seconds. If no matching
		// dialog shows by then, it ends without answering.
		new Thread(() -> {
			for (int i = 0; i < 500; i++) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						// The chooser or option pane is taken to be the dialog's first content
						// component; a dialog built otherwise is skipped.
						Object pane = ((JDialog) w).getContentPane().getComponent(0);
						if (f != null && pane instanceof JFileChooser chooser) {
							// The answer is queued on the event thread, which the modal dialog
							// keeps pumping while doClick is blocked, so it runs even though the
							// click has not returned.
							SwingUtilities.invokeLater(() -> {
								chooser.setSelectedFile(f);
								chooser.approveSelection();
							});
							// Only the first matching dialog is answered; the thread stops after
							// that.
							return;
						}
						if (f == null && pane instanceof JOptionPane message) {
							// Setting the pane's value closes the dialog it sits in, releasing the
							// blocked click.
							SwingUtilities.invokeLater(() -> message.setValue(JOptionPane.OK_OPTION));
							return;
						}
					}
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					// Interruption ends the polling with no answer given.
					return;
				}
			}
		}).start();
		// invokeAndWait holds the test thread until the click, and any modal dialog it raised,
		// finishes, so the following assertions see its result.
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** Clicks Edit Dice and gives the dialog it opened. */
	static EditWords openEditor() {
		// Clicked on the test thread with no answering thread, so the editor has to open without
		// blocking here.
		Dice.mainDice.changeButton.doClick();
		// Matching on the very same allWords object picks the editor of the current set, not one
		// left showing by an earlier test.
		for (Window w : Window.getWindows())
			if (w instanceof EditWords && w.isShowing() && ((EditWords) w).allWords == Dice.mainDice.allWords)
				return (EditWords) w;
		throw new AssertionError("no edit dialog");
	}

	@Test
	public void loadFileReadsTheSetAndRemembersIt() throws Exception {
		start("x\n:\n");
		// The set holds two dice, then the "!" line and six paths. Loading pads to six dice of six
		// sides: die 5 becomes six empty strings, and the lines after "!" become storePaths.
		String set = StartThrowTest.write("open.dcs", "chat\nchien\n:\nun\n:\n!\n/a\n/b\n/c\n/d\n/e\n/f\n");
		answer(new File(set), Dice.mainDice.loadButton);
		Dice dice = Dice.mainDice;
		assertEquals(6, dice.allWords.size());
		assertEquals(Arrays.asList("chat", "chien"), dice.allWords.get(0));
		assertEquals(Arrays.asList("un"), dice.allWords.get(1));
		assertEquals(Arrays.asList("", "", "", "", "", ""), dice.allWords.get(5));
		assertArrayEquals(new String[] {"/a", "/b", "/c", "/d", "/e", "/f"}, DiceFrame.storePaths);
		// The loaded path becomes the new default, stored with a trailing newline.
		assertEquals(set + "\n", read(Dice.defFile));
	}

	@Test
	public void acceptKeepsEveryWordOnAFreshStartAndAfterReopening() throws Exception {
		String set = new File("fresh.dcs").getAbsolutePath();
		// The set file is removed so the frame starts on a name with no file behind it.
		new File(set).delete();
		StartThrowTest.write(Dice.defFile, set + "\n");
		new DiceFrame();
		EditWords editor = openEditor();
		editor.allSides.get(0).get(0).setText("chat");
		editor.allSides.get(0).get(1).setText("chien");
		editor.acceptButton.doClick();
		String saved = read(set);
		assertTrue(saved, saved.startsWith("chat\nchien\n:\n!\n"));
		// Ten lines: chat, chien, ":", "!" and six path lines.
		assertEquals(10, saved.split("\n").length);
		assertEquals("chat", Dice.mainDice.oneDie[0].wordsToUse[0]);

		// the set now has its six folders, so reopening it makes no choosers
		new DiceFrame();
		// Accepting again with no edits has to rewrite the same content.
		openEditor().acceptButton.doClick();
		assertEquals(saved, read(set));
	}

	@Test
	public void acceptThatCannotWriteTellsAndKeepsTheDialogOpen() throws Exception {
		// The folder does not exist, so saving this set fails.
		new DiceFrame(new File("missing/set.dcs").getAbsolutePath());
		EditWords editor = openEditor();
		editor.allSides.get(0).get(0).setText("chat");
		// A null file answers the error message instead of a chooser.
		answer(null, editor.acceptButton);
		assertTrue(editor.isShowing());
		// A failed save leaves the die's words as they were.
		assertEquals("", Dice.mainDice.oneDie[0].wordsToUse[0]);
		editor.dispose();
	}

	@Test
	public void saveAsNewFileAddsDcsAndMakesItCurrent() throws Exception {
		start("chat\n:\n");
		EditWords editor = openEditor();
		// The name is given without an extension; the saved file is expected as new.dcs.
		answer(new File("new"), editor.newButton);
		String file = new File("new.dcs").getAbsolutePath();
		assertTrue(read(file).startsWith("chat\n:\n!\n"));
		assertEquals(file, Main.diceFrame.getFileName());
		assertEquals(file + "\n", read(Dice.defFile));
		assertEquals("chat", Dice.mainDice.oneDie[0].wordsToUse[0]);
		editor.dispose();
	}

	@Test
	public void presetsSaveSixLinesAndLoadIntoADie() throws Exception {
		start("rouge\nbleu\n:\nun\n:\n");
		new File("colours.dic").delete();
		EditWords editor = openEditor();
		answer(new File("colours"), editor.saveButtons.get(0));
		// A preset is one line per side of die 0: rouge, bleu, then four empty lines.
		assertEquals("rouge\nbleu\n\n\n\n\n", read("colours.dic"));

		// The preset is loaded into editor die 2, filling its text fields.
		answer(new File("colours.dic"), editor.loadButtons.get(2));
		assertEquals("bleu", editor.allSides.get(2).get(1).getText());
		editor.clearButtons.get(2).doClick();
		assertEquals("", editor.allSides.get(2).get(1).getText());
		editor.dispose();

		NewDie die = Dice.mainDice.oneDie[1];
		// Loading through the die's own button updates both the die and entry 1 of allWords.
		answer(new File("colours.dic"), die.chButton);
		assertEquals("rouge", die.wordsToUse[0]);
		assertEquals(Arrays.asList("rouge", "bleu", "", "", "", ""), Dice.mainDice.allWords.get(1));

		// a preset shorter than six lines leaves the other sides empty
		answer(new File(StartThrowTest.write("short.dic", "vert\n")), die.chButton);
		assertArrayEquals(new String[] {"vert", "", "", "", "", ""}, die.wordsToUse);
	}

	@Test
	public void removeEmptiesAShortDieInTheViewAndForTheThrow() throws Exception {
		start("chat\n:\nchien\n:\nun\ndeux\n:\n");
		NewDie die = Dice.mainDice.oneDie[2];
		die.clearButton.doClick();
		assertArrayEquals(new String[] {"", "", "", "", "", ""}, die.wordsToUse);
		assertEquals(Arrays.asList("", "", "", "", "", ""), Dice.mainDice.allWords.get(2));
		// After clearing, the tile builder leaves the die's first tile null.
		assertNull(new TWriter(Dice.mainDice.allWords).getImages()[2][0]);
	}

	@Test
	public void dieChooserPreviewsTheSelectedFileAndFiltersPresets() throws Exception {
		start("chat\n:\n");
		JFileChooser chooser = DiceFrame.loadSaveDice[0];
		chooser.setSelectedFile(new File(StartThrowTest.write("p.dic", "un\ndeux\n")));
		assertEquals("un\ndeux\n", ((Preview) chooser.getAccessory()).text1.getText());
		// Filter 1 is the preset filter: folders and .dic files pass, set files do not.
		FileFilter presets = chooser.getChoosableFileFilters()[1];
		assertTrue(presets.accept(new File(".")) && presets.accept(new File("p.dic")));
		assertFalse(presets.accept(new File("p.dcs")));
	}
}
