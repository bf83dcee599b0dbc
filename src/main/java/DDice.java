/*
 * Renders a Processing 3D scene in which up to six textured cubes fly in from far away while
 * spinning, then settle in a layout that depends on how many dice are loaded. setImages fills the
 * shared face textures and releases draw, which returns at once until then. Each frame, draw runs
 * update_frame a number of fixed steps, lights and scales the scene to the window, and calls
 * TexturedCube. TexturedCube asks drawDice for each die's offsets, then places and rotates the die
 * from its spin, distance and chosen side, and draws every face as four textured quads. initDice,
 * called from setup and when space is released, starts a new throw; a typed Escape closes the
 * window.
 */
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import processing.core.PApplet;
import processing.core.PImage;

public class DDice extends PApplet {
	/**
	 * When above 0, this replaces the screen height in setup and the sketch height in draw; at 0
	 * the full screen height is used.
	 */
	int forceHeight		= 0;

	/**
	 * Face images per die, with row as die and column as face; static, so every DDice instance
	 * draws the set last given to setImages.
	 */
	static PImage[][] tex = new PImage[6][6];

	float rotx = PI / 4;
	float roty = PI / 4;


	int xsize = 324;
	int ysize = 558;
	PImage[][] mytex = new PImage[6][6];

	static boolean started = false;

	MyTimer averageTimer = new MyTimer();
	double currentTime = System.currentTimeMillis();
	final int MAX_DICE = 10;

	/**
	 * Per-die motion state indexed 0..MAX_DICE-1; update_frame and initDice cover all ten slots,
	 * though only the first diceCount are drawn.
	 */
	double[] diceDistance = new double[MAX_DICE];
	double[] diceSpin = new double[MAX_DICE];
	double[] diceXspin = new double[MAX_DICE];
	double[] diceZspin = new double[MAX_DICE];
	double[] xoffsets = new double[MAX_DICE];
	double[] yoffsets = new double[MAX_DICE];

	/**
	 * diceTimer counts update steps since the last throw; diceSide picks one of six fixed
	 * orientations, and lastdiceSide holds the side that the next throw must avoid.
	 */
	int[] diceTimer = new int[MAX_DICE];
	int[] diceSide = new int[MAX_DICE];
	int[] lastdiceSide = new int[MAX_DICE];

	/**
	 * Set by setImages to the last row index holding any image plus one, so it is at most 6.
	 */
	static int diceCount	= 1;

	public DDice() {
	}

	public DDice(int x, int y) {
	}
    public void keyPressed() {
        // Clearing the key stops Processing's default Escape handling, which would exit the
        // sketch.
        if ( keyCode == ESC || key == ESC ) {
            keyCode = 0;
            key = 0;
        }
    }
    public void keyReleased() {
        if (keyCode == 32 || key == ' ' ) {
            initDice();
        }
        if ( keyCode == ESC || key == ESC )  {
            keyCode = 0;
            key = 0;
        }
    }
    public void keyTyped() {
        if ( keyCode == ESC || key == ESC ) {
            keyCode = 0;
            key = 0;
            // Closes the window holding this sketch, then Dice.clear hides the static sketch and
            // disposes its frame.
            SwingUtilities.getWindowAncestor(this).dispose();
    		Dice.clear();
        }
    }

    public void setMySize(int a, int b) {
    	xsize = a;
    	ysize = b;
    }
    public void setup() {
      int windowWidth = (int)Toolkit.getDefaultToolkit().getScreenSize().getWidth();
      int windowHeight = (int)Toolkit.getDefaultToolkit().getScreenSize().getHeight();
      if (forceHeight > 0) {
          windowHeight = forceHeight;
      }
      if (Main.OPENGL)
    	  size(windowWidth, windowHeight, PApplet.OPENGL);
      else
    	  size(windowWidth, windowHeight, PApplet.P3D);
	  // texture coordinates are given in the range 0..1
	  textureMode(NORMAL);
	  initDice();
	  
      // Focus is requested again after 1.2 s so key events reach the sketch once its window is up.
      // The timer's thread ends once the task has run.
      final Timer focusTimer = new Timer();
      focusTimer.schedule(new TimerTask() {
          public void run() {
              requestFocusInWindow();
              requestFocus();
              focusTimer.cancel();
          }
      }, 1200); // delay in milliseconds
      requestFocusInWindow();
      requestFocus();
    }
    
