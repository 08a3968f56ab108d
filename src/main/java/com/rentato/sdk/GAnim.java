package com.rentato.sdk;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.DataInput;

/**
 * Loads a binary animation file into flat tables and cuts one Sprite per image clip from the
 * textures in Img.
 */
public class GAnim {
	/**
		 * Number of maximum images permitted in an animation.
		 */
		public static final  int MAX_IMAGE = 8;

		/**
		 * Number of maximum clips permitted in a pre image.
		 */
		public static final int MAX_CLIP_PRE_IMAGE = 128;

		/**
		 * transForm codes.
		 */
		public static final int  GTRANS_NONE              = 0; //  0000 0000
		public static final int  GTRANS_MIRROR_ROT180     = 1; //  0000 0001
		public static final int  GTRANS_MIRROR            = 2; //  0000 0010
		public static final int  GTRANS_ROT180            = 3; //  0000 0011
		public static final int  GTRANS_MIRROR_ROT270     = 4; //  0000 0100
		public static final int  GTRANS_ROT90             = 5; //  0000 0101
		public static final int  GTRANS_ROT270            = 6; //  0000 0110
		public static final int  GTRANS_MIRROR_ROT90      = 7; //  0000 0111

		/**
		 * The animation data table.
		 */
		public short animationTable[];
		/**
		 * The frame table.
		 */
		public short frameTable[];
		/**
		 * The frame pool table.
		 */
		public short framePoolTable[];
		/**
		 * The image clip pool.
		 */
		public short imageClipPool[];
		/**
		 * The ellipse clip pool.
		 */
		public int ellipseClipPool[];
		/**
		 * The line clip pool.
		 */
		public int lineClipPool[];
		/**
		 * The rectangle clip pool.
		 */
		public int rectangleClipPool[];
		/**
		 * The rounded rectangle clip pool.
		 */
		public int roundedRectangleClipPool[];
		/**
		 * The positioner rectangle clip pool.
		 */
		public short positionerRectangleClipPool[];
		/**
		 * The frame table index.
		 */
		public short frameTableIndex[];
		/**
		 * The image index.
		 */
		public short imageIndex[];

		/**
		 * Flag to specify how the Image Clips are stored.
		 * If true, the orientations used are collected per clip;
		 * otherwise they are collected per image.
		 */
		 public boolean splitImageClips = false;
		 
		 /**
		  * Fixed slots 0..7. LoadAnimImg ignores any other index without notice.
		  */
		 public  Texture[] Img  = new Texture[MAX_IMAGE];
		 
		 /**
		  * Filled in clip order, skipping images whose texture was missing. Sprites[n] matches
		  * clip n of imageClipPool only when every image was loaded.
		  */
		 public Sprite[] Sprites;

		
		 

		/**
		 * Load image onto Ram.
		 * @param ind  Slice Index of the animation, used to load animations with multiple slices.
		 * @param img Image to be loaded.
		 */
		 public void LoadAnimImg( int ind, Texture img) {
				if(ind>=0 && ind<MAX_IMAGE)Img[ind] = img;		    	
		 }
		 
		/**
		 * Free the image.
		 */
		 public void FreeAnimImg() {
				// Disposes every texture passed in, including ones the caller supplied, and leaves
				// Img null, so this instance cannot load images or data again.
				if (Img != null) {
					for (int i = 0; i < Img.length; i++) {
						if (Img[i] != null) {
							Img[i].dispose();
						}
					}
					Img = null;
				}
		 }
		 
