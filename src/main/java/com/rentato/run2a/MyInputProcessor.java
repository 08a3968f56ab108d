package com.rentato.run2a;

import com.badlogic.gdx.InputAdapter;
import com.rentato.sdk.GG;

/** Hands each touch to the game as a point on the logical screen. */
class MyInputProcessor extends InputAdapter {
  @Override public boolean touchDown(int x,int y,int pointer,int button)
  {
    GTP.gm.DoPoint((int)(x*GG.zmX),(int)(y*GG.zmY));
    return true;
  }
}
