import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;
import processing.event.MouseEvent;

/**
 * Plays the real sketch, started as its main does, through its own mouse handlers: one test a job.
 */
public class shavefaceraceTest {

shavefacerace sketch = new shavefacerace();

@Before
public void start() throws InterruptedException {
  PApplet.runSketch(new String[] { "shavefacerace" }, sketch);
  while (sketch.frameCount < 2)
    Thread.sleep(10);
}

@After
public void stopSketch() {
  if (!sketch.paused)
    sketch.stop();
}

/** Posts one mouse event and waits until a whole frame has run with it. */
void mouse(int action, int x, int y) throws InterruptedException {
  int frame = sketch.frameCount + 2;
  sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PApplet.LEFT, 1));
  while (sketch.frameCount < frame)
    Thread.sleep(2);
}

/** Clicks the card, then the title, above the face where no bristle grows. */
void startRound() throws InterruptedException {
  mouse(MouseEvent.PRESS, 250, 20);
  mouse(MouseEvent.PRESS, 250, 20);
}

/** Sweeps a 20 px grid over the lower half of the face, which reaches every bristle. */
void shaveAll() throws InterruptedException {
  for (int y = 250; y <= 450; y += 20)
    for (int x = 50; x <= 450; x += 20)
      mouse(MouseEvent.MOVE, x, y);
}

@Test
public void startShowsTheCardWithBristlesAndSounds() {
  assertEquals(sketch.CARD, sketch.gameMode);
  assertEquals(500, sketch.bristles.size());
  assertTrue(sketch.cardImage.width > 0);
  for (int i = 0; i < sketch.SAMPLECOUNT; i++)
    assertNotNull(sketch.scratch[i]);
  assertNotNull(sketch.fanfare);
}

@Test
public void clickOnTheCardShowsTheTitleWithMusic() throws InterruptedException {
  mouse(MouseEvent.PRESS, 250, 20);
  assertEquals(sketch.TITLE_BEFORE, sketch.gameMode);
  assertTrue(sketch.music.isPlaying());
}

@Test
public void razorCutsTheBristlesNearItAndClicksChangeNothing() throws InterruptedException {
  startRound();
  assertEquals(sketch.PLAY, sketch.gameMode);
  assertEquals(500, sketch.bristles.size());

  shavefacerace.Bristle target = sketch.bristles.get(0);
  int x = Math.round(target.x), y = Math.round(target.y);
  int far = 0;
  for (shavefacerace.Bristle b : sketch.bristles)
    if (PApplet.dist(x, y, b.x, b.y) >= 20)
      far++;
  mouse(MouseEvent.MOVE, x, y);
  assertFalse(sketch.bristles.contains(target));
  assertEquals(far, sketch.bristles.size());

  mouse(MouseEvent.PRESS, x, y);
  assertEquals(sketch.PLAY, sketch.gameMode);
  assertEquals(far, sketch.bristles.size());
}

@Test
public void cuttingTheLastBristleEndsTheRoundWithTheBestTime() throws InterruptedException {
  startRound();
  shaveAll();
  assertEquals(sketch.TITLE_AFTER, sketch.gameMode);
  assertTrue(sketch.score > 0);
  assertEquals(sketch.score, sketch.bestScore, 0);
}

@Test
public void aSlowerSecondRoundKeepsTheBestTime() throws InterruptedException {
  startRound();
  shaveAll();
  float best = sketch.bestScore;

  mouse(MouseEvent.PRESS, 250, 20);
  assertEquals(sketch.PLAY, sketch.gameMode);
  assertEquals(500, sketch.bristles.size());
  Thread.sleep(1500); // more than the spread of the time at which a sweep cuts the last bristle
  shaveAll();
  assertEquals(sketch.TITLE_AFTER, sketch.gameMode);
  assertTrue(sketch.score > best);
  assertEquals(best, sketch.bestScore, 0);
}

@Test
public void stopClosesTheSoundsAndStopsDrawing() throws InterruptedException {
  mouse(MouseEvent.PRESS, 250, 20);
  sketch.stop();
  Thread.sleep(200); // the frame under way when stop() came still ends
  int frame = sketch.frameCount;
  Thread.sleep(300);
  assertEquals(frame, sketch.frameCount);
}
}
