/*
 * Checks start-up, touch scaling and pause/destroy of the game built by Host, reading GG's screen
 * values and GTCGame's static state. Lifecycle calls run while a second thread draws frames in
 * place of the GL thread.
 */
package com.rentato.run2a;

import static org.junit.Assert.*;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.rentato.sdk.GG;
import com.rentato.sdk.GMusicGdx;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-3: start, touch, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test public void startLoadsEverythingAndShowsTheTitleWithMusic() throws Exception {
    // With the size given as 540, 960, the logical screen is 960×540 at zoom 1.
    Host host = new Host(540, 960);
    assertEquals(GTCGame.GAME_TITLE, GTCGame.GameState);
    assertEquals(960, GG.scWidthReal);
    assertEquals(1f, GG.zmX, 0f);
    assertEquals(960, GG.scWidth);
    assertEquals(540, GG.scHeight);
    List<Texture> textures = new ArrayList<>(Arrays.asList(GTCGame.txWord, GTCGame.txUI1, GTCGame.txUI2, GTCGame.txEffect));
    // Slot 0 of txDr, txIt and txTt is left out of the null check.
    textures.addAll(Arrays.asList(GTCGame.txDr).subList(1, 6));
    textures.addAll(Arrays.asList(GTCGame.txIt).subList(1, 5));
    textures.addAll(Arrays.asList(GTCGame.txTt).subList(1, 5));
    textures.addAll(Arrays.asList(GTCGame.txRole));
    assertFalse(textures.contains(null));
    assertNotNull(host.game().Man[3].actor.animActorObj);
    // Bgm is private in GMusicGdx, so it is read by reflection; its track 0 must be playing on the
    // title.
    Field bgm = GMusicGdx.class.getDeclaredField("Bgm");
    bgm.setAccessible(true);
    assertTrue(((Music[]) bgm.get(GTCGame.Snd))[0].isPlaying());
  }

  @Test public void aTouchIsScaledToTheLogicalScreen() {
    Host host = new Host(1920, 1080);
    host.tap(240, 234);
    assertEquals(GTCGame.GAME_TITLE, GTCGame.GameState);
    // At 1920×1080 the tap at 960,936 leaves the title, but 240,234 does not.
    host.tap(960, 936);
    assertEquals(GTCGame.GAME_EVERYDAY, GTCGame.GameState);
  }

  @Test public void pauseAndDestroyReachTheGame() throws Exception {
    Host host = new Host();
    onGlThread(host, host.controller::pause);
    assertEquals(1, GTP.Pause);
    host.controller.resume();
    // Once the activity is finishing, the same pause leaves GTP.Pause at 0.
    host.gts.finish();
    onGlThread(host, host.controller::pause);
    assertEquals(0, GTP.Pause);
  }

  /** Runs a lifecycle step of the activity while another thread draws frames, as the GL thread does. */
  private static void onGlThread(Host host, Runnable step) throws InterruptedException {
    // libGDX's AndroidGraphics.pause waits for onDrawFrame to acknowledge the pause, so without
    // this drawing thread the step would stall; the loop stops only after the step has returned.
    AtomicBoolean running = new AtomicBoolean(true);
    Thread gl = new Thread(() -> {
      while (running.get()) host.graphics.onDrawFrame(host.gl);
    });
    gl.start();
    step.run();
    running.set(false);
    gl.join();
  }
}
