package com.rentato.run2a;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 13-19 (map, level, items, enemies, death, win, endless) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
  private static final int[] GAPS = {600, 1160, 1920, 2380};
  private Host h;
  private GTCGame g;

  private void main() {
    h = new Host();
    g = h.game();
    h.toMain();
  }

  /** Mode 1, level 0, its pack 5 offer closed, then the countdown. */
  private void level() {
    h.tap(640, 487);
    h.tap(221, 428);
    h.frames(10);
    h.tap(716, 140);
    h.frames(59);
  }

  private int[] d() {
    return g.sm.Role.Data;
  }

  /** Plays until done or the level is left, jumping over a gap 80 px ahead while x is below jumpTo. */
  private void run(int jumpTo, BooleanSupplier done) {
    for (int f = 0; f < 200 && GTCGame.GameState == 4 && !done.getAsBoolean(); f++) {
      boolean j = false;
      for (int gap : GAPS) j |= d()[4] == 0 && d()[7] < jumpTo && gap > d()[7] && gap - d()[7] <= 80;
      if (j) h.tap(900, 450);
      else h.frame();
    }
  }

  private void runTo(int x) {
    run(9999, () -> d()[7] >= x);
  }

  private void state(int s) {
    assertEquals(s, GTCGame.GameState);
  }

  /** Job 13: mode 1 needs an unlocked role; map pages, return, a locked level, a start with the pack 5 offer. */
  @Test public void mapPagesLevelsAndOffer() {
    main();
    h.tap(921, 268);
    h.tap(640, 487);
    state(3);
    h.tap(556, 268);
    h.tap(640, 487);
    state(5);
    h.tap(907, 268);
    h.tap(907, 268);
    h.tap(907, 268);
    assertEquals(2, g.MapInd);
    assertEquals(16, g.LevelSta);
    assertEquals(23, g.LevelEnd);
    h.tap(37, 268);
    assertEquals(8, g.LevelSta);
    h.tap(50, 40);
    state(3);
    h.tap(640, 487);
    assertEquals(0, g.LevelSta);
    h.tap(197, 246);
    state(5);
    h.tap(221, 428);
    state(4);
    assertEquals(5, g.BuyID);
    h.frames(10);
    h.tap(716, 140);
    assertEquals(0, g.BuyID);
    GTCGame.GameState = 5;
    GTCGame.fGame[2] = 1;
    h.tap(221, 428);
    state(4);
    assertEquals(0, g.BuyID);
  }

  /** Job 14: the level from res/sen0, the countdown, the run with the camera, jump and double jump. */
  @Test public void levelCountsDownThenRunsAndJumps() {
    main();
    h.tap(640, 487);
    h.tap(221, 428);
    h.frames(10);
    h.tap(716, 140);
    assertEquals(3000, g.sm.MapWidth);
    h.frames(29);
    h.tap(900, 450);
    assertEquals(0, d()[4]);
    h.frames(29);
    assertArrayEquals(new int[] {320, 419, 1}, new int[] {d()[7], d()[8], d()[2]});
    h.frames(10);
    assertEquals(520, d()[7]);
    assertEquals(180, g.sm.SX);
    h.tap(900, 450);
    assertEquals(399, d()[8]);
    h.tap(900, 450);
    assertEquals(2, d()[4]);
    assertEquals(-18, d()[6]);
    h.frame();
    h.tap(900, 450);
    assertEquals(2, d()[4]);
    assertEquals(-14, d()[6]);
  }

  /** Job 15: a coin adds gold, heal restores life, shield and speed start their counters. */
  @Test public void itemsGiveGoldLifeShieldAndFlight() {
    main();
    level();
    d()[9] = 30;
    runTo(540);
    assertEquals(1, g.sm.Gold);
    runTo(1080);
    assertEquals(100, d()[9]);
    runTo(1780);
    assertEquals(100, d()[18]);
    runTo(2280);
    assertEquals(60, d()[17]);
    assertEquals(7, d()[2]);
    h.tap(900, 450);
    assertEquals(0, d()[4]);
  }

  /** Job 16: the melee enemy hurts, a ranged shot is warned, a melee attack and role 2's throws kill. */
  @Test public void enemiesHurtWarnAndDie() {
    main();
    level();
    runTo(1200);
    assertTrue(d()[9] < 100);
    run(1500, () -> g.sm.ShowLine > 0);
    assertTrue(g.sm.ShowLine > 0);
    run(0, () -> false);
    h.tap(650, 417);
    level();
    runTo(1000);
    h.tap(60, 450);
    run(0, () -> g.KillCnt > 0);
    assertEquals(1, g.KillCnt);
    assertEquals(100, d()[9]);
    run(0, () -> false);
    h.tap(650, 417);
    GTMMan.NpcDef[2][11] = 1;
    h.tap(921, 268);
    level();
    h.tap(60, 450);
    runTo(440);
    h.tap(60, 450);
    run(9999, () -> g.KillCnt > 1);
    assertEquals(2, g.KillCnt);
    assertTrue(d()[7] < 900);
  }

  /** Job 17: a fall or life 0 opens the new-life dialog; OK revives, Cancel leaves and keeps the endless distance. */
  @Test public void deathRevivesOrLeaves() {
    main();
    level();
    runTo(1080);
    d()[9] = 1;
    run(0, () -> false);
    state(7);
    assertEquals(0, d()[9]);
    h.tap(305, 417);
    state(4);
    assertEquals(1, g.ReLifeCnt1);
    assertEquals(100, d()[9]);
    run(0, () -> false);
    state(7);
    assertTrue(d()[8] > 540);
    h.tap(650, 417);
    state(3);
    assertEquals(0, g.wjDistance);
    g.LevelStar[7] = 1;
    h.tap(844, 487);
    h.frames(59);
    run(0, () -> false);
    h.tap(650, 417);
    state(3);
    assertTrue(g.wjDistance > 0);
    assertEquals(g.sm.distance, g.wjDistance);
    assertEquals(g.sm.Gold, g.wjScore);
  }

  /** Job 18: the map's end opens the result; OK gives 3 stars, the gold and diamonds, and saves. */
  @Test public void reachingTheEndWinsAndSaves() {
    main();
    level();
    int gold = g.HaveGold;
    int dmd = g.HaveDmd;
    run(9999, () -> false);
    state(6);
    assertEquals(3, g.sm.Dmd);
    int won = g.sm.Gold;
    assertTrue(won > 0);
    h.tap(479, 417);
    state(3);
    assertEquals(3, g.LevelStar[0]);
    assertEquals(gold + won, g.HaveGold);
    assertEquals(dmd + 3, g.HaveDmd);
    g = new Host().game();
    assertEquals(3, g.LevelStar[0]);
    assertEquals(gold + won, g.HaveGold);
    assertEquals(dmd + 3, g.HaveDmd);
  }

  /** Job 19: mode 2 needs a star on the 8th level, then joins scenes 8-23 and counts distance. */
  @Test public void endlessNeedsStarThenCountsDistance() {
    main();
    h.tap(844, 487);
    state(3);
    g.LevelStar[7] = 1;
    h.tap(844, 487);
    state(4);
    assertEquals(24, g.NowLevel);
    assertEquals(54080, g.sm.MapWidth);
    assertEquals(0, g.BuyID);
    h.frames(59);
    assertEquals(0, g.sm.distance);
    h.frames(5);
    assertEquals(5, g.sm.distance);
  }

  /** Attacks: a point or an area lives its life (at least 2), a line moves, a parabola falls and splashes a crossable area. */
  @Test public void attackLifetimesMovesAndSplash() {
    main();
    GTMAttObj a = new GTMAttObj();
    int p = a.Add(0, 1, 0, 0, 10, 10, 7, 0), area = a.Add(0, 4, 0, 0, 10, 10, 7, 0);
    a.Update();
    assertEquals(1, a.GetType(0, p));
    a.Update();
    assertEquals(0, a.GetType(0, p) + a.GetType(0, area));
    int l = a.Add(0, 2, 100, 50, 10, 10, 1, 9);
    a.SetSpeed(0, l, 50, 0);
    a.Update();
    assertEquals(0, a.IsHit(0, 99, 50, 0, 0));
    assertEquals(l, a.IsHit(0, 150, 50, 0, 0));
    assertEquals(1, a.Done(0, l));
    assertEquals(0, a.GetType(0, l));
    int q = a.Add(0, 3, 0, 200, 10, 10, 5, 3);
    a.Update();
    assertEquals(0, a.IsHit(0, 0, 225, 0, 0));
    assertEquals(q, a.IsHit(0, 0, 226, 0, 0));
    a.Update();
    assertEquals(0, a.IsHit(0, 0, 249, 0, 0));
    a.Update();
    int s = a.IsHit(0, -100, 190, 0, 0);
    assertEquals(s, a.IsHit(0, 100, 310, 0, 0));
    assertEquals(0, a.IsHit(0, 101, 311, 0, 0));
    assertEquals(1, a.GetType(0, s));
    assertEquals(5, a.Done(0, s));
    assertEquals(1, a.GetType(0, s));
  }

  private GTMMan startRules() {
    main();
    h.tap(640, 487);
    h.tap(221, 428);
    g.BuyID = 0;
    GTCGame.SenceStartTime = 0;
    return g.sm.Role;
  }

  /** A falling role lands on a platform; a horizontal step into a platform's side is dropped; a scene with no platform starts the role at 350. */
  @Test public void landingAndPlatformSide() {
    GTMMan r = startRules();
    r.SetAction(2, 300, 410, false);
    r.Data[4] = 2;
    r.Data[6] = 12;
    g.sm.Update();
    assertArrayEquals(new int[] {320, 419, 0, 1, 2}, new int[] {r.Data[7], r.Data[8], r.Data[4], r.Data[2], r.Data[6]});
    r.Data[7] = 740;
    r.Data[8] = 450;
    r.Data[6] = 0;
    g.sm.Update();
    assertEquals(740, r.Data[7]);
    r.Data[7] = 700;
    r.Data[6] = 0;
    g.sm.Update();
    assertEquals(720, r.Data[7]);
    g.sm.Create(30, r);
    assertEquals(350, r.Data[8]);
  }

  private void newLifeOk() {
    GTCGame.GameState = 7;
    h.frame();
    h.tap(305, 417);
  }

  /** New life OK uses a fly revive, then a shield, then a plain one, then offers pack 9. */
  @Test public void reviveOrderThenPack9() {
    GTMMan r = startRules();
    g.ReLifeCnt1 = g.ReLifeCnt2 = g.ReLifeCnt3 = 1;
    newLifeOk();
    assertArrayEquals(new int[] {0, 1, 1, 59, 0}, new int[] {g.ReLifeCnt3, g.ReLifeCnt2, g.ReLifeCnt1, r.Data[17], r.Data[18]});
    newLifeOk();
    assertArrayEquals(new int[] {0, 0, 1, 99}, new int[] {g.ReLifeCnt3, g.ReLifeCnt2, g.ReLifeCnt1, r.Data[18]});
    newLifeOk();
    state(4);
    assertEquals(0, g.ReLifeCnt1);
    newLifeOk();
    state(7);
    assertEquals(9, g.BuyID);
  }
}
