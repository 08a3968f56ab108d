/*
 * Keeps a fixed pool of attack objects for two sides, each slot a row of 21 ints whose field 0
 * holds the type and doubles as the live flag, zero meaning free. Callers claim a slot with Add
 * and tune it through the Set methods using the returned index. Each tick, Update ages and moves
 * every live slot and Draw renders its hit box and sprite. The other side tests overlap with IsHit
 * and consumes a hit with Done.
 */
package com.rentato.run2a;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.rentato.sdk.GActor;
import com.rentato.sdk.GG;

class GTMAttObj
{
  public static final short ATTTYPE_POINT=1;
  public static final short ATTTYPE_LINE=2;
  public static final short ATTTYPE_PARABOLA=3;
  public static final short ATTTYPE_AREA=4;
  public static final short TX_BOOM=11;//动画：爆炸
  public static final short TX_ICE=12;//动画：冰冻效果
  public static final short TX_LIGHT=13;//动画：闪电
  public static final short TX_MESS=14;//动画：致盲弹
  public static final int BULLET_MAX=200;
	public int[] AttCnt=new int[2];
	/**
	 * Indexed [side][slot][field]; slot 0 is never handed out, so an index of 0 means none.
	 */
	private int[][][] Data;
  public GActor[][] Bullet;
  public Sprite[] Spr;
  public Texture Tex;

  public boolean ShowAttArea=false;
	
  GTMAttObj()
  {
    Data =new int[2][BULLET_MAX][21];
    Bullet=new GActor[2][BULLET_MAX];
    Tex  =GG.readImgFromFile("res/arrow.flt");
    Spr=new Sprite[3];
    Spr[0]=new Sprite(Tex);
    Spr[1]=new Sprite(Tex);
    // Region cut from GTCGame.txEffect, which must already be loaded when this object is built.
    Spr[2]=new Sprite(GTCGame.txEffect,746,340,217,33);
  }
//创建一个新的攻击物
  public int Add(int f,int type,int x,int y,int w,int h,int npc,int life)
  {
    // A life of 2 survives the first Update (2 to 1) and is freed on the second, so every object
    // is live for at least one frame.
    if (life<2) life=2;
    // First free slot wins; with all 199 slots from 1 busy, Add returns 0.
    for (int i=1;i<BULLET_MAX;i++)
    {
      if (Data[f][i][0]>0) continue;
      Data[f][i][0]=type;
      Data[f][i][1]=x;
      Data[f][i][2]=y;
      Data[f][i][3]=w;
      Data[f][i][4]=h;
      Data[f][i][5]=life;
      Data[f][i][6]=npc;
      Data[f][i][7]=0;//衡属性类型
      Data[f][i][8]=0;//衡属性值
      Data[f][i][9]=0;//移动时水平移动
      Data[f][i][10]=0;//移动时垂直移动
      Data[f][i][11]=0;//是否可穿越，在达到寿命时，对下一个产生效果
      Data[f][i][12]=0;//动画类型，0＝没有
      Data[f][i][13]=0;
      Data[f][i][14]=0;//其它伤害
      Data[f][i][15]=-1;//是否跟踪，是＝跟踪目标号，否＝<0
      Data[f][i][16]=1;//已存活帧数
      Data[f][i][17]=0;//动画图号，指Spr[]
      Data[f][i][18]=0;//动画显示的x偏值
      Data[f][i][19]=0;//动画显示的y偏值
      Data[f][i][20]=0;//相关联的其他攻击对象号
      AttCnt[f]++;
      if (type==ATTTYPE_PARABOLA)
      {
        // Parabolas start with a vertical step of 30, which Update shrinks by 2 per frame lived; a
        // later SetSpeed replaces it.
        Data[f][i][10]=30;
      }
      return i;
    }
    return 0;
  }
  