		/**
		 * Load the animation data.
		 * This method will load the animation data into the ram from file
		  defined by the given <code>spriteName</code>.
		 * @param spriteName file name of the animation file.
		 */
		 public void LoadAnimData( String spriteName) {
			 
		
			int scnt;    //张数计数器
			
			int totalNoOfFrame;
			int noOfAnimation;
			int length;
			int noOfFrameInPool;
			int noOfImagesClips;
			int noOfImages;
			int noOfEllipseClip;
			int noOfLineClip ;
			int noOfRectangleClip;
			int noOfRoundedRectangleClip;
			int noOfPositionerRectangleClip;
			

			String fileName = GG.TrimFileName(spriteName);
			try{
				scnt=0;
			
				// open the file
				FileHandle ins = Gdx.files.internal(fileName);
				// Fields are read big-endian in exactly the file's order. Skipping or reordering
				// any read misaligns everything after it.
				DataInput dstrm = new  DataInput(ins.read());

				// read header
				dstrm.readShort(); // version
				dstrm.readUTF();     // name
				

				// read animation table
				noOfAnimation = dstrm.readByte() & 0xff;
				// Two shorts per animation: frame table index and loop value. The count byte is
				// unsigned, so up to 255 animations.
				animationTable = new short[ noOfAnimation << 1 ];
				for( int i=0 ; i<noOfAnimation ; i++ ) {
					animationTable[ i << 1 ]       = dstrm.readShort(); // frame table index
					animationTable[ (i << 1) + 1 ] = dstrm.readShort(); // loop
				}
				// read frame table
				totalNoOfFrame = dstrm.readShort();
				frameTable = new short[ totalNoOfFrame * 4 ];
				for( int i=0 ; i<totalNoOfFrame ; i++ ) {
					frameTable[ i*4 ]     = dstrm.readShort(); // frame pool index
					frameTable[ i*4 + 1 ] = dstrm.readByte(); // no of components
					frameTable[ i*4 + 2 ] = dstrm.readShort(); // bounding x
					frameTable[ i*4 + 3 ] = dstrm.readShort(); // bounding y
				}

				// read the frame pool
				length = dstrm.readShort();

				// Each frame-pool clip takes four slots, so length counts slots: 40 slots hold 10
				// clips.
				int totalNumberOfClips = length >> 2;
				framePoolTable = new short[ length ];
				short index = 0;
				noOfFrameInPool = dstrm.readShort();
				frameTableIndex = new short[ noOfFrameInPool << 1 ];
				for( int i=0 ; i<noOfFrameInPool ; i++ ) {
					int noOfClips;
					// Holds the first and last (inclusive) slot of each frame's clips. A first
					// frame with 3 clips gets {0, 11}, and a frame with none gets last = first -
					// 1.
					frameTableIndex[ i << 1 ] = index;  
					noOfClips = dstrm.readShort();   
					for( int j=0 ; j<noOfClips ; j++ ) {
						framePoolTable[ index++ ] = dstrm.readShort(); // clip/x  
						framePoolTable[ index++ ] = dstrm.readShort(); // clip/y  
						framePoolTable[ index++ ] = dstrm.readShort(); // clip/offs/xy 
						// Flag layout: bits 3-7 are the image id and bits 0-2 a GTRANS code, as
						// the masks below extract. The signed byte read keeps these low 8 bits
						// intact.
						framePoolTable[ index++ ] = dstrm.readByte(); //clip/flg  
					} 								
					frameTableIndex[ (i<<1) + 1 ] = (short)(index - 1); 
				} 

			// read ImageClips    
				noOfImagesClips = dstrm.readShort();  
				noOfImages = dstrm.readByte(); 

				imageClipPool = new short[ noOfImagesClips << 2 ];
				index = 0;

				imageIndex = new short[ noOfImages ];
				
				Sprites=new Sprite[MAX_CLIP_PRE_IMAGE];
			    
  				short noOfClipsRead = 0;
				for( int i=0 ; i<noOfImages ; i++ ) {
					// First clip number of image i, counted over all earlier images.
					imageIndex[ i ] = noOfClipsRead;
					int noOfClipsInThisImage = dstrm.readShort(); 
					for( int j=0 ; j<noOfClipsInThisImage ; j++ ) {
						imageClipPool[ index++ ] = dstrm.readShort();  //x
						imageClipPool[ index++ ] = dstrm.readShort();  //y
						imageClipPool[ index++ ] = dstrm.readShort();  //w
						imageClipPool[ index++ ] = dstrm.readShort();  //h
						// the images must be loaded before the animation data
						if(Img[i]==null){
							// A missing texture only prints this message. That image's clips get
							// no sprite, and later sprites shift down.
							System.out.print("\n XXX 一个动画载入数据前还没载入图片,动画文件：");
							System.out.print(fileName);
							System.out.print("， 图序：");
				            System.out.print(i);
						}else{
					      // Total clips over all images must stay within MAX_CLIP_PRE_IMAGE (128).
					      // One more throws, and the catch ends loading.
					      Sprites[scnt]=new Sprite(Img[i],imageClipPool[index - 4],imageClipPool[index - 3],imageClipPool[index - 2],imageClipPool[index - 1]);
					      scnt++;   					                
						}

						if( splitImageClips ) {
							byte orientationUsedInStudio = 0;
							for( int k=0 ; k<totalNumberOfClips ; k ++ ) {
								int pos = k << 2;
								int clipIndex = framePoolTable[pos];
								short flag = framePoolTable[pos + 3];
								byte imageId = (byte)((flag & 0xF8) >> 3);
								clipIndex -= imageIndex[ imageId ];
								if( clipIndex == j  ) {
									if(((flag & 1) == 0) && imageId == i)
										orientationUsedInStudio  = (byte)(orientationUsedInStudio | (flag & 7));
								}
							}
							
						}

				} // end of j loop
				noOfClipsRead += noOfClipsInThisImage;

				if( !splitImageClips ) {
					byte orientationUsedInStudio = 0;

					for( int k=0 ; k<totalNumberOfClips ; k ++ ) {
						short flag = framePoolTable[ (k<<2) + 3  ];
						byte imageId   = (byte)((flag & 0xF8) >> 3);
						if( ((flag & 1) == 0) && imageId == i)
							orientationUsedInStudio  = (byte)(orientationUsedInStudio | (flag & 7));
					}
 	
				}
			} // end of i loop
			// read ellipse clip
			noOfEllipseClip = dstrm.readShort();
			// The shape pools below are read in full to keep the stream aligned. Strides are 5, 3,
			// 3, 5 and 2 values per clip.
			ellipseClipPool= new int[noOfEllipseClip * 5];
		  
			for( int i=0 ; i<noOfEllipseClip ; i++ )
			{
				ellipseClipPool[ i * 5 ]     = dstrm.readShort(); // x
				ellipseClipPool[ (i * 5) + 1 ] = dstrm.readShort(); // y
				ellipseClipPool[ (i * 5) + 2 ] = dstrm.readShort(); // width
				ellipseClipPool[ (i * 5) + 3 ] = dstrm.readShort(); // height
				ellipseClipPool[ (i * 5) + 4 ] = dstrm.readInt();   // color
			}

			// read line clip
			noOfLineClip = dstrm.readShort();
			lineClipPool = new int[noOfLineClip * 3];
			for( int i=0 ; i<noOfLineClip ; i++ )
			{
				lineClipPool[ i * 3 ]       = dstrm.readShort(); // startx
				lineClipPool[ (i * 3) + 1 ] = dstrm.readShort(); // starty
				lineClipPool[ (i * 3) + 2 ] = dstrm.readInt();   // color
			}

			// read rectangle clip
			noOfRectangleClip = dstrm.readShort();
			rectangleClipPool = new int[noOfRectangleClip * 3];
			for( int i=0 ; i<noOfRectangleClip ; i++ )
			{
				rectangleClipPool[ i * 3 ]       = dstrm.readShort(); // width
				rectangleClipPool[ (i * 3) + 1 ] = dstrm.readShort(); // height
				rectangleClipPool[ (i * 3) + 2 ] = dstrm.readInt();   // color
			}

			// read rounded rectangle clip        
			noOfRoundedRectangleClip = dstrm.readShort();
			roundedRectangleClipPool = new int[noOfRoundedRectangleClip * 5];

			for( int i=0 ; i<noOfRoundedRectangleClip ; i++ )
			{

				roundedRectangleClipPool[ i * 5 ]       = dstrm.readShort(); // width
				roundedRectangleClipPool[ (i * 5) + 1 ] = dstrm.readShort(); // height
				roundedRectangleClipPool[ (i * 5) + 2 ] = dstrm.readShort(); // arcWidth
				roundedRectangleClipPool[ (i * 5) + 3 ] = dstrm.readShort(); // arcHeight
				roundedRectangleClipPool[ (i * 5) + 4 ] = dstrm.readInt();   // color
			}	             	
			noOfPositionerRectangleClip = dstrm.readShort();
			positionerRectangleClipPool = new short[noOfPositionerRectangleClip << 1];
			

			for( int i=0 ; i<noOfPositionerRectangleClip ; i++ )
			{
				positionerRectangleClipPool[ i << 1 ]       = dstrm.readShort(); // positionerWidth
				positionerRectangleClipPool[ (i<<1) + 1 ] = dstrm.readShort(); // positionerHeight
			}

			// close the stream
			if (dstrm != null)
			{
				dstrm.close();
			}
		        
			}catch(Exception e){
				 // Any read error, such as a truncated file, is only printed. Tables assigned
				 // before it stay, and the rest keep earlier values, which are null on a fresh
				 // instance.
				 e.printStackTrace();
	        }
			        
		  }

		/**
		 * Shares the animation data of the given source.
		 * @param anm source whose data is shared.
		*/ 
		 public void LinkToAnimData(GAnim anm) {
			// Shares the arrays by reference, so content changes show in both. Img, Sprites and
			// splitImageClips are not shared.
			animationTable       = anm.animationTable;
			frameTable           = anm.frameTable;
			framePoolTable       = anm.framePoolTable;
			imageClipPool        = anm.imageClipPool;
			ellipseClipPool      = anm.ellipseClipPool;
			lineClipPool         = anm.lineClipPool;
			rectangleClipPool    = anm. rectangleClipPool;
			roundedRectangleClipPool= anm.roundedRectangleClipPool;
			positionerRectangleClipPool= anm.positionerRectangleClipPool;
			frameTableIndex      = anm.frameTableIndex;
			imageIndex           = anm.imageIndex;
		}
	

}
