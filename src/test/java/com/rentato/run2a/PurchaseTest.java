/*
 * Drives the game through Host taps, Back presses and dialog buttons under Robolectric, with the
 * billing SDK replaced by a stub whose pay result a test picks through setPayResult. The stub
 * posts its pay and exit callbacks to the main looper. Results are checked through game fields,
 * GTCGame's static state, Robolectric's recorded toasts and the saved file. System.out and the
 * SecurityManager are process-wide, so the tests that replace them restore them in finally blocks.
 */
package com.rentato.run2a;

import static org.junit.Assert.*;

import cn.cmgame.billing.api.GameInterface;
import com.badlogic.gdx.Gdx;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 20-23: purchase, quit, more games, HTTP. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
  /**
   * Builds a fresh Host and taps from the main screen into the first level; callers assert
   * GAME_PLAY afterwards, so these two points must keep leading there.
   */
  private static Host toLevel0() {
    Host host = new Host();
    host.toMain();
    host.tap(640, 487);
    host.tap(221, 428);
    return host;
  }

  /** Job 20 by taps: the level start offers pack 5; a paid buy grants it, tips and saves it. */
  @Test public void packOfferedAtLevelStartIsBoughtAndSaved() {
    Host host = toLevel0();
    GTCGame game = host.game();
    assertEquals(GTCGame.GAME_PLAY, GTCGame.GameState);
    assertEquals(5, game.BuyID);
    int gold = game.HaveGold, dmd = game.HaveDmd, r2 = game.ReLifeCnt2, r3 = game.ReLifeCnt3;
    // Code 1 is the stub's paid result; without this call the stub answers 2, failed.
    GameInterface.setPayResult(1);
    host.tap(479, 405);
    assertEquals(0, game.BuyID);
    // Pack 5 adds 5000 gold, 50 diamonds and 5 of each of the two revive counts to the amounts
    // read before the tap.
    assertEquals(gold + 5000, game.HaveGold);
    assertEquals(dmd + 50, game.HaveDmd);
    assertEquals(r2 + 5, game.ReLifeCnt2);
    assertEquals(r3 + 5, game.ReLifeCnt3);
    assertEquals(1, GTCGame.fGame[2]);
    assertEquals(1, game.BuyCnt);
    assertTrue(ShadowToast.showedToast("支付成功"));
    assertTrue(Gdx.files.local(game.SaveName[1]).exists());

    // A second Host starts from that save: the gold and BuyCnt survive, and the level opens with
    // BuyID 0, so a bought pack is not offered again.
    Host again = toLevel0();
    assertEquals(gold + 5000, again.game().HaveGold);
    assertEquals(1, again.game().BuyCnt);
    assertEquals(GTCGame.GAME_PLAY, GTCGame.GameState);
    assertEquals(0, again.game().BuyID);
  }

  /** Failed and cancelled payments grant nothing and keep the offer; close works only after 10 frames. */
  @Test public void unpaidBuysKeepTheOfferAndCloseAppearsLate() {
    Host host = toLevel0();
    GTCGame game = host.game();
    int gold = game.HaveGold, dmd = game.HaveDmd;
    // With no setPayResult here, this tap relies on the stub's default code 2, which gives the
    // failure toast.
    host.tap(479, 405);
    assertTrue(ShadowToast.showedToast("支付失败"));
    assertFalse(ShadowToast.showedToast("支付取消"));
    // The stub treats any code other than 1 and 2 as a cancel.
    GameInterface.setPayResult(3);
    host.tap(479, 405);
    assertTrue(ShadowToast.showedToast("支付取消"));
    assertFalse(ShadowToast.showedToast("支付成功"));
    assertEquals(5, game.BuyID);
    assertEquals(gold, game.HaveGold);
    assertEquals(dmd, game.HaveDmd);
    assertEquals(0, game.BuyCnt);
    assertEquals(0, GTCGame.fGame[2]);
    // The close button at 716,140 ignores taps early on: after these 6 frames, plus any the
    // earlier taps drew, it still does nothing, and one more frame makes it work.
    host.frames(6);
    host.tap(716, 140);
    assertEquals(5, game.BuyID);
    host.frame();
    host.tap(716, 140);
    assertEquals(0, game.BuyID);
    assertEquals(GTCGame.GAME_PLAY, GTCGame.GameState);
  }

  /** Job 21: Back opens the quit dialog, Cancel closes it, OK asks the SDK, whose cancel toasts and confirm exits 0. */
  @Test public void backQuitsThroughTheSdkExitDialog() {
    Host host = new Host();
    host.back();
    assertEquals(1, GTCGame.QuitFlg);
    host.tap(650, 417);
    assertEquals(0, GTCGame.QuitFlg);
    host.back();
    host.tap(305, 417);
    host.dialog(false);
    assertTrue(ShadowToast.showedToast("取消退出"));
    assertFalse(host.gts.isFinishing());
    host.back();
    host.tap(305, 417);
    int[] status = {-1};
    // checkPermission allows everything, so the reset in finally still works; checkExit records
    // the code and throws, so the JVM keeps running. This needs a JVM that still allows
    // setSecurityManager at run time.
    SecurityManager old = System.getSecurityManager();
    System.setSecurityManager(new SecurityManager() {
      @Override public void checkPermission(Permission perm) {}
      @Override public void checkExit(int code) {
        status[0] = code;
        throw new SecurityException("exit " + code);
      }
    });
    try {
      host.dialog(true);
      fail("no exit");
    } catch (SecurityException e) {
      assertEquals(0, status[0]);
    } finally {
      System.setSecurityManager(old);
    }
    assertTrue(host.gts.isFinishing());
  }

  /** Job 22: MoreGame hands over to the SDK. */
  @Test public void moreGamesReachesTheSdk() {
    new Host().gts.MoreGame();
    assertEquals("More games", ShadowToast.getTextOfLatestToast());
  }

  /** Job 23: a GET's reply is printed; a refused connection prints the failure. */
  @Test public void sendHttpPrintsTheReplyOrTheFailure() throws Exception {
    new Host();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      byte[] body = "(a,1)(b,2)".getBytes(StandardCharsets.UTF_8);
      ex.sendResponseHeaders(200, body.length);
      try (OutputStream os = ex.getResponseBody()) {
        os.write(body);
      }
    });
    server.start();
    int closed;
    // Binding port 0 and closing the socket at once gives a port that is most likely unused, so
    // the second request should be refused.
    try (ServerSocket s = new ServerSocket(0)) {
      closed = s.getLocalPort();
    }
    PrintStream out = System.out;
    ByteArrayOutputStream seen = new ByteArrayOutputStream();
    // Tees System.out, so each byte goes to the real stream and to seen; it uses UTF-8 to match
    // how printed decodes the buffer.
    System.setOut(new PrintStream(new OutputStream() {
      @Override public void write(int b) {
        out.write(b);
        seen.write(b);
      }
    }, true, "UTF-8"));
    try {
      GTS.gtp.SendHttp("http://127.0.0.1:" + server.getAddress().getPort() + "/");
      assertTrue(printed(seen, "网络回复：(a,1)(b,2)\n"));
      GTS.gtp.SendHttp("http://127.0.0.1:" + closed + "/");
      assertTrue(printed(seen, "=========网络错误=======\n"));
    } finally {
      System.setOut(out);
      server.stop(0);
    }
  }

  /**
   * Polls every 50 ms, up to 100 times (about 5 s), so that a line printed after SendHttp returns
   * is still found; each poll decodes the whole buffer and matches the full line with its newline.
   */
  private static boolean printed(ByteArrayOutputStream seen, String line) throws InterruptedException {
    for (int i = 0; i < 100; i++) {
      if (new String(seen.toByteArray(), StandardCharsets.UTF_8).contains(line)) return true;
      Thread.sleep(50);
    }
    return false;
  }
}
