package com.rentato.run2a;

import android.content.DialogInterface;
import android.view.MotionEvent;
import cn.cmgame.billing.api.GameInterface;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part that Robolectric does not play: starts GTS and runs its GL thread's frames. */
public class Host {
  private static final int[][] NPC_DEF = java.util.Arrays.stream(GTMMan.NpcDef).map(int[]::clone).toArray(int[][]::new);
  public final ActivityController<GTS> controller;
  public final GTS gts;
  public final AndroidGraphics graphics;
  public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
      (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

  public Host() {
    this(960, 540);
  }

  /** Starts the game on a surface of the given size, with the statics of an earlier start undone. */
  public Host(int width, int height) {
    for (int i = 0; i < NPC_DEF.length; i++) GTMMan.NpcDef[i] = NPC_DEF[i].clone();
    GTCGame.fGame = new int[30];
    GameInterface.setPayResult(2);
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    controller = Robolectric.buildActivity(GTS.class).setup();
    gts = controller.get();
    graphics = (AndroidGraphics) Gdx.graphics;
    graphics.onSurfaceCreated(gl, null);
    graphics.onSurfaceChanged(gl, width, height);
    frame();
  }

  public GTCGame game() {
    return GTP.gm;
  }

  public void frame() {
    graphics.onDrawFrame(gl);
    ShadowLooper.idleMainLooper();
  }

  public void frames(int n) {
    for (int i = 0; i < n; i++) frame();
  }

  /** A press and a release at (x, y); the release frees libGDX's pointer slot before the next frame. */
  public void tap(int x, int y) {
    graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    frame();
    graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
  }

  public void back() {
    gts.onBackPressed();
    frame();
  }

  /** Presses the confirm or cancel button of the Android dialog on screen. */
  public void dialog(boolean yes) {
    ShadowAlertDialog.getLatestAlertDialog()
        .getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  /** From the title to the main screen, claiming the daily reward on the way if it opens. */
  void toMain() {
    tap(480, 468);
    if (GTCGame.GameState == GTCGame.GAME_EVERYDAY) tap(650, 360);
  }
}