    public void setImages (BufferedImage[][] images) {
    	for (int i = 0; i < 6; i++) {
    		for (int j =0; j < 6; j++) {
    			tex[i][j] = null;
    			// A row with empty cells keeps null there, and diceCount is still raised for it when
    			// any cell in the row is set; the caller's array is emptied as it is read.
    			if (images[i][j] != null) {
    				diceCount = i + 1;
    				tex[i][j] = new PImage(images[i][j]);
    			}
    			images[i][j] = null;
    		}
    	}
    	// Releases draw, which skips every frame, background included, until this is set.
    	started = true;
    }
  public void draw() {
	    
	  if (!started)
		  return;
	  
    double time = System.currentTimeMillis();
    double deltaTime = time - currentTime;
    currentTime = time;

    double fps = averageTimer.updateAverage(deltaTime);
    // For example, a value of 16 from updateAverage gives 0.016, so the loop below runs
    // update_frame about four times; longer frames run more steps.
    double fpsTimer = fps / 1000;

    background(0x4040F0);
    noStroke();
    // advance the simulation in fixed steps of 4 ms
    for (;fpsTimer > 0; fpsTimer -= 0.004)
      update_frame();


    ambientLight(55, 55, 55);

    directionalLight(250, 252, 255, -5, -5, -100);
    if (forceHeight > 0) {
        height = forceHeight;
    }

    translate(width/2f, height/2f, -110);


    // On a 1920x1080 screen 1920 is not below 1404, so 1080 is kept and the scale is
    // (94*1080+21000)/2000 = 61.26; at 1280x1024 the width limits it to about 984.6, giving about
    // 56.8.
    float scalefactor = height;
    if (width < scalefactor * 1.3)
    	scalefactor = width / 1.3f;
    scale((94 * scalefactor + 21000) / 2000);

    TexturedCube(tex);
  }
  
