/*
 * A single-character shot that moves by its velocity, dies once it passes the right edge of the
 * area, and recomputes its grid cell after each move. The player reuses instances through set(),
 * the only method that makes a shot active, and kill() retires it back to the pool.
 */
import java.awt.Graphics;
import java.awt.image.ImageObserver;

class projectile {
   static final int MODE_INACTIVE = 0;
   static final int MODE_ACTIVE = 1;
   static final int MODE_DEAD = 2;
   vertex pos;
   vertex vel;
   int row,col;
   int mode;
   char animChar;

   public projectile(){
      pos = new vertex();
      vel = new vertex(0,0,0);
   }

   public projectile(vertex _pos){
      pos = new vertex(_pos.x,_pos.y,_pos.z);
      vel = new vertex(0,0,0);
   }

   public projectile(int row, int col, char animChar, int fontW, int fontH){
      // set() replaces this position with one a row lower.
      pos = new vertex(col*fontW,row*fontH,0);
      vel = new vertex(0,0,0);
      this.row = row;
      this.col = col;
      this.animChar = animChar;
   }

   public void set(int _row, int _col, char _animChar, int fontW, int fontH){
      // y is placed at the bottom of the given row, (row+1)*fontH, which is the text baseline for
      // drawString.
      pos = new vertex(_col*fontW,(_row+1)*fontH,0); //hmm.. y position
      vel = new vertex(0,0,0);
      row = _row;
      col = _col;
      animChar = _animChar;
      mode = MODE_ACTIVE;
   }

   public void setVel(vertex _vel){
      vel = new vertex(_vel.x,_vel.y,_vel.z);
   }

   public boolean isAlive(){
      if (mode == MODE_ACTIVE) return true;
      else return false;
   }

   public void move(vertex _offset, int backgroundWidth,int backgroundHeight,int fontW, int fontH){
      pos.add(vel);
      //the bullet has gone off the screen..
      if (pos.x > _offset.x+backgroundWidth) kill(); //kill off those bullets
      // Pixel position maps back to the grid, for example x 85 with fontW 8 gives col 10.
      col = (int)pos.x/fontW;
      row = (int)pos.y/fontH; //hmm.. this may be the place where to look for y axis problems
   }

   public void kill(){
      mode = MODE_DEAD;
   }

   public boolean hasHitEnemy(enemy e, int fontW, int fontH){
      // Counts as a hit once x reaches the enemy's x plus its word width and the integer y values
      // are equal.
      if ((int)pos.x >= (int)e.pos.x + (e.str.length())*fontW && (int)pos.y == (int)e.pos.y ) return true;
      else return false;
   }

   public void draw(Graphics g, ImageObserver io){
      g.drawString(""+animChar,(int)pos.x, (int)pos.y);
   }
};
