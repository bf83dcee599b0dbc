import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Chooser filter for dice sets: shows folders and files ending in ext, Dice.diceExt here.
 */
public class DICEFileFilter extends FileFilter {
	String ext=Dice.diceExt;

	public boolean accept(File f) {
		// Folders must pass, or the chooser could not be navigated into them.
		return f.isDirectory() || f.getName().endsWith(ext);
	}

	public String getDescription() {
		return "*"+ext;
	}
}