  public void TexturedCube(PImage[][] textures) {  // Textured Cube
	  // Stops at the first die whose first face image is null, so later dice are not drawn even if
	  // counted.
	  for (int a = 0; a < diceCount; a++) {
		  if (textures[a][0] == null)
			  break;
		  beginShape(QUAD);
		  int r = 255; int b = 255; int g = 255;
		  // Resulting tints: die 0 (255,255,255), 1 (255,138,138), 2 (255,255,138), 3 overridden
		  // to (240,60,245), 4 (138,255,138), 5 overridden to (255,138,255).
		  if (a > 2)
			  r = 138;
		      if (((a & 1) == 1))
		    	  g = 138;
		      if (a % 3 > 0)
		    	  b = 138;
		      if (a==5) {
		    	  b = 255;
		    	  r = 255;
		      }
		      if (a==3) {
		    	  b = 245;
		    	  r = 240;
		    	  g = 60;
		      }
		  tint(color(r, g, b));
		    pushMatrix();
		    // drawDice fills xoffsets and yoffsets for this die before they are read just below.
		    drawDice(a);
		    float xmod = (float)xoffsets[a] / 3;
		    float ymod = (float)yoffsets[a] / 4;
		    xmod = (float) (xmod - 2.75);
		    ymod = (float) (ymod - 1.35);
		    float zmod = 6.25f;
		    // These tweaks add up by dice count: a single settled die gets x = 0/3 - 2.75 + 1.25 +
		    // 1.5 = 0 and y = -1.35 + 1.15 + 0.05 = -0.15 at depth 8.6; two dice sit at x -1.35
		    // and about 1.32.
		    if (diceCount < 4) {
		    	ymod = ymod + 1.15f;
		    	zmod = 6.35f;
		    }
		    if (diceCount < 3) {
		    	xmod = (float) (xmod + 1.25);
		    	zmod = 7.6f;
		    }
		    if (diceCount == 2) {
		    	xmod = (float) (xmod + .15);
		    	ymod = ymod + 0.1f;
		    }
		    if (diceCount == 1) {
		    	xmod = (float) (xmod + 1.5);
		    	ymod = ymod + 0.05f;
		    	zmod = 8.6f;
		    }
		    if (diceCount == 4) {
		    	xmod = (float) (xmod + 1.25);
		    	zmod = 6.75f;
		    	if (a > 1)
		    		ymod = ymod + 0.4f;
		    }
		    translate(xmod, ymod, zmod);
		    
		    roty = (float)diceXspin[a];
		    rotx = (float)diceSpin[a];
		    float rotz = (float)diceZspin[a];
		    float distance = (float)diceDistance[a];
		    
		    // distance starts at -3200, so the die begins at z -316 and approaches 4 as distance
		    // decays toward 0.
		    translate(0, 0, distance / 10 + 4);
		    // Fixed extra rotation per side; once the spins have shrunk, these alone set the die's
		    // resting orientation.
		    float[] rotxmod = {PI / 2,PI,0,0,-PI / 2,PI / 2};
		    float[] rotymod = {PI,0,PI / 2,0,-PI / 2,0};
		    float[] rotzmod = {PI,-PI / 2,0,PI,-PI,PI / 2};
		    int listnum = diceSide[a];
		    rotx += rotxmod[listnum];
		    roty += rotymod[listnum];
		    rotz += rotzmod[listnum];
		    rotateX( rotx );
		    rotateY( roty );
		    rotateZ( rotz );
		    int xshift = 0 ;
		    // per face: start corner (x, y, z), the two axes spanning the face, and the edge length
			int[][] savedVals = {{-1,-1,-1,0,2,2,}, {-1,-1,-1,1,0,2},{-1,-1,-1,2,1,2}, {1,1,1,0,1,-2}, {1,1,1,2,0,-2}, {1,1,1,1,2,-2}};
			// Each face is 2 units square, split into four 1x1 quads, each mapped to one quarter
			// of the texture in 0..1 coordinates. For face 0, starting at (-1,-1,-1) and stepping
			// x then z by 1, the first quad runs (-1,-1,-1), (0,-1,-1), (0,-1,0), (-1,-1,0) with
			// texture coordinates (0,0) to (0.5,0.5), on the y = -1 side.
			for (int i = 0; i < 6; i++) {
					beginShape(QUAD);
					texture(textures[a][i]);
					
					int[] coords = new int[3];
				    int c1 = savedVals[i][3];
					int c2 = savedVals[i][4];
					coords[0] = savedVals[i][0];
					coords[1] = savedVals[i][1];
					coords[2] = savedVals[i][2];
					vertex(xshift + coords[0], coords[1], coords[2], 0, 0);
					coords[c1] = coords[c1] + savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 0.5f, 0);
					coords[c2] = coords[c2] + savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 0.5f, 0.5f);
					coords[c1] = coords[c1] - savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 0, 0.5f);
				
