/*
 * Stand-in for the device's GPU: a Robolectric shadow of android.opengl.GLES20 that draws nothing.
 * Objects get new ids, shaders compile and programs link, and every other call does nothing.
 */
package com.google.android.gles_jni;

import android.opengl.GLES20;
import java.nio.Buffer;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES20.class)
public class ShadowGLES20 {
  private static int ids;

  private static void gen(int n, int[] out, int offset) {
    for (int i = 0; i < n; i++) out[offset + i] = ++ids;
  }

  @Implementation protected static void glGenBuffers(int n, int[] buffers, int offset) { gen(n, buffers, offset); }
  @Implementation protected static void glGenTextures(int n, int[] textures, int offset) { gen(n, textures, offset); }
  @Implementation protected static int glCreateShader(int type) { return ++ids; }
  @Implementation protected static int glCreateProgram() { return ++ids; }

  @Implementation protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
    // This stub reports 1 only for the compile status and 0 for any other query, such as the info
    // log length.
    params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
  }
  @Implementation protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
    params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
  }
  @Implementation protected static String glGetString(int name) { return "OpenGL ES 2.0"; }
  /**
   * Every lookup here gives -1, GL's not-found answer, where GL gives an active attribute's
   * location.
   */
  @Implementation protected static int glGetAttribLocation(int program, String name) { return -1; }
  /**
   * This stub gives a new value on each call, even for the same program and name, unlike GL.
   */
  @Implementation protected static int glGetUniformLocation(int program, String name) { return ++ids; }

  @Implementation protected static void glShaderSource(int shader, String string) {}
  @Implementation protected static void glCompileShader(int shader) {}
  @Implementation protected static void glAttachShader(int program, int shader) {}
  @Implementation protected static void glLinkProgram(int program) {}
  @Implementation protected static void glUseProgram(int program) {}
  @Implementation protected static void glBindBuffer(int target, int buffer) {}
  @Implementation protected static void glBufferData(int target, int size, Buffer data, int usage) {}
  @Implementation protected static void glBindTexture(int target, int texture) {}
  @Implementation protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {}
  @Implementation protected static void glTexParameteri(int target, int pname, int param) {}
  @Implementation protected static void glDeleteTextures(int n, int[] textures, int offset) {}
  @Implementation protected static void glViewport(int x, int y, int width, int height) {}
  @Implementation protected static void glClear(int mask) {}
  @Implementation protected static void glDisable(int cap) {}
  @Implementation protected static void glBlendFunc(int s, int d) {}
  @Implementation protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {}
  @Implementation protected static void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, int offset) {}
  @Implementation protected static void glEnableVertexAttribArray(int index) {}
  @Implementation protected static void glDrawElements(int mode, int count, int type, int offset) {}
}
