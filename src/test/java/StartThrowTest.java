/*
 * Checks startup from the default file, the non-OpenGL applet entry, tile drawing, the roll and
 * frame averaging. Tests set the static Main.OPENGL flag themselves, because TWriter's tile width
 * depends on it: 256 with the flag, 192 without.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

import org.junit.Test;

/**
 * Jobs 1-3 and the parts of job 11 that need no OpenGL. Runs in target/work.
 */
public class StartThrowTest {

	/** Writes text to a file in the working folder and gives its absolute path. */
	static String write(String name, String text) throws IOException {
		File f = new File(name);
		// A relative name resolves against the working folder.
		Files.writeString(f.toPath(), text);
		return f.getAbsolutePath();
	}

	/**
	 * Each array becomes one die's word list.
	 */
	static Vector<Vector<String>> words(String[]... dice) {
		Vector<Vector<String>> all = new Vector<Vector<String>>();
		for (String[] die : dice)
			all.add(new Vector<String>(Arrays.asList(die)));
		return all;
	}

	@Test
	public void mainShowsTheSetNamedInDefaultInf() throws Exception {
		String set = write("start.dcs", "chat\nchien\n:\nun\n:\n");
		write(Dice.defFile, set + "\n");
		// main reads the path in defFile and opens that set.
		Main.main(null);
		Dice dice = Dice.mainDice;
		assertArrayEquals(new String[] {"chat", "chien", "", "", "", ""}, dice.oneDie[0].wordsToUse);
		assertEquals("un", dice.oneDie[1].wordsToUse[0]);
		assertEquals("", dice.oneDie[5].wordsToUse[0]);
		// The set path shows as the title of the panel's outer border.
		assertEquals(set, ((TitledBorder) ((CompoundBorder) dice.getBorder()).getOutsideBorder()).getTitle());
		// The window is disposed so later tests do not find it among the open windows.
		SwingUtilities.getWindowAncestor(Main.diceFrame).dispose();
	}

	@Test
	public void diceMainStartsTheNonOpenGLVariant() {
		Vector<Vector<String>> one = words(new String[] {"chat"});
		// The first writer still sees the flag and draws 256-wide tiles; building DiceMain clears
		// it, and the next writer draws 192.
		Main.OPENGL = true;
		assertEquals(256, new TWriter(one).getImages()[0][0].getWidth());
		DiceMain applet = new DiceMain();
		assertFalse(Main.OPENGL);
		assertTrue(SwingUtilities.isDescendingFrom(Main.diceFrame, applet));
		assertEquals(192, new TWriter(one).getImages()[0][0].getWidth());
		Main.OPENGL = true;
		DiceMain.main(null);
		assertFalse(Main.OPENGL);
		SwingUtilities.getWindowAncestor(Main.diceFrame).dispose();
	}

	/** Height of the band of rows holding dark (text) pixels. */
	static int textHeight(BufferedImage tile) {
		// Pixels whose low (blue) byte is under 60 count as dark. On a tile with none, top and
		// bottom stay -1, and the height is 0.
		int top = -1, bottom = -1;
		for (int y = 0; y < tile.getHeight(); y++)
			for (int x = 0; x < tile.getWidth(); x++)
				if ((tile.getRGB(x, y) & 0xff) < 60) {
					if (top < 0) top = y;
					bottom = y;
				}
		return bottom - top;
	}

	@Test
	public void throwMakesTilesAndRollsTheDiceOneAfterAnother() {
		Main.OPENGL = false;
		TWriter writer = new TWriter(words(new String[] {"chat", "gros\\chien"},
				new String[] {"", ""}, new String[] {"un"}));
		assertNotNull(writer.woodImage);
		BufferedImage[][] tiles = writer.getImages();
		assertEquals(192, tiles[0][0].getWidth());
		// The two-part word has to draw a text band over 1.5 times that of chat; for example, a
		// 20-row band needs more than 30 rows.
		assertTrue(textHeight(tiles[0][1]) > textHeight(tiles[0][0]) * 3 / 2);
		assertNotNull(tiles[1][0]);
		assertNull(tiles[2][0]);

		DDice dice = new DDice();
		dice.setImages(tiles);
		// Two dice count here, matching the two whose first tile is set.
		assertEquals(2, DDice.diceCount);
		assertNotNull(DDice.tex[0][1]);

		for (int i = 0; i < dice.MAX_DICE; i++) {
			dice.diceSide[i] = i % 6;
			// initDice has to give every die a side that differs from the one it had before.
			dice.diceTimer[i] = 11;
		}
		int[] last = dice.diceSide.clone();
		dice.initDice();
		for (int i = 0; i < dice.MAX_DICE; i++)
			assertNotEquals(last[i], dice.diceSide[i]);

		// After 90 frames die 1 has reached -3200 while die 0 is still short of it, so the dice
		// move one after another.
		for (int n = 0; n < 90; n++)
			dice.update_frame();
		assertTrue(dice.diceDistance[0] > -3200);
		assertEquals(-3200, dice.diceDistance[1], 0);

		MyTimer timer = new MyTimer();
		for (int n = 0; n < 7; n++)
			timer.updateAverage(20);
		// Seven frames of 20 and one of 100 fill all eight slots: 240 / 8 = 30.
		assertEquals(30, timer.updateAverage(100), 1e-9);
	}
}
