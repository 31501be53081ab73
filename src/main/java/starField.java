/*
 * Holds up to 256 stars scattered over a width by height area, moves them each scroll and draws
 * them. numStars starts at zero, so scroll and draw do nothing until initializeStars has been
 * called.
 */
import java.awt.Graphics;
import java.awt.image.ImageObserver;

class starField {

   static final int MAX_STARS = 256;
   static final int DEFAULT_WIDTH = 400;
   static final int DEFAULT_HEIGHT = 200;

   star sStar[] = new star[MAX_STARS];
   vertex pos;
   vertex vel;

   int width,height;
   int numStars;

   public starField(){
      pos = new vertex();
      vel = new vertex(0,0,0);
      width = DEFAULT_WIDTH;
      height = DEFAULT_HEIGHT;
   }

   public starField(vertex _pos, int _width, int _height){
      pos = new vertex(_pos.x,_pos.y,_pos.z);
      vel = new vertex(0,0,0);
      width = _width;
      height = _height;
   }

   public void initializeStars(int maxStars){
   // maxStars must not exceed MAX_STARS or the array index overflows.
   numStars = maxStars;
   for (int i=0;i<numStars;i++){
      // Starting positions lie in [0,width) by [0,height) and do not include the field's pos
      // offset.
      sStar[i] = new star(new vertex((float)Math.random()*width, (float)Math.random()*height, 0));
   }
}

   public void scroll(){
      for (int i=0;i<numStars;i++){
	 // The field's pos and size form each star's bounds.
	 sStar[i].move(pos, width, height);
      }
   }

   public void draw(Graphics g, ImageObserver io){
      for (int i=0;i<numStars;i++) sStar[i].draw(g, io);
   }
};
