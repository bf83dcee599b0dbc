/*
 * A JFrame whose only constructor takes the window title.
 */
import javax.swing.JFrame;

public class MyFrame extends JFrame {

    public MyFrame(String s) {
        super(s);
    }
}
