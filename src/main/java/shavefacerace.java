/*
 * A Processing sketch for a shaving game: a click on the credits card shows the title screen and
 * starts looping music, and a second click starts the race. The razor follows the mouse and
 * removes stubble near it, playing a random scratch sound. Clearing the last bristle stops the
 * clock, updates the best time and plays a fanfare. The mode integers decide in draw() what is
 * rendered each frame, and setup() must create the Minim instance before loadSounds() uses it.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.AudioSnippet;
import ddf.minim.Minim;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PImage;

public class shavefacerace extends PApplet {

Minim minim;
@Override
public void stop(){
   // Sounds are closed before Minim itself is stopped.
   closeSounds();
   minim.stop();
   super.stop();
}

int SAMPLECOUNT = 4;

AudioPlayer music;
AudioPlayer fanfare;
AudioSnippet scratch[] = new AudioSnippet[SAMPLECOUNT];



public void loadSounds() {

  for(int i = 0; i < SAMPLECOUNT; i++)
    scratch[i] = minim.loadSnippet("Shave_var"+ (1+(i%4)) + ".wav"); 
    

  music = minim.loadFile("bgmusic.wav");
  fanfare = minim.loadFile("victorysound.wav");
}

public void startMusic() {
   music.loop();
}

public void winMusic() {
  fanfare.rewind();
  fanfare.play();
}

public void scratch() {
    int r = (int) random(SAMPLECOUNT);
    
    AudioSnippet blip = scratch[r];
    // Pausing and rewinding first makes a snippet still playing from an earlier cut restart from
    // its beginning.
    blip.pause();
    blip.rewind();
    blip.play(); 
    
}

public void closeSounds() {
  for (int i = 0; i < SAMPLECOUNT; i++) {
    scratch[i].close();
    
  }
  music.close();
  fanfare.close();
}




int CARD = 1;
int TITLE_BEFORE = 2;
int PLAY = 3;
/**
 * This keeps Java's default of 0, which still differs from CARD, TITLE_BEFORE and PLAY.
 */
int TITLE_AFTER;

int gameMode = CARD;

PImage cardImage;

float starting;

Eye lefteye, righteye;
Razor razor;

public void setup() {
  size(500, 500);
  cardImage = loadImage("smallbill.jpg");
  smooth();
  lefteye = new Eye(150, 200);
  righteye = new Eye(350, 200);
  razor = new Razor(); 
  noCursor();
  
  doBristles();
  
  minim = new Minim(this);
  loadSounds();
  
}

public void draw() {
  if (gameMode == CARD)
    drawCard();
  // The title screens draw the face underneath, but only PLAY moves the razor or cuts.
  if (gameMode == TITLE_BEFORE || gameMode == TITLE_AFTER) {
    play();
    drawTitle();
  }
  if (gameMode == PLAY)
    play();
}

public void mousePressed() {
  if (gameMode == CARD) {
    gameMode = TITLE_BEFORE;
    startMusic();
  } else if (gameMode == TITLE_BEFORE || gameMode == TITLE_AFTER) {
    // Clicks during PLAY do nothing.
    startGame();
  }
}


ArrayList<Bristle> bristles = new ArrayList<Bristle>();

public void startGame() {
  gameMode = PLAY;
  // The list is empty only after a win, so the stubble regrows for a rematch.
  if (bristles.size() == 0)
    doBristles(); 
  starting = millis();
}

public void doBristles() {
  bristles = new ArrayList<Bristle>();
  for (int i = 0; i < 500; i++)
    bristles.add(new Bristle());
}  

public void drawCard() {
  background(200);
  textAlign(CENTER);
  fill(0);

  image(cardImage, 242-40, 300 / 2);

  text("an sketchhouse.example /", 250, 145);


  text("samplemaker joint\n\n\naudio by\njane doe\n\n\n\n(click)", 250, 310);
}