					// Each quarter restarts from the face's start corner, so its position depends
					// only on the steps added after the reset.
					coords[0] = savedVals[i][0];
					coords[1] = savedVals[i][1];
					coords[2] = savedVals[i][2];
					coords[c1] = coords[c1] + savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 0.5f, 0);
					coords[c1] = coords[c1] + savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 1, 0);
					coords[c2] = coords[c2] + savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 1, 0.5f);
					coords[c1] = coords[c1] - savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 0.5f, 0.5f);
				
					coords[0] = savedVals[i][0];
					coords[1] = savedVals[i][1];
					coords[2] = savedVals[i][2];
					coords[c2] = coords[c2] + savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 0, 0.5f);
					coords[c1] = coords[c1] + savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 0.5f, 0.5f);
					coords[c2] = coords[c2] + savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 0.5f, 1);
					coords[c1] = coords[c1] - savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 0, 1);
				
					coords[0] = savedVals[i][0];
					coords[1] = savedVals[i][1];
					coords[2] = savedVals[i][2];
					coords[c1] = coords[c1] + savedVals[i][5] / 2;
					coords[c2] = coords[c2] + savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 0.5f, 0.5f);
					coords[c1] = coords[c1] + savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 1, 0.5f);
					coords[c2] = coords[c2] + savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 1, 1);
					coords[c1] = coords[c1] - savedVals[i][5] / 2;
					vertex(xshift + coords[0], coords[1], coords[2], 0.5f, 1);
					endShape();
			}

		  popMatrix();
	  }
  }

  public void mouseDragged() {
    // Dragging the mouse adjusts the rotation angles.
    float speed = 0.01f;
    rotx += (pmouseY - mouseY) * speed;
    roty += (mouseX - pmouseX) * speed;
  }


  public static void main(String args[]) {
    PApplet.main(new String[] { "--bgcolor=#F0F0F0", "DDice" });
  }


  void update_frame() {
    for (int i = 0; i < MAX_DICE; i++) {
      diceTimer[i]++;
      // Die i starts to settle only after i * 96 steps, about i * 0.38 s, so the dice land one
      // after another.
      if (diceTimer[i] > i * 96) 
    	  diceDistance[i] = diceDistance[i] * 0.986f;
      // Spins decay only while the die is still farther than 0.007 from rest. Decaying from -3200
      // by 0.986 per step takes about 924 steps, roughly 3.7 s, and by then 0.9905 per step has
      // cut the spins to about 0.015% of their start; after that they stay fixed.
      if (diceTimer[i] > i * 96 && diceDistance[i] < -0.007) {
        diceSpin[i] *= 0.9905f;
        diceXspin[i] *= 0.9905f;
        diceZspin[i] *= 0.9905f;
      }
    }
  }

  // Put initial values in the dice
  void initDice() {
    for (int i = 0; i < MAX_DICE; i++) {
        // Starting spins in radians: about 25..40 for diceSpin, 15..30 for diceZspin, and
        // 15.35..27.95 for diceXspin after the added 0.35.
        diceSpin[i] = 25 + Math.random() * 15;
        diceDistance[i] = -3200;
        diceZspin[i] = 15 + Math.random() * 15;
        diceXspin[i] = 15+ Math.random() * 12.6f;
        diceXspin[i] += 0.35f;
	      // lastdiceSide is updated only once a die has run more than 10 steps, so a throw
	      // repeated within that span still avoids the older side; on the first throw it is 0, so
	      // side 0 is not chosen then.
	      if (diceTimer[i] > 10)
	    	  lastdiceSide[i] = diceSide[i];
      diceSide[i] = (int) (Math.random() * 6);
      while (diceSide[i] == lastdiceSide[i])
    	  diceSide[i] = (int) (Math.random() * 6);
      diceTimer[i] = 0;
    }
  }

  // compute the offsets of a particular die
  void drawDice(int die) {
	  // Set the positions of our dice. This is called once per die. 
	  double angle = diceSpin[die];
	  double yshift;
	  double xshift;

	  // Dice go in rows of three, or rows of two with four dice, 8 units apart once settled; the
	  // spacing grows with the spin, so a spin of 24 doubles it to 16.
	  if (diceCount == 4) {
		  if (die < 2) {
			  xshift = -(8 * die * (1 + angle / 24));
			  yshift = 0; 
		  }
		  else {
			  xshift = -(8 * (die-2) * (1 + angle / 24));
			  yshift = -8.5; 
		  }
	  }
	  else {
		  if (die<3) {
			  xshift = -(8 * die * (1 + angle / 24));
			  yshift = 0; 
		  }
		  else {
			  xshift = -(8 * (die-3) * (1 + angle / 24));
			  yshift = -10; 
		  }
	  }
	  // With five dice, the second row of two is shifted by half a spacing (4) so it sits centered
	  // under the three above.
	  if (diceCount == 5 && die > 2) {
		  xshift = -((4 + 8 * (die-3)) * (1 + angle / 24));
		  yshift = -10; 
	  }
	  // The signs are flipped, so the second row gets a yoffsets of 10, or 8.5 with four dice,
	  // which TexturedCube divides by 4.
	  xoffsets[die] = -xshift;
	  yoffsets[die] = -yshift;
  }
}
