/*
 * Stand-in for the device's EGL driver, loaded before android-all's native one: one display, one
 * config found, one context, and every call succeeds.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
  private final EGLDisplay display = new EGLDisplay() {};
  private final EGLConfig config = new EGLConfig() {};
  private final EGLContext context = new EGLContextImpl(1);
  private final EGLSurface surface = new EGLSurface() {};

  public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] count) {
    if (configs != null && size > 0) configs[0] = config;
    // This stub reports one config even when configs is null, where EGL would report how many
    // configs match.
    count[0] = 1;
    return true;
  }
  public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
  public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attribs) { return context; }
  public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attribs) { return surface; }
  public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attribs) { return surface; }
  public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attribs) { return surface; }
  public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
  public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
  /**
   * This stub returns true without writing value, unlike EGL, which stores the attribute there.
   */
  public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) { return true; }
  public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] count) {
    return eglChooseConfig(d, null, configs, size, count);
  }
  public EGLContext eglGetCurrentContext() { return context; }
  public EGLDisplay eglGetCurrentDisplay() { return display; }
  public EGLSurface eglGetCurrentSurface(int readdraw) { return surface; }
  public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
  public int eglGetError() { return EGL_SUCCESS; }
  public boolean eglInitialize(EGLDisplay d, int[] version) { return true; }
  public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
  public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return true; }
  /**
   * This stub gives an empty string, where EGL returns the vendor, version or extension text.
   */
  public String eglQueryString(EGLDisplay d, int name) { return ""; }
  public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return true; }
  public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
  public boolean eglTerminate(EGLDisplay d) { return true; }
  public boolean eglReleaseThread() { return true; }
  public boolean eglWaitGL() { return true; }
  public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