public void drawTitle() {
  textSize(80);
  fill(200, 0, 200);

  textAlign(CENTER, CENTER);

  text("SHAVE\nFACE\nRACE", 0, 0, 500, 500);

  textSize(20);
  text("click to play", 0, 0, 500, 60);
}

float score = 0;
/**
 * Starts very large so the first finished time always becomes the best.
 */
float bestScore = 100000000;

float smile = 1;

public void play() {  
  background(200);
  fill(255, 200, 200);
  stroke(0);
  strokeWeight(3);

  ellipse(250, 250, 400, 400);

  lefteye.draw();
  righteye.draw();


  noFill();
  arc(250, 250, 70, 70, 0, PI);
  
   for (Bristle b : bristles)
     b.draw();


  stroke(0);
  // mouth curves from frown to smile as the bristles disappear
  smile = map(bristles.size(), 0, 500, 1, -1);

  noFill();
  bezier(
  150, 350, 
  150, 350 + 80 * smile, 
  350, 350 + 80 * smile, 
  350, 350
    );

  if (gameMode == PLAY) {
    razor.draw();
    razor.cut();

    if (bristles.size() == 0) 
      endGame();
  }


  if (gameMode == PLAY || gameMode == TITLE_AFTER) {
    textSize(20);

    if (gameMode == PLAY) {
      // elapsed seconds, truncated to tenths
      score = (millis() - starting) / 100;
      score = (int) score;
      score /= 10;
    }

    String s = "your time " + score; 
    if (gameMode == TITLE_AFTER) {
      s += "  best time " + bestScore;
    }

    text(s, 0, 440, 500, 60);
  }
}

public void endGame() {
  gameMode = TITLE_AFTER;
  score = (millis() - starting) / 100;
  score = (int) score;
  score /= 10;
 
  
  if (bestScore > score)
    bestScore = score;
    
   winMusic();
}


class Eye {
  float x, y;

  Eye(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public void draw() {
    fill(255);  
    stroke(0);
    ellipse(x, y, 80, 80);

    fill(0);

    // pupil looks toward the mouse
    float a = atan2(mouseY - y, mouseX - x);
    
    // A 30 px offset with a 10 px pupil radius keeps the pupil inside the 40 px eye.
    float ptx = cos(a) * 30;
    float pty = sin(a) * 30;
    
    ellipse(x + ptx, y + pty, 20, 20);
  }
}

class Razor {
  float x, y;

  public void draw() {
    fill(100);
    x = mouseX;
    y = mouseY;
    pushMatrix();
    translate(x, y);
    float a = atan2(250 - y, 250 - x);
    // The extra quarter turn aims the head toward the face centre and the 100 px handle away from
    // it.
    rotate(a + PI/2);
    
    rect(-30, -20, 60, 20);
    rect(-10, 0, 20, 100);
    popMatrix();

  }

  public void cut() {
    // Matches are collected first because removing from bristles while iterating over it would
    // throw.
    ArrayList<Bristle> removals = new ArrayList<Bristle>();
    boolean cutAny = false;
    for (Bristle b : bristles) {
      if (dist(x, y, b.x, b.y) < 20) {
        cutAny = true;
        removals.add(b);
      }
    }
    bristles.removeAll(removals);
    if (cutAny == true)
       scratch();
  }
}

class Bristle {
  float x, y, a;

  Bristle() {

    // Angles from 0 to PI with y pointing down keep the stubble on the lower half of the face, 40
    // to 200 px from the centre.
    a = random(0, PI);
    
    float r = random(40, 200);

    x = 250 + cos(a) * r;
    y = 250 +sin(a) * r;

  }

  public void draw() {
    stroke(200, 100, 0);
    line(x,y,x+cos(a)*4,y+sin(a)*4);
  }
}

public static void main(String[] args) {
  PApplet.main(new String[] { "--bgcolor=#F0F0F0", "shavefacerace" });
}
}
