/**
 * Chooser filter for die presets: folders and files ending in Dice.sDiceExt.
 */
public class DICE1FileFilter extends DICEFileFilter {
	public DICE1FileFilter() {
		// Only the extension differs; accept and description come from the parent.
		ext=Dice.sDiceExt;
	}
}
