/*
 * Hosts the game as an Android activity. onCreate starts the libGDX application with GTP, installs
 * the input processor and initialises the billing library's GameInterface. Exiting, showing more
 * games and purchases all go through GameInterface. Purchase results are reported back into the
 * game through GTP.gm.
 */
package com.rentato.run2a;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.rentato.sdk.GG;

public class GTS extends AndroidApplication 
{
  public static GTP gtp;
  public static String[] mPaycodeLT = {"001","001", "002", "003","004","005", "006", "007", "008", "009", "010","011"};
  private String[] payCode ={"103001500","103001501", "103001502", "103001503","103001504","103001505", "103001506", "103001507", "103001508", "103001509", "103001510","103001511","103001512", "103001513"};
  private Context context;
  public static boolean HaveSnd=true;

	@Override public void onCreate(Bundle savedInstanceState){super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer =false;
		config.useCompass = false;
    // GTP.gts must be set before initialize so that GTP.Quit can reach this activity.
    gtp=new GTP();GTP.gts=this;
    initialize(gtp,config);
    MyInputProcessor inputProcessor = new MyInputProcessor();
    Gdx.input.setInputProcessor(inputProcessor);
    context=this;
    GameInterface.initializeApp(this);
    // The sound preference is read from the billing library at start-up.
    HaveSnd=GameInterface.isMusicEnabled();
	}
  /**
   * Back does not close the activity; it only raises GTCGame.QuitFlg for the game to act on.
   */
  @Override public void onBackPressed(){GTCGame.QuitFlg=1;}
  public void MoreGame(){GameInterface.viewMoreGames(this);}
  public void ExitGame()
  {
    GameInterface.exit(this, new GameInterface.GameExitCallback()
    {
      // Confirming finishes the activity and ends the process.
      @Override public void onConfirmExit(){GTS.this.finish();System.exit(0);}
      @Override public void onCancelExit(){Toast.makeText(GTS.this, "取消退出", Toast.LENGTH_SHORT).show();}
    });
  }
	public void Buy()
  {
	  GameInterface.IPayCallback callback =new GameInterface.IPayCallback() 
    {
      @Override public void onResult(int resultCode, String billingIndex, Object obj) 
      {
        String result = "";
        // Code 1 notifies the game through BuyIsDone, code 2 is a failure, and every other code is
        // reported as cancelled.
        switch (resultCode) 
        {
          case 1:
            GTP.gm.BuyIsDone();
            GG.TipString("支付成功");
            break;
          case 2:
            GG.TipString("支付失败");
            break;
          default:
            GG.TipString("支付取消");
            break;
        }
        Toast.makeText(GTS.this,result, Toast.LENGTH_SHORT).show();
      }
	  };
    // The pay code is chosen by the game's current BuyID.
    GameInterface.doBilling(this,2, 2, mPaycodeLT[GTP.gm.BuyID], null, callback);
	}
}
