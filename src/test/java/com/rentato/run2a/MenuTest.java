/*
 * Drives the menu screens with Host taps at fixed logical points, then checks the static
 * GameState, the game's wallet, the NpcDef role table and the local save file. Each test builds a
 * fresh Host, which restores NpcDef and zeroes fGame, while the save file written during a test
 * stays for the next Host in that test. Steps within a test depend on the state left by the
 * previous tap, so their order matters.
 */
package com.rentato.run2a;

import static com.rentato.run2a.GTCGame.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import java.io.DataOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4-12: title, daily reward, role select, unlock, upgrade, setup, missions, shop, saves. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
  /**
   * Fails at once unless the title led to the main screen, so later taps land on the main layout.
   */
  private static Host main() {
    Host h = new Host();
    h.toMain();
    assertEquals(GAME_MAIN, GameState);
    return h;
  }

  /**
   * Order is gold, diamonds, then the three revive counters; tests compare against literal arrays
   * in this order.
   */
  private static int[] wallet(GTCGame g) {
    return new int[] {g.HaveGold, g.HaveDmd, g.ReLifeCnt1, g.ReLifeCnt2, g.ReLifeCnt3};
  }

  /**
   * Everything a reload is checked against, with the five mission tiers Achm[i][0] in slots 12 to
   * 16.
   */
  private static int[] saved(GTCGame g) {
    int[] a = {g.HaveGold, g.HaveDmd, g.ReLifeCnt1, g.ReLifeCnt2, g.ReLifeCnt3, g.intDate, g.IndDay, g.LevelLast,
        g.BuyCnt, g.KillCnt, g.wjDistance, g.wjScore, 0, 0, 0, 0, 0};
    for (int i = 0; i < 5; i++) a[12 + i] = g.Achm[i][0];
    return a;
  }

  /**
   * Checks that pack id is offered, taps its close point at (716, 140) only after ten frames, then
   * expects BuyID back at 0.
   */
  private static void closeOffer(Host h, int id) {
    assertEquals(id, h.game().BuyID);
    h.frames(10);
    h.tap(716, 140);
    assertEquals(0, h.game().BuyID);
  }

  /**
   * Rows as on the mission screen: 0 purchases, 1 last level, 2 kills, 3 endless distance; any row
   * above 3 sets wjScore.
   */
  private static void setMission(GTCGame g, int row, int v) {
    if (row == 0) g.BuyCnt = v;
    else if (row == 1) g.LevelLast = v;
    else if (row == 2) g.KillCnt = v;
    else if (row == 3) g.wjDistance = v;
    else g.wjScore = v;
  }

  /**
   * The second Host reads the save made by the first claim, so its title tap goes straight to the
   * main screen.
   */
  @Test public void titleOpensTheDailyRewardUntilTodayIsClaimed() {
    Host h = new Host();
    h.tap(480, 468);
    assertEquals(GAME_EVERYDAY, GameState);
    h.tap(650, 360);
    assertEquals(GAME_MAIN, GameState);
    h = new Host();
    h.tap(480, 468);
    assertEquals(GAME_MAIN, GameState);
  }

  @Test public void dailyRewardClaimGrantsDayZeroStoresTodayAndSaves() {
    Host h = new Host();
    GTCGame g = h.game();
    h.tap(480, 468);
    h.tap(650, 360);
    // Starting from the default wallet {0, 0, 2, 0, 0}, the day-0 claim adds 800 gold.
    assertArrayEquals(new int[] {800, 0, 2, 0, 0}, wallet(g));
    assertEquals(g.GetDateID(), g.intDate);
    assertEquals(1, g.IndDay);
    assertTrue(Gdx.files.local(g.SaveName[1]).exists());
  }

  @Test public void arrowsCycleTheRoles() {
    Host h = main();
    // The right arrow steps 1, 2, 3 and wraps to 1; the left arrow then wraps 1 back to 3.
    for (int r : new int[] {2, 3, 1}) {
      h.tap(921, 268);
      assertEquals(r, h.game().SelRole);
    }
    h.tap(556, 268);
    assertEquals(3, h.game().SelRole);
  }

  /** Prices at their edges: 18887/18888 gold for role 2, 179/180 diamonds for role 3. */
  @Test public void lockBuysARoleAtItsPriceOrOffersAPack() {
    Host h = main();
    GTCGame g = h.game();
    // Each row: role, price, state opened when short, and pack offered after OK on that state.
    int[][] roles = {{2, 18888, GAME_NOGOLD, 6}, {3, 180, GAME_NODMD, 10}};
    for (int[] r : roles) {
      h.tap(921, 268);
      // One below the price must fail and leave the role locked; exactly the price unlocks it and
      // empties that currency.
      for (int pay = r[1] - 1; pay <= r[1]; pay++) {
        if (r[0] == 2) g.HaveGold = pay;
        else g.HaveDmd = pay;
        h.tap(738, 375);
        if (pay < r[1]) {
          assertEquals(r[2], GameState);
          h.tap(479, 405);
          assertEquals(GAME_MAIN, GameState);
          closeOffer(h, r[3]);
          assertEquals(0, GTMMan.NpcDef[r[0]][11]);
        }
      }
      assertEquals(1, GTMMan.NpcDef[r[0]][11]);
      assertArrayEquals(new int[] {0, 0}, new int[] {g.HaveGold, g.HaveDmd});
    }
  }

  @Test public void upgradeRaisesLifeForGoldOrOpensNoGold() {
    Host h = main();
    GTCGame g = h.game();
    // The wallet left by toMain pays exactly one life upgrade (gold ends at 0), so the second tap
    // opens no-gold and changes nothing.
    h.tap(400, 180);
    assertEquals(110, GTMMan.NpcDef[1][10]);
    assertEquals(1, GTMMan.NpcDef[1][21]);
    assertEquals(0, g.HaveGold);
    h.tap(400, 180);
    assertEquals(GAME_NOGOLD, GameState);
    assertEquals(110, GTMMan.NpcDef[1][10]);
  }

  /** Each stat at level 3 costs 2000, 10 below its cap still upgrades, at the cap nothing is charged. */
  @Test public void upgradeCostGrowsPerLevelAndStopsAtTheCaps() {
    Host h = main();
    GTCGame g = h.game();
    // Per stat: its NpcDef column, its level column, its cap and the y of its button.
    int[] stat = {10, 13, 14}, lvl = {21, 22, 23}, cap = {200, 100, 100}, y = {180, 271, 363};
    int[] row = GTMMan.NpcDef[1];
    for (int s = 0; s < 3; s++) {
      // Ten below the cap, so one upgrade reaches the cap exactly.
      row[stat[s]] = cap[s] - 10;
      row[lvl[s]] = 3;
      g.HaveGold = 1999;
      h.tap(400, y[s]);
      assertEquals(GAME_NOGOLD, GameState);
      // GameState is static, so setting it closes the no-gold screen without tapping its buttons.
      GameState = GAME_MAIN;
      g.HaveGold = 2000;
      h.tap(400, y[s]);
      assertEquals(cap[s], row[stat[s]]);
      assertEquals(4, row[lvl[s]]);
      assertEquals(0, g.HaveGold);
      // At the cap a tap with ample gold leaves both the stat and the gold and opens no screen.
      g.HaveGold = 5000;
      h.tap(400, y[s]);
      assertEquals(cap[s], row[stat[s]]);
      assertEquals(5000, g.HaveGold);
      assertEquals(GAME_MAIN, GameState);
    }
  }

  @Test public void setupTogglesSoundAndCloses() {
    Host h = main();
    h.tap(905, 42);
    assertEquals(GAME_SETUP, GameState);
    // One button toggles SndVol between 0 and 1.
    h.tap(479, 305);
    assertEquals(0f, Snd.SndVol, 0f);
    h.tap(479, 305);
    assertEquals(1f, Snd.SndVol, 0f);
    h.tap(479, 375);
    assertEquals(GAME_MAIN, GameState);
  }

  @Test public void missionDoneClaimsGoldAndStepsTheRow() {
    Host h = main();
    GTCGame g = h.game();
    h.tap(213, 496);
    assertEquals(GAME_MISS, GameState);
    // Three purchases meet row 0's first target; the frame lets the screen register it before Done
    // is tapped.
    g.BuyCnt = 3;
    h.frame();
    h.tap(435, 75);
    // The 800 gold already held plus row 0's 2000.
    assertEquals(2800, g.HaveGold);
    assertEquals(1, g.Achm[0][0]);
    h.tap(465, 27);
    assertEquals(GAME_MAIN, GameState);
  }

  /** Target Achm[i][tier+1], up to column 10; rows pay 2000, 500, 200, 200, 200; a row with all ten tiers claimed has no Done. */
  @Test public void missionTargetsAreTheNextTierAndRowsPayTheirAmount() {
    Host h = main();
    GTCGame g = h.game();
    h.tap(213, 496);
    // Each row goes one below its target, where Done pays nothing, then to the target, where it
    // pays once and raises the tier; row i's button is at y = 77i + 75.
    int[] tier = {0, 2, 5, 9, 9}, target = {3, 6, 80, 4000, 999}, pay = {2000, 500, 200, 200, 200};
    for (int i = 0; i < 5; i++) {
      g.Achm[i][0] = tier[i];
      setMission(g, i, target[i] - 1);
      h.frame();
      int gold = g.HaveGold;
      h.tap(435, i * 77 + 75);
      assertEquals(gold, g.HaveGold);
      setMission(g, i, target[i]);
      h.frame();
      h.tap(435, i * 77 + 75);
      assertEquals(gold + pay[i], g.HaveGold);
      assertEquals(tier[i] + 1, g.Achm[i][0]);
    }
    // Row 4 now stands at tier 10 with every tier claimed, so another tap leaves it there.
    h.frame();
    h.tap(435, 4 * 77 + 75);
    assertEquals(10, g.Achm[4][0]);
  }

  @Test public void shopOpensOnItsTabsSwitchesTradesAndCloses() {
    Host h = main();
    GTCGame g = h.game();
    // Each entry: tap point and expected ShopID; tabs 0 and 1 are closed at (89, 121), while tab 2
    // stays open for the tab checks.
    int[][] open = {{413, 496, 0}, {470, 41, 1}, {166, 41, 0}, {500, 123, 2}};
    for (int[] o : open) {
      h.tap(o[0], o[1]);
      assertEquals(GAME_SHOP, GameState);
      assertEquals(o[2], g.ShopID);
      if (o[2] < 2) h.tap(89, 121);
      else assertEquals(GAME_SHOP, GameState);
    }
    int[][] tabs = {{535, 0}, {672, 1}, {809, 2}, {535, 0}};
    for (int[] t : tabs) {
      h.tap(t[0], 137);
      assertEquals(t[1], g.ShopID);
    }
    // 25 diamonds buy 2500 gold at the first slot, 800 + 2500 = 3300; the second tap, with no
    // diamonds, offers pack 10 instead.
    g.HaveDmd = 25;
    h.tap(169, 320);
    assertArrayEquals(new int[] {3300, 0}, Arrays.copyOf(wallet(g), 2));
    h.tap(169, 320);
    closeOffer(h, 10);
    assertEquals(3300, g.HaveGold);
    h.tap(89, 121);
    assertEquals(GAME_MAIN, GameState);
  }

  @Test public void shopTradesAtEachPriceAndOffersEachTabsPacks() {
    // DoPoint is called directly, so each trade's effect shows without running a frame.
    GTCGame g = new Host().game();
    GameState = GAME_SHOP;
    int[] x = {169, 375, 583, 789}, cost = {25, 50, 100, 200};
    for (int j = 0; j < 4; j++) {
      g.HaveDmd = cost[j] - 1;
      g.DoPoint(x[j], 320);
      assertEquals(10, g.BuyID);
      g.BuyID = 0;
      g.HaveDmd = cost[j];
      g.HaveGold = 0;
      g.DoPoint(x[j], 320);
      // Each slot turns its cost in diamonds into cost × 100 gold.
      assertArrayEquals(new int[] {cost[j] * 100, 0}, Arrays.copyOf(wallet(g), 2));
    }
    g.ShopID = 1;
    for (int j = 0; j < 4; j++) {
      g.DoPoint(x[j], 320);
      assertEquals(j + 1, g.BuyID);
      g.BuyID = 0;
    }
    g.ShopID = 2;
    int[] gx = {150, 315, 482, 647, 814}, pack = {11, 6, 10, 7, 8};
    for (int j = 0; j < 5; j++) {
      g.DoPoint(gx[j], 320);
      assertEquals(pack[j], g.BuyID);
      g.BuyID = 0;
    }
  }

  @Test public void aSaveIsReadBackAtTheNextStart() {
    Host h = new Host();
    GTCGame g = h.game();
    h.tap(480, 468);
    g.HaveGold = 5;
    g.HaveDmd = 6;
    g.ReLifeCnt1 = 7;
    g.ReLifeCnt2 = 8;
    g.ReLifeCnt3 = 9;
    g.IndDay = 3;
    for (int i = 0; i < 5; i++) {
      setMission(g, i, 11 + i);
      g.Achm[i][0] = i + 1;
    }
    g.LevelStar[0] = 3;
    g.LevelStar[24] = 2;
    GTMMan.NpcDef[2][11] = 1;
    GTMMan.NpcDef[3][23] = 5;
    // The claim saves; day index 3 pays 2 second-kind revives, so 8 reloads as 10.
    h.tap(650, 360);
    int[] before = saved(g);
    int[] stars = g.LevelStar.clone();
    int[][] npc = Arrays.stream(GTMMan.NpcDef).map(int[]::clone).toArray(int[][]::new);
    GTCGame g2 = new Host().game();
    assertNotSame(g, g2);
    assertArrayEquals(new int[] {5, 6, 7, 10, 9}, wallet(g2));
    assertArrayEquals(before, saved(g2));
    assertArrayEquals(stars, g2.LevelStar);
    assertArrayEquals(npc, GTMMan.NpcDef);
    // Host zeroed fGame, so the 1 comes from the new start.
    assertEquals(1, fGame[0]);
  }

  /** Seven claims on past dates: day d's reward, days before d masked, IndDay wraps to 0. */
  @Test public void dailyRewardPaysSevenDaysInTurnAndWraps() {
    Host h = new Host();
    GTCGame g = h.game();
    int[][] gain = {{800, 0, 0, 0, 0}, {0, 0, 0, 0, 2}, {1200, 0, 0, 0, 0}, {0, 0, 0, 2, 0}, {1800, 0, 0, 0, 0},
        {0, 0, 3, 0, 0}, {0, 20, 0, 0, 0}};
    int[][] mask = {{249, 181}, {380, 181}, {511, 181}, {642, 181}, {216, 324}, {347, 324}};
    for (int d = 0; d < 7; d++) {
      // A past date makes the title reopen the reward screen on each pass.
      g.intDate = 20200101;
      GameState = GAME_TITLE;
      h.tap(480, 468);
      assertEquals(GAME_EVERYDAY, GameState);
      // From day 1 on, the claim button btLingQu is expected at mask[d - 1].
      if (d > 0) assertArrayEquals(mask[d - 1], new int[] {g.btLingQu.X, g.btLingQu.Y});
      int[] w = wallet(g);
      h.tap(650, 360);
      for (int k = 0; k < 5; k++) w[k] += gain[d][k];
      assertArrayEquals(w, wallet(g));
      // IndDay runs 1 to 6, then wraps to 0 after the seventh claim.
      assertEquals((d + 1) % 7, g.IndDay);
    }
  }

  @Test public void aMissingSaveKeepsDefaultsAndAShortOneLoadsWhatItHolds() throws Exception {
    GTCGame g = new Host().game();
    assertArrayEquals(new int[] {0, 0, 2, 0, 0}, wallet(g));
    // A fresh game's date value, which the short save below leaves untouched.
    assertEquals(99991231, g.intDate);
    // Writes only the first three ints; loading takes those and keeps defaults for the rest,
    // including the locked role 2.
    DataOutputStream out = new DataOutputStream(Gdx.files.local(g.SaveName[1]).write(false));
    out.writeInt(11);
    out.writeInt(22);
    out.writeInt(33);
    out.close();
    g = new Host().game();
    assertEquals(GAME_TITLE, GameState);
    assertArrayEquals(new int[] {11, 22, 33, 0, 0}, wallet(g));
    assertEquals(99991231, g.intDate);
    assertEquals(0, GTMMan.NpcDef[2][11]);
  }
}