  public void SetAttackXG(int f,int ind,int tx,int txval)
  {
    Data[f][ind][7]=tx;
    Data[f][ind][8]=txval;
  }
  public int GetAttackType(int which,int ind)
  {
    return Data[which][ind][7];
  }
  public int GetAttackVal(int which,int ind)
  {
    return Data[which][ind][8];
  }
  public void SetSpecHurt(int f,int ind,int val)
  {
    Data[f][ind][14]=val;
  }
  public int GetSpecHurt(int which,int ind)
  {
    return Data[which][ind][14];
  }
  public void SetCross(int f,int ind,int cx)
  {
    Data[f][ind][11]=cx;
  }
  public void SetSpeed(int f,int ind,int x,int y)
  {
    Data[f][ind][9]=x;
    Data[f][ind][10]=y;
  }
  //设置对象动画
  public void SetSprite(int f,int ind,int spriteid,int animtype)
  {
  	// Both values must be at least 1, so Spr[0] is never attached; Draw shows the sprite only
  	// while field 12 is nonzero, which only this call sets.
  	if (animtype>=1 && spriteid>=1)
  	{
  		Data[f][ind][17]=spriteid;
      Data[f][ind][12]=animtype;
    	Bullet[f][ind]=new GActor();
    	Bullet[f][ind].CreateSpriteActor(Spr[spriteid]);
  	}
  }
  public void SetDrawOffset(int f,int ind,int offx,int offy)
  {
    Data[f][ind][18]=offx;
    Data[f][ind][19]=offy;
  }
  public void SetAnimObj(int f,int ind,int val)
  {
    Data[f][ind][20]=val;
  }
  public int GetAnimObj(int f,int ind)
  {
    return Data[f][ind][20];
  }
  public void ClearAnim(int f,int ind)
  {
    Data[f][ind][12]=0;
  }
  public void SetTrack(int f,int ind,int val)
  {
    Data[f][ind][15]=val;
  }
  public void ClearAll()
  {
    for (int i=0;i<BULLET_MAX;i++)
    {
      for (int k=0;k<Data[0][0].length;k++)
      {
        Data[0][i][k]=0;
        Data[1][i][k]=0;
      }
    }
    AttCnt[0]=0;
    AttCnt[1]=0;
  }
  public void Update()
  {
    for (int f=0;f<2;f++)
    {
      for (int i=1;i<BULLET_MAX;i++)
      {
        if (Data[f][i][0]!=0)
        {
          Data[f][i][16]++;
          switch (Data[f][i][0])
          {
            case ATTTYPE_POINT://普通
            case ATTTYPE_AREA:
              Data[f][i][5]--;
              if (Data[f][i][5]<1)
              {
                Data[f][i][0]=0;
              }
              break;
            case ATTTYPE_LINE://直线
              Data[f][i][5]--;
              if (Data[f][i][5]<1)
              {
                Data[f][i][0]=0;
              }
              else
              {
                Data[f][i][1]+=Data[f][i][9];
                Data[f][i][2]+=Data[f][i][10];
              }
              break;
            case ATTTYPE_PARABOLA://抛物线
              Data[f][i][5]--;
              if (Data[f][i][5]<1)
              {
                Data[f][i][0]=0;
                // On landing, a 200x120 point attack centred on the shell replaces it with the
                // same owner and a life of 2, marked crossable so Done leaves it live for further
                // hits.
                int ii=Add(f,ATTTYPE_POINT,Data[f][i][1]-100,Data[f][i][2]-60,200,120,Data[f][i][6],2);
                SetCross(f,ii,1);
              }
              else
              {
                Data[f][i][1]+=Data[f][i][9];
                // The counter is bumped before this line, so the step is 30 minus twice the frames
                // lived: frame 2 moves 26, frame 15 moves 0 and frame 20 moves -10, bending the
                // path into an arc.
                Data[f][i][2]+=Data[f][i][10]-Data[f][i][16]*2;
              }
              break;
          }
          if (Data[f][i][0]==0)
          {
          	Data[f][i][12]=0;
          }
        }
      }
    }
  }
  public void Draw(int sx,int sy)
  {
    for (int f=0;f<2;f++)
    {
      for (int i=1;i<BULLET_MAX;i++)
      {
        if (Data[f][i][0]!=0)
        {
        	if (ShowAttArea)
          {
            if (f==0) GG.DrawViewG(Data[f][i][1]-sx,Data[f][i][2]-sy,Data[f][i][3],Data[f][i][4]);
            else GG.DrawViewR(Data[f][i][1]-sx,Data[f][i][2]-sy,Data[f][i][3],Data[f][i][4]);
          }
          if (Data[f][i][12]!=0)
          {
            // The sprite sits at the object's position plus the SetDrawOffset shift, and sx,sy,
            // the view origin, are passed on to draw.
            Bullet[f][i].SetXY(Data[f][i][1]+Data[f][i][18],Data[f][i][2]+Data[f][i][19]);
            Bullet[f][i].draw(GG.batch,sx,sy);
          }
        }
      }
    }
  }
  //检查是否被攻击到,f＝哪一方，x＝敌方X，y＝敌方y，w＝敌方宽，h＝敌方高
  public int IsHit(int f,int x,int y,int w,int h,int trk)
  {
    for (int i=1;i<Data[0].length;i++)
    {
      if (Data[f][i][0]!=0)
      {
        // A negative field 15 lets the object hit anything; otherwise only the target numbered
        // trk. The test passes if point x,y lies strictly inside the attack box or the two boxes
        // touch or overlap, edges included, and the first matching slot wins.
        if ((Data[f][i][15]<0 || Data[f][i][15]==trk) && 
          (x>Data[f][i][1] && x<Data[f][i][1]+Data[f][i][3] && y>Data[f][i][2] && y<Data[f][i][2]+Data[f][i][4] || 
          y+h>=Data[f][i][2] && y<=Data[f][i][2]+Data[f][i][4] && x+w>=Data[f][i][1] && x<=Data[f][i][1]+Data[f][i][3]))
        {
          return i;
        }
      }
    }
    return 0;
  }
  /**
   * Same box test without the tracking filter.
   */
  public int IsHit(int f,int x,int y,int w,int h)
  {
    for (int i=1;i<Data[0].length;i++)
    {
      if (Data[f][i][0]!=0)
      {
        if (x>Data[f][i][1] && x<Data[f][i][1]+Data[f][i][3] && y>Data[f][i][2] && y<Data[f][i][2]+Data[f][i][4] || 
          y+h>=Data[f][i][2] && y<=Data[f][i][2]+Data[f][i][4] && x+w>=Data[f][i][1] && x<=Data[f][i][1]+Data[f][i][3])
        {
        	return i;
        }
      }
    }
    return 0;
  }
  //完成一次攻击
  public int Done(int f,int ind)
  {
    // Crossable objects stay live until their life runs out so they can hit more targets; either
    // way the owner from field 6 is returned.
    if (Data[f][ind][11]==0)
    {
      Data[f][ind][0]=0;
      Data[f][ind][12]=0;
    }
    return Data[f][ind][6];
  }
  public int GetType(int which,int ind)
  {
    return Data[which][ind][0];
  }
  public int GetOwner(int which,int ind)
  {
    return Data[which][ind][6];
  }
}
