/*
 * Exercises the SDK layer's animation, actor, particle and UI classes directly on data files under
 * res. Before each test a fresh Host provides GG's batch and screen values. Animation tests read
 * the parsed tables and sprite regions, and actor tests record one property per draw through play.
 * The batch tests read SpriteBatch.renderCalls, which begin resets, to tell whether anything was
 * drawn. Expected numbers come from the data files, so editing those files means updating these
 * tables.
 */
package com.rentato.sdk;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.rentato.run2a.Host;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 24-27: GAnim and GAnimObj, GActor effects, GParticle, GTCUI. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {
  private Host host;

  @Before public void start() {
    host = new Host();
  }

  /**
   * When asked for, the image is loaded before the data so that sprites can be cut from it; the
   * data path's leading slash works like the bare path used elsewhere.
   */
  private static GAnim role(boolean img) {
    GAnim a = new GAnim();
    if (img) a.LoadAnimImg(0, GG.readImgFromFile("res/role1.flt"));
    a.LoadAnimData("/res/role1.anu");
    return a;
  }

  @Test public void animLoadsTheRoleFileLinksAndFrees() {
    GAnim a = role(true);
    // The role file has 16 animation entries and 33 frames of 4 values each; its single image clip
    // 0,0,70,100 becomes sprite 0's region, and sprite 1 has none.
    assertEquals(16, a.animationTable.length);
    assertEquals(19, a.animationTable[10]);
    assertEquals(33 * 4, a.frameTable.length);
    assertArrayEquals(new short[] {0, 0, 70, 100}, a.imageClipPool);
    assertArrayEquals(new short[] {50, 95, 90, 70}, a.positionerRectangleClipPool);
    Sprite s = a.Sprites[0];
    assertSame(a.Img[0], s.getTexture());
    assertArrayEquals(new int[] {0, 0, 70, 100}, new int[] {s.getRegionX(), s.getRegionY(), s.getRegionWidth(), s.getRegionHeight()});
    assertNull(a.Sprites[1]);
    GAnim b = new GAnim();
    // LinkToAnimData shares every table of the source: each must be the same array, not a copy.
    b.LinkToAnimData(a);
    Object[] x = {a.animationTable, a.frameTable, a.framePoolTable, a.frameTableIndex, a.imageClipPool, a.imageIndex,
        a.ellipseClipPool, a.lineClipPool, a.rectangleClipPool, a.roundedRectangleClipPool, a.positionerRectangleClipPool};
    Object[] y = {b.animationTable, b.frameTable, b.framePoolTable, b.frameTableIndex, b.imageClipPool, b.imageIndex,
        b.ellipseClipPool, b.lineClipPool, b.rectangleClipPool, b.roundedRectangleClipPool, b.positionerRectangleClipPool};
    for (int i = 0; i < x.length; i++) assertSame(x[i], y[i]);
    Texture t = a.Img[0];
    a.FreeAnimImg();
    // FreeAnimImg drops the image array and disposes the texture, which libGDX marks with a handle
    // of 0.
    assertNull(a.Img);
    assertEquals(0, t.getTextureObjectHandle());
  }

  @Test public void animReportsAMissingImageAndSurvivesATruncatedFile() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream old = System.out;
    System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    GAnim a;
    try {
      // Loading data without an image prints a warning and leaves sprite 0 empty, yet the tables
      // still load.
      a = role(false);
    } finally {
      System.setOut(old);
    }
    assertTrue(out.toString(StandardCharsets.UTF_8).contains(" XXX 一个动画载入数据前还没载入图片"));
    assertNull(a.Sprites[0]);
    assertEquals(16, a.animationTable.length);
    GAnim c = new GAnim();
    // This file ends early: what it holds is parsed, and the later pools and the sprites stay
    // null.
    c.LoadAnimData("res/menucut.anu");
    assertArrayEquals(new short[] {0, 0, 1, 0}, c.animationTable);
    assertEquals(8, c.frameTable.length);
    assertEquals(-100, c.framePoolTable[1]);
    assertNull(c.imageClipPool);
    assertNull(c.Sprites);
    assertNull(c.roundedRectangleClipPool);
    assertNull(c.positionerRectangleClipPool);
  }

  @Test public void animObjRunsTheRoleActionsAndTheirCollides() {
    GAnim a = role(true);
    GAnimObj o = new GAnimObj(a);
    o.StartAction(5);
    assertEquals(5, o.getAnimation());
    o.getCollisionRect(0);
    assertArrayEquals(new int[] {-25, -95, 50, 95}, o.rect);
    int[] n = new int[6];
    // n has room for 6 readings, so action 5 must end within 6 RunAction calls or the loop
    // overruns. Its sixth reading is 0, where the looping run below has already wrapped to the
    // first frame's 1.
    for (int i = 0; o.RunFlag; i++) {
      n[i] = o.getCollidesCount();
      if (i == 3) {
        o.getCollisionRect(1);
        assertArrayEquals(new int[] {20, -80, 90, 70}, o.rect);
      }
      o.RunAction();
    }
    assertArrayEquals(new int[] {1, 1, 1, 2, 1, 0}, n);
    o.StartAction(5);
    n = new int[9];
    // RunActionLoop wraps after five steps, so readings 5 to 8 repeat readings 0 to 3, and RunFlag
    // stays set.
    for (int i = 0; i < 9; i++, o.RunActionLoop()) n[i] = o.getCollidesCount();
    assertArrayEquals(new int[] {1, 1, 1, 2, 1, 1, 1, 1, 2}, n);
    assertTrue(o.RunFlag);
    o.StartAction(7);
    int k = 0;
    for (; o.RunFlag; k++) o.RunAction();
    assertEquals(4, k);
    o.SetXY(100, 419);
    GG.batch.begin();
    o.draw(GG.batch, 0, 0);
    GG.batch.end();
    // Drawn at 100,419, the sprite lands at 65,121: y 121 is 540 − 419, the logical height minus
    // the set y.
    assertEquals(65, a.Sprites[0].getX(), 0);
    assertEquals(121, a.Sprites[0].getY(), 0);
  }

  /**
   * Starts the action from a clean ACTION_NONE with argument 100. After each draw, which advances
   * the effect by one step, it records one value chosen by k: 0 scale, 1 alpha, 2 rotation, 3
   * sprite y.
   */
  private static float[] play(GActor a, int action, int n, int k) {
    a.SetAction(GActor.ACTION_NONE);
    a.SetAction(action, 100, 0, 0);
    float[] r = new float[n];
    GG.batch.begin();
    for (int i = 0; i < n; i++) {
      a.draw(GG.batch);
      r[i] = new float[] {a.Scale, a.Alpha, a.Rotate, a.sprObj.getY()}[k];
    }
    GG.batch.end();
    return r;
  }

  @Test public void actorEffectsPlayPerDrawAndIsClickZooms() {
    GActor title = host.game().Title;
    assertEquals(5f, title.Scale, 0);
    assertEquals(0.5f, title.Alpha, 0);
    host.frames(5);
    assertEquals(1f, title.Scale, 0);
    assertEquals(1f, title.Alpha, 0);

    GActor a = new GActor();
    a.CreateSpriteActor(GG.readImgFromFile("res/menu.png"));
    a.SetXY(100, 200);
    // Roll turns 100 degrees per draw and wraps at 360: 300 + 100 = 400 gives 40, then 140.
    assertArrayEquals(new float[] {100, 200, 300, 40, 140}, play(a, GActor.ACTION_ROLL, 5, 2), 0);
    assertArrayEquals(new float[] {1, 1.04f, 1.08f, 1.04f, 1, 1}, play(a, GActor.ACTION_ZOOM, 6, 0), 0);
    assertArrayEquals(new float[] {5, 4, 3, 2, 1.5f, 1, 1}, play(a, GActor.ACTION_GETSTAR, 7, 0), 0);
    assertArrayEquals(new float[] {.5f, .6f, .7f, .8f, .9f, 1, 1}, play(a, GActor.ACTION_GETSTAR, 7, 1), 0);
    float[] alpha = new float[27], eA = new float[27], eS = new float[27], bob = new float[21], loop = new float[11];
    for (int i = 0; i < 27; i++) {
      // The alpha and effect tables are read from index 25 down to 0 and stay at 0 for the extra
      // draws.
      int t = Math.max(25 - i, 0);
      alpha[i] = GActor.alphaVal[t];
      eA[i] = GActor.getEffectVal[t][0];
      eS[i] = GActor.getEffectVal[t][1];
    }
    assertArrayEquals(alpha, play(a, GActor.ACTION_ALPHA, 27, 1), 0);
    float[] ea = play(a, GActor.ACTION_EFFECT, 27, 1);
    assertArrayEquals(new float[] {.5f, .6f}, new float[] {ea[0], ea[1]}, 0);
    assertArrayEquals(eA, ea, 0);
    assertArrayEquals(eS, play(a, GActor.ACTION_EFFECT, 27, 0), 0);
    // Up-down reads updownVal from 19 down to 0 and repeats every 20 draws; y is flipped from 540
    // and offset by the set y 200 and by 100.
    for (int i = 0; i < 21; i++) bob[i] = 540 - 200 - 100 - GActor.updownVal[19 - i % 20];
    assertArrayEquals(bob, play(a, GActor.ACTION_UPDOWN, 21, 3), 0);
    for (int i = 0; i < 11; i++) loop[i] = new float[] {1, 1.04f, 1.08f, 1.04f, 1}[i % 5];
    assertArrayEquals(loop, play(a, GActor.ACTION_ZOOMLOOP, 11, 0), 0);

    a.SetAction(GActor.ACTION_NONE);
    // A hit starts a zoom with T 5; a hit while it runs keeps it going without resetting T, which
    // has counted down to 4.
    assertTrue(a.IsClick(101, 201));
    assertEquals(GActor.ACTION_ZOOM, a.Action[0]);
    assertEquals(5, a.T);
    play(a, GActor.ACTION_ZOOM, 1, 0);
    assertTrue(a.IsClick(299, 299));
    assertEquals(4, a.T);
    // Hit testing is strict: the edges x 100 and 300 and y 200 and 300 miss, as do points outside.
    int[][] miss = {{100, 250}, {300, 250}, {150, 200}, {150, 300}, {50, 50}, {400, 250}};
    for (int[] p : miss) assertFalse(a.IsClick(p[0], p[1]));
  }

  @Test public void particlesRainAndSnowFallDriftRetireAndClose() {
    GParticle p = new GParticle();
    p.Open(1);
    p.Update();
    for (int i = 0; i < p.Count; i++) {
      int[] d = p.da[i];
      // Each live drop starts at y 1 and x within 0..960, with no sideways speed and a fall speed
      // of 13 to 22.
      if (d[0] != 0) assertTrue(d[2] == 1 && d[1] >= 0 && d[1] <= 960 && d[3] == 0 && d[4] >= 13 && d[4] <= 22);
    }
    int[] d = p.da[0].clone();
    assertEquals(1, d[0]);
    p.Update();
    assertEquals(d[1], p.da[0][1]);
    assertEquals(1 + d[4], p.da[0][2]);

    GParticle s = new GParticle();
    s.Open(2);
    s.Update();
    s.da[0][1] = 480;
    int[] e = s.da[0].clone();
    assertEquals(1, e[2]);
    assertEquals(16, e[5]);
    // Each update moves the flake by its speed pair e[3], e[4] and leaves field 5 at 16.
    for (int i = 1; i <= 16; i++) {
      s.Update();
      assertArrayEquals(new int[] {480 + i * e[3], 1 + i * e[4]}, new int[] {s.da[0][1], s.da[0][2]});
    }
    assertEquals(16, s.da[0][5]);
    boolean spd = false;
    for (int[] v : GParticle.SnowSpd) spd |= v[0] == s.da[0][3] && v[1] == s.da[0][4];
    assertTrue(spd);

    GG.batch.begin();
    p.Draw();
    s.Draw();
    GG.batch.end();
    assertTrue(GG.batch.renderCalls > 0);
    // Close sets Type 0 and stops drawing, but existing drops keep falling at their speed until
    // they pass 540, and are cleared to 0 within two more updates.
    p.Close();
    assertEquals(0, p.Type);
    GG.batch.begin();
    p.Draw();
    GG.batch.end();
    assertEquals(0, GG.batch.renderCalls);
    int y = p.da[0][2];
    while (y <= 540) {
      p.Update();
      y += d[4];
      assertEquals(y, p.da[0][2]);
    }
    p.Update();
    p.Update();
    assertEquals(0, p.da[0][0]);
  }

  @Test public void uiRecordsAreasAroundTheCentreAndFindsPoints() {
    GTCUI ui = new GTCUI();
    ui.Create("res/menu.anu", "res/menu.png");
    assertEquals(2, ui.uiInfo.length);
    // Area 0 spans x 380..580 and y 220..260, so 480,240 hits it; 579,309 lies just inside area 1,
    // which starts at 380,270 and is 200 by 40.
    assertArrayEquals(new int[][] {{380, 220, 200, 40}, {380, 270, 200, 40}}, ui.uiInfo[0].ShowArea);
    assertArrayEquals(new int[][] {{400, 230, 60, 30}}, ui.uiInfo[0].OptArea);
    assertNull(ui.uiInfo[1].ShowArea);
    assertArrayEquals(new int[][] {{490, 280, 50, 20}}, ui.uiInfo[1].OptArea);
    assertEquals(0, ui.PointShowArea(0, 480, 240));
    assertEquals(1, ui.PointShowArea(0, 579, 309));
    assertEquals(0, ui.PointOptArea(0, 430, 245));
    assertEquals(0, ui.PointOptArea(1, 539, 299));
    // Points on any edge, or in the gap between the two areas, give -1.
    int[][] edges = {{380, 240}, {580, 240}, {480, 220}, {480, 260}, {480, 270}, {480, 310}, {10, 10}};
    for (int[] q : edges) assertEquals(-1, ui.PointShowArea(0, q[0], q[1]));
    int[][] optEdges = {{400, 245}, {460, 245}, {430, 230}, {430, 260}, {480, 240}};
    for (int[] q : optEdges) assertEquals(-1, ui.PointOptArea(0, q[0], q[1]));
    assertEquals(-1, ui.PointShowArea(1, 480, 240));
    assertEquals(-1, ui.PointOptArea(1, 430, 245));
    GG.batch.begin();
    ui.Draw(GG.batch, 0);
    GG.batch.end();
    assertTrue(GG.batch.renderCalls > 0);
    // Sprite 0 is drawn at 380,220, the corner of the first show area.
    assertEquals(380, ui.animUi.Sprites[0].getX(), 0);
    assertEquals(220, ui.animUi.Sprites[0].getY(), 0);
  }
}
