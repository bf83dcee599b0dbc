/*
 * Draws each non-empty string from a list of word rows onto a square wood-textured tile, and keeps
 * the tiles in a 6x6 array that getImages returns. The constructor loads the texture and creates
 * an off-screen image compatible with the default screen. It then fills the array at once through
 * makeFiles. Every tile is drawn through the shared g2d into the shared bufferedImage, so
 * setupImage must run before drawing. writePic then swaps in a fresh image so that stored tiles
 * are not painted over.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

class TWriter
{
	Vector<Vector<String>> allWords;
	static RenderingHints hints1;
	Image woodImage;
	GraphicsConfiguration config;
	GraphicsEnvironment env;
	GraphicsDevice device;
	/**
	 * Indexed by rank and then by column position within the row; it holds at most six by six
	 * tiles.
	 */
	BufferedImage[][] imageStore = new BufferedImage[6][6];
	int width = 192, height = 192;
	BufferedImage bufferedImage;
	int wordwidth = width + 1, wordheight = 0, y = 0;
	Graphics2D g2d;
	Font myFont;
	FontMetrics fontMetrics;

	TWriter(Vector<Vector<String>> allWords)
	{
		if (Main.OPENGL) {
			width = 256;
			height = width;
		}
		this.allWords = allWords;
		woodImage = loadImage("wood1.png");
		env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		device = env.getDefaultScreenDevice();
		config = device.getDefaultConfiguration();
		bufferedImage = config.createCompatibleImage(width, height);
		makeFiles();
	} 
	
	public Image loadImageSync(String filename) {
		return loadImage(filename);
	}
	
	public Image loadImage(String filename)
	{
		Image img = null;
		try (InputStream in = getClass().getResourceAsStream(filename);
			BufferedInputStream bin = new BufferedInputStream(in))
		{
			byte[] buffer = new byte[in.available()];

			int nRead;

			nRead=bin.read(buffer, 0, in.available());

			img = Toolkit.getDefaultToolkit().createImage(buffer, 0, nRead);
		}
		catch (Exception e)
		{}
		ImageIcon ctrlImg;
		if (img != null)
		{
			// ImageIcon waits for the image data to finish loading, so the returned image already
			// has its size.
			ctrlImg = new ImageIcon(img);
			return ctrlImg.getImage();
		}else
		return null;
	}

	public void makeFiles()
	{
		int rank = 0, i ,j = 0, cnt;
		setupImage();
		for (i = 0; i < 6; i++)
			for (j = 0; j < 6; j++)
				imageStore[i][j] = null;
		// Only rows with a non-empty word advance rank, so rows [a,b], [], [c] land in ranks 0 and
		// 1. Each word keeps its own index in the row as its column, and blank entries leave null
		// slots.
		for (i = 0; i < allWords.size(); i++)
		{
			cnt = 0;
			for (j = 0; j < allWords.get(i).size(); j++)
			{
				String word = allWords.get(i).get(j);
				if (!word.equals("")) 
				{
					cnt++;
					writePic(word, rank, j);
				}
			}
			// only rows that produced at least one image take up a rank
			if (cnt > 0)
				rank++;
		}
	}

	void writePic(String word, int rank, int file)
	{
		imageStore[rank][file] = newCreateImage(word);
		// The finished tile is now owned by imageStore, so drawing moves to a fresh image and
		// graphics context.
		g2d.dispose();
		bufferedImage = config.createCompatibleImage(width, height);
		setupImage();
	}
	public BufferedImage[][] getImages()
	{
		return imageStore;
		
	}
	/**
	 * The unused last parameter only selects this overload, which saves the tile to disk instead
	 * of the array. For example, rank 1 and file 2 give "png\t12.png".
	 */
	void writePic(String word, int rank, int file, int dummy)
	{
		BufferedImage buffimage = newCreateImage(word);
		try
		{
			String filename;
			filename = "png\\t" + rank + file + ".png";

			ImageIO.write(buffimage, "png", new File(filename)); 
		}
		catch(IOException e)
						{}
	}


	public void setupImage()
	{
		g2d = bufferedImage.createGraphics();
		g2d.drawImage(woodImage, 0,0,width,height, null);
		hints1 = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                                    RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHints( hints1 );

		

	}

	public BufferedImage newCreateImage(String word)
	{
		int fontSize = 65, i;
		int x = -1, y = 0, sw1 = 0, sw2 = 0;
		int swidth = width + 1;
		String word1 = word, word2 = null;


		// a backslash splits the text into two lines
		i = word.indexOf("\\");
		// A backslash at index 0 gives i == 0, so the text is not split.
		if (i > 0)
		{
			word1 = word.substring(0, i);
			word2 = word.substring(i+1);
		}
		if (word2 == null)
		{
			// Font sizes go 63, 61, and so on, until the text fits within 15/16 of the tile (180
			// pixels at width 192). The loop stops before any size below 12, which keeps the last
			// metrics and y.
			while (swidth > ((width * 15) / 16))
			{
				fontSize -= 2;
				
				if (fontSize < 12)
					break;	

				myFont = new Font("Comic Sans MS", Font.PLAIN, fontSize);
				
				g2d.setFont(myFont);
				fontMetrics = g2d.getFontMetrics();
				swidth = sw1 = fontMetrics.stringWidth(word1);
				// The baseline sits a quarter of the ascent below centre, which roughly centres
				// the glyphs vertically.
				y = (height / 2) + (fontMetrics.getAscent() / 4);
			}
			x = (width - swidth) / 2;
			g2d.setColor(new Color (183, 135,85));
			// The brown fill sits under any transparent parts of the texture.
			g2d.fillRect(0, 0, width, height);
			g2d.drawImage(woodImage, 0,0,width,height, null);
			g2d.setRenderingHints( hints1 );	
			g2d.setColor(Color.black);
			g2d.drawString(word1, x, y);
			return bufferedImage;
		}
		while (swidth > ((width * 15) / 16))
		{
			fontSize -= 2;
			
			if (fontSize < 12)
				break;	

			myFont = new Font("Comic Sans MS", Font.PLAIN, fontSize);
			g2d.setFont(myFont);
			fontMetrics = g2d.getFontMetrics();
			swidth = sw1 = fontMetrics.stringWidth(word1);
			if ((sw2 = fontMetrics.stringWidth(word2)) > sw1)
				swidth = sw2;
			// The first line's baseline sits above centre, and the second is placed one ascent
			// plus 10 pixels lower.
			y = (height / 2) - (fontMetrics.getAscent() / 4) - 5;
		}
		// Each line is centred by its own width.
		x = (width - sw1) / 2;
		g2d.setColor(new Color (183, 135,85));
		g2d.fillRect(0, 0, width, height);
		g2d.drawImage(woodImage, 0,0,width,height, null);
		g2d.setRenderingHints( hints1 );
		g2d.setColor(Color.black);
		g2d.drawString(word1, x, y);
		x = (width - sw2) / 2;
		y += fontMetrics.getAscent() + 10;
		g2d.drawString(word2, x, y);
		return bufferedImage;

		
	}
}
