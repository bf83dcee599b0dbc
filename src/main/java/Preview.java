/*
 * Accessory panel for a JFileChooser that shows the text of the selected file in a 7-row by
 * 21-column area. It registers with the chooser in its constructor and reloads the area whenever a
 * property change reports a newly selected file.
 */
import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.text.JTextComponent;

public class Preview extends JPanel  implements PropertyChangeListener {
	JLabel label1=new JLabel("Preview");
	JTextArea text1=new JTextArea(7,21);
	JPanel previewPanel=new JPanel();
	public Preview(JFileChooser fc) {
		fc.addPropertyChangeListener(this);
		setBorder(new BevelBorder(BevelBorder.LOWERED));
		previewPanel.setLayout(new BorderLayout());
		previewPanel.add(label1,BorderLayout.NORTH);
		previewPanel.add(text1,BorderLayout.CENTER);
		add(previewPanel);
		setVisible(true);
	}

	/**
	 * read replaces the area's content with the file's text; an unreadable file leaves the area
	 * empty, since propertyChange clears it first.
	 */
	void readin(File f, JTextComponent jp) {
		try (FileReader fr=new FileReader(f)) {
			jp.read(fr,null);
		} catch (IOException e) {}
	}

	public void propertyChange(PropertyChangeEvent e) {
		String s=e.getPropertyName();
		// Every property change clears the preview, so it also empties when the chooser changes
		// directory.
		text1.setText("");
        if (s==JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) {
			text1.setText("");
            // A null new value means the selection was cleared, and the area stays empty.
            if (e.getNewValue() != null) {
                readin((File)e.getNewValue(),text1);
            }
        }
    }
}   // end Preview
