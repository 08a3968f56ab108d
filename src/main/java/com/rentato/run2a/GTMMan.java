/*
 * Wraps one animated character. CreateNpc copies a template row from NpcDef into Data and loads
 * its animation. The action methods switch animations and play sounds. LoadCollides reads the
 * current frame's collision boxes into rctBody and rctAttack, offset to world coordinates by
 * Data[7]/Data[8], which only the three-argument SetAction sets.
 */
package com.rentato.run2a;

import com.rentato.sdk.GActor;
import com.rentato.sdk.GG;

class GTMMan
{
  public static final short ACT_STD=0;
  public static final short ACT_RUN=1;
  public static final short ACT_JUMP=2;
  public static final short ACT_BEHIT=3;
  public static final short ACT_DIE=4;
  public static final short ACT_ATTACK1=5;
  public static final short ACT_ATTACK2=6;

  /**
   * The row index is the NPC id; row 0 is an all-zero placeholder and each row holds 24 ints.
   */
  public static int[][] NpcDef={
  new int[24],
  {1,0,0,0,0,0,0,0,0,100,100,1,0,60,30,1,1,0,0,0,0,0,0,0},//猪
  {2,0,0,0,0,0,0,0,0,120,120,0,0,40,40,1,1,0,0,0,0,0,0,0},//熊
  {3,0,0,0,0,0,0,0,0,160,160,0,0,50,60,1,1,0,0,0,0,0,0,0},//狗
  };
	
	// Data[2]=当前动作，Data[4]=已跳次数，Data[6]=垂直速度，Data[7]/Data[8]=动作起点x/y
	public int[] Data;
  public int[] rctBody=null;
  public int[] rctAttack=null;
  
	public GActor actor;
  public void CreateNpc(int id)
  {
  	Data=new int[NpcDef[id].length];
    // Copied element by element, so changes to Data never touch the shared template.
    for (int i=0;i<NpcDef[id].length;i++) Data[i]=NpcDef[id][i];
    actor=new GActor();
    actor.CreateAnimActor("res/role"+String.valueOf(id)+".anu",
          GG.readImgFromFile("res/role"+String.valueOf(id)+".flt"),
          GTCGame.txEffect);
    actor.Side=0;
    actor.DrSide=1;
    actor.ID=id;
    rctBody=new int[5];
    rctAttack=new int[8];
  }
  public void SetAction(int action,int x,int y,boolean loop)
  {
    Data[2]=action;
    Data[7]=x;
    Data[8]=y;
    actor.AnimStartAction(action,x,y,loop);
  }
  public void SetAction(int action,boolean loop)
  {
    Data[2]=action;
    // Keeps the actor's current position and leaves the stored origin Data[7]/Data[8] unchanged.
    actor.AnimStartAction(action,actor.X,actor.Y,loop);
  }
  public boolean AnimIsRun()
  {
    return actor.animActorObj.RunFlag;
  }
  public void DoAttack()
  {
    // Only a running or jumping character can attack; any other action ignores the call.
    if (Data[2]==ACT_RUN)
    {
      SetAction(ACT_ATTACK1,false);
      GTCGame.Snd.PlaySnd(5);
    }
    else if (Data[2]==ACT_JUMP)
    {
      SetAction(ACT_ATTACK2,false);
      GTCGame.Snd.PlaySnd(5);
    }
  }
  public void DoJump()
  {
  	// Allows at most two jumps while Data[4] counts them, and none while Data[17] is above 0; each
  	// jump sets the vertical speed to -20.
  	if (Data[4]<2 && Data[17]<=0)
    {
      Data[6]=-20;
      SetAction(ACT_JUMP,false);
      Data[4]++;
	    GTCGame.Snd.PlaySnd(4);
  	}
	}
  public void LoadCollides()
  {
    if (actor.animActorObj==null) return;
    rctBody[0]=0;
	  rctAttack[0]=0;
    int cnt=actor.animActorObj.getCollidesCount();
    if (cnt==0) return;
    if (cnt>0)
   	{
      rctBody[0]=1;
      rctBody[1]=actor.animActorObj.getCollidesX(0)+Data[7];
      rctBody[2]=actor.animActorObj.getCollidesY(0)+Data[8];
      rctBody[3]=actor.animActorObj.getCollidesWidth(0);
      rctBody[4]=actor.animActorObj.getCollidesHeight(0);
      // A body box under 8 units in both width and height is treated as absent.
      if (rctBody[3]<8 && rctBody[4]<8) rctBody[0]=0;
    }
    if (cnt>1)
    {
      rctAttack[0]=1;
      rctAttack[1]=actor.animActorObj.getCollidesX(1)+Data[7];
      rctAttack[2]=actor.animActorObj.getCollidesY(1)+Data[8];
      rctAttack[3]=actor.animActorObj.getCollidesWidth(1);
      rctAttack[4]=actor.animActorObj.getCollidesHeight(1);
      // Slots 5 to 7 copy the frame's line, round-rect and ellipse counts.
      rctAttack[5]=actor.animActorObj.LineCnt;
      rctAttack[6]=actor.animActorObj.RoundRectCnt;
      rctAttack[7]=actor.animActorObj.EllipseCnt;
    }
  }
}
