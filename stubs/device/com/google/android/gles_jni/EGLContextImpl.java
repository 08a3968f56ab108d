/* Stand-in for the device's EGL context, so that AndroidGraphics can run without a GPU under Robolectric. */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
  public EGLContextImpl(long context) {}

  @Override public GL getGL() {
    return null;
  }
}
