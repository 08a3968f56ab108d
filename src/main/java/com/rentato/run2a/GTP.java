/*
 * Drives the game as the libGDX application listener. create sets up a 960x540 logical screen and
 * builds GTCGame, and each render ticks, updates and draws it, then sleeps to cap the frame rate.
 * It also sends HTTP GET requests and, as its own response listener, receives the replies.
 */
package com.rentato.run2a;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.rentato.sdk.GG;

class GTP extends ApplicationAdapter implements ApplicationListener, Net.HttpResponseListener 
{
  public static GTCGame gm;
  public static OrthographicCamera cam;
  public static int Pause=0;
  public static int MILLIS_PER_TICK=50;//多少毫秒执行一次
  public static float Zoom=1.0f;
  public static GTS gts;

  @Override public void create() 
  {
    GG.scWidthReal=Gdx.graphics.getWidth(); 
    GG.scHeightReal=Gdx.graphics.getHeight();
    // The dimensions are swapped so the real width is always the larger one, forcing landscape.
    if (GG.scWidthReal<GG.scHeightReal) 
    {
      int i=GG.scWidthReal;
      GG.scWidthReal=GG.scHeightReal;
      GG.scHeightReal=i;
    }
    SetScreen(960,540);
    GG.Init();
    gm = new GTCGame();
    gm.Create();
    gm.gtp=this;
  }
  public void SetScreen(int width,int height)
  {
    GG.scWidth=width;GG.scHeight=height;
    cam = new OrthographicCamera(GG.scWidth,GG.scHeight);
    cam.position.set(GG.scWidth/2, GG.scHeight/2, 0);
    // Scale from real to logical pixels; for example, a 1920x1080 screen gives 0.5 on both axes.
    GG.zmX=(float)GG.scWidth/(float)GG.scWidthReal;GG.zmY=(float)GG.scHeight/(float)GG.scHeightReal;
  }
  @Override public void dispose(){Pause=0;GG.Dispose();}
  @Override public void pause() {Pause=1;}
  @Override public void render() 
  {
    long startTime = System.currentTimeMillis();
    GG.Tick++;    
    cam.zoom=Zoom;
    cam.update();
    GG.batch.setProjectionMatrix(cam.combined);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    if (gm!=null)
    {
      gm.Update();
      gm.Draw();
    }
    long TimePassed = (System.currentTimeMillis() - startTime);
    // Pads each frame to 50 ms: an update taking 20 ms sleeps 30, and one taking 70 ms does not
    // sleep, so the loop runs at most about 20 ticks per second.
    if (TimePassed<MILLIS_PER_TICK) 
    {
      try {Thread.sleep(MILLIS_PER_TICK - TimePassed);} 
      catch (Exception e) {e.printStackTrace();}
    }
  }
  @Override public void resize(int width, int height){}
  @Override public void resume() {}
  public static void Quit()
  {
    // gts is set in GTS.onCreate, so this needs the activity to have started.
    gts.ExitGame();
  }
  public void SendHttp(String url)
  {
    Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
    System.out.printf("\n网络请求：%s\n",url);
    httpRequest.setUrl(url);
    Gdx.net.sendHttpRequest(httpRequest,this);
  }
  @Override public void failed(Throwable error){System.out.print("=========网络错误=======\n");System.out.print(error.toString());}
  @Override public void handleHttpResponse(Net.HttpResponse res) 
  {
    String result=res.getResultAsString();
    if (result!=null)
    {
      System.out.printf("\n网络回复：%s\n",result);
      // Non-null reply text is handed to GG.Str2ArrByKH.
      GG.Str2ArrByKH(result);
    }
  }
  @Override public void cancelled(){}
}
