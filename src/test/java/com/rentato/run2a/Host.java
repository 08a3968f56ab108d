package com.rentato.run2a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part that Robolectric does not play: starts GTS and runs its GL thread's frames. */
class Host {
  final GTS gts;
  final AndroidGraphics graphics;
  final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
      (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

  Host() {
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    gts = Robolectric.buildActivity(GTS.class).setup().get();
    graphics = (AndroidGraphics) Gdx.graphics;
    graphics.onSurfaceCreated(gl, null);
    graphics.onSurfaceChanged(gl, 960, 540);
    frame();
  }

  void frame() {
    graphics.onDrawFrame(gl);
    ShadowLooper.idleMainLooper();
  }

  void frames(int n) {
    for (int i = 0; i < n; i++) frame();
  }

  void tap(int x, int y) {
    graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    frame();
  }

  void back() {
    gts.onBackPressed();
    frame();
  }

  /** Presses the confirm or cancel button of the Android dialog on screen. */
  void dialog(boolean yes) {
    ShadowAlertDialog.getLatestAlertDialog()
        .getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
  }
}
