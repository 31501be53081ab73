/*
 * A single background star with a random grey shade, a random size and a random leftward speed; it
 * moves each step and is kept inside a rectangle given by the caller.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.ImageObserver;

class star {

   static final float MAX_SIZE = 3.0f;
   static final float MAX_SPEED = 4.5f;
   vertex pos;
   vertex vel;
   Color color;
   float size;

   public star(){
      pos = new vertex();
      setDefault();
   }

   public star(vertex _pos){
      pos = new vertex(_pos.x, _pos.y, _pos.z);
      setDefault();
   }

   public void setDefault(){
      // Brightness falls in [0.1, 1.0), so no star is fully black.
      float brightness =(float)Math.random()*0.9f+0.1f;
      color = new Color(brightness,brightness,brightness);
      // Size falls in [0, 3); draw truncates it to an int, so stars below size 1 get a zero-sized
      // rectangle.
      size = (float)Math.random()*MAX_SIZE;
      // Speed falls in [0.5, 5.0) pixels per step, always leftward.
      vel = new vertex(-((float)Math.random()*MAX_SPEED+0.5f),0,0);
   }

   //move in relation to parent texture
   public void move(vertex relPos,int backgroundWidth, int backgroundHeight){
      pos.add(vel);
      // The bounds are the two corners relPos and relPos plus the background size.
      pos.wrapWithinBounds(relPos,
           new vertex(relPos.x+backgroundWidth,
                      relPos.y+backgroundHeight,0));
   }

   public void draw(Graphics g, ImageObserver io){
      g.setColor(color);
      g.fillRect((int)pos.x,(int)pos.y,(int)size,(int)size); //restricting star sizes to ints
   }
};
