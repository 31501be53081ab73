import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.ImageObserver;

/**
 * A falling word the player destroys letter by letter. Life runs appearing, then active, then
 * dead; MODE_DYING is never set here.
 */
class enemy
{
    static final float DEFAULT_BRIGHT_SPEED = 0.05F;
    static final int MODE_APPEARING = 0, MODE_ACTIVE = 1, MODE_DYING = 2, MODE_DEAD = 3;
	static final int DEFAULT_FONT_WIDTH = 8, DEFAULT_FONT_HEIGHT = 12;
	static final int MAX_ENEMY_STRING_LENGTH = 32;
    int row, col;
    vertex pos, vel;
    String str = "", origStr = ""; // 'str' is the string that the enemy actually displays to the user.
                                //'origStr' is just there to provide a little more match feedback
    Color curColor = null;  // current shade of the color being used, brightened step by step
                            // while the enemy is appearing, to give a fading in effect...
    float brightness, brightSpeed;
    int mode;
    int points;
    int fontW, fontH;
    boolean passedEdge = false; // true if the enemy has managed to make it through the defense, for the game to check
    /**
     * Per-letter state: 0 still present, 1 tagged, -1 past the end of the word. Words longer than
     * 32 letters overflow it in the constructor.
     */
    int[] toBeRemoved = new int[MAX_ENEMY_STRING_LENGTH]; // flag on a per letter basis, regarding if the user
                                  // already tagged it to be removed
    
    public enemy()
    { pos = new vertex(); vel = new vertex(); brightness = 0.0F; brightSpeed = DEFAULT_BRIGHT_SPEED; fontW=DEFAULT_FONT_WIDTH; fontH=DEFAULT_FONT_HEIGHT; }
    public enemy(String in,int fw,int fh) 
    { 
        pos = new vertex(); vel = new vertex(); 
        str = in; origStr = in; 
        for(int i=0;i<str.length();i++) toBeRemoved[i]=0; 
        for(int i=str.length();i<MAX_ENEMY_STRING_LENGTH;i++)  toBeRemoved[i]=-1;
        brightness = 0.0F; brightSpeed = DEFAULT_BRIGHT_SPEED; 
        // Score scales with length: a five-letter word is worth 75 points.
        points = 15 * str.length();
        fontW=fw;fontH=fh;
        System.out.print("Enemy string: ");
        for(int t=0;t<str.length();t++) System.out.print("[" + str.charAt(t) + "]");
            System.out.print("\nEnemy toBeRe: ");
            for(int t=0;t<MAX_ENEMY_STRING_LENGTH;t++) System.out.print("[" + toBeRemoved[t] + "]");
            System.out.print("\n");
    }
    public boolean isToBeRemoved()
    {
		// True only when every letter is tagged; an empty word counts as removed immediately.
		for(int i=0;i<origStr.length();i++) if(toBeRemoved[i]==0) return false;
		return true;
	}
    public boolean charMatchesNearestRemovable(char c)
    {
        if(findNearestRemovableChar()<0) return false;
        else
        {
            if(origStr.charAt(findNearestRemovableChar())==c) return true;
        }
        return false;
    }
    public int findNearestRemovableChar()
    {
		for(int i=0;i<origStr.length();i++) if(toBeRemoved[i]==0) return i;
        return -1;
    }
    public void tagNearestToBeRemoved()
    {
        for(int i=0;i<origStr.length();i++) if(toBeRemoved[i]==0) { toBeRemoved[i]=1; return; }
    }

    public void activate(vertex in_pos, int in_row, int in_col, float speed)
    {
		pos = new vertex(in_pos.x, in_pos.y, in_pos.z);
		// Moves leftwards at speed per frame; the caller's vertex is copied so later changes to it
		// do not move this enemy.
		vel = new vertex(-(speed), 0.0F, 0.0F);
		row = in_row;
		col = in_col;
		mode = MODE_APPEARING;
        brightness = 0.0F; brightSpeed = DEFAULT_BRIGHT_SPEED;
        curColor = Color.black;
	}
    public void doAppear()
    {
        brightness += brightSpeed;
        // At the default step of 0.05 the fade-in takes about 20 frames before the enemy can be
        // hit.
        if(brightness>=1.0) { brightness = 1.0F; mode = MODE_ACTIVE; }
        curColor = new Color(brightness, brightness, brightness); // this color will be ever closer to white, until it reaches full brightness
    }
    public void kill()
    {
		mode = MODE_DEAD;
        brightness = 0.0F;
        System.out.print("\nEnemy toBeRe: ");
            for(int t=0;t<MAX_ENEMY_STRING_LENGTH;t++) System.out.print("[" + toBeRemoved[t] + "]");
            System.out.print("\n");
	}
    public boolean isAppearing() { return (mode == MODE_APPEARING) ? true : false; }
    public boolean isAlive() { return (mode != MODE_DEAD) ? true : false; }
    public boolean canHit() { return (mode == MODE_ACTIVE) ? true : false; }
    public boolean hitEnemy(enemy in_e)
    {
        if(in_e.row==row)
        {
            // Horizontal overlap test on the visible remaining letters, using each enemy's own
            // font width.
            if(curHeadX()<=in_e.curHeadX()+(in_e.str.length()*fontW) &&
                curHeadX()+(str.length()*fontW)>=in_e.curHeadX()) return true;
        }
        return false;
    }
    public void doEnemyHit(enemy in_e)
    {
        vel.x+=in_e.vel.x; // for now, just disrupt the enemy speed a little bit whenever hit
        // Averages the two x speeds, so a slower enemy ahead slows the one hitting it.
        vel.x/=2;
    }
    public void checkEnemyInteraction(enemy[] in_elist, int numEnemies)
    {
        // Scans the first numEnemies entries of in_elist, so numEnemies must not exceed its length.
        for(int i=0;i<numEnemies;i++)
        {
            if(in_elist[i]!=null)
            {
                if(in_elist[i].canHit() && in_elist[i]!=this)
                {
                    if(hitEnemy(in_elist[i]) == true)
                    {
                        doEnemyHit(in_elist[i]);
                    }//if hitenemy
                }//if canhit
            }//if null
        }//for i
    }
    public void move(vertex passedPos, int backgroundWidth, int backgroundHeight)
    {
		// Enemies do not move while fading in.
		if(!isAppearing()) pos.add(vel); else doAppear();
		// Killed once the right end of the remaining text has passed passedPos.x.
		if(curHeadX() + (str.length() * fontW) < passedPos.x)
        { 
            passedEdge = true;
            kill();
        }
        
		// Grid row and column come from pixel position; row is shifted up one because text is
		// drawn above its baseline.
		row = (int) pos.y / fontH - 1;
		col = (int) pos.x / fontW;
	}

    public void cutFirstLetter() { str = str.substring(1); }
    public char getFirstLetter() { if(str.length()==0) return (char) 0; else return str.charAt(0); }
	/**
	 * The drawn text starts right of pos by one font width per destroyed letter, so the surviving
	 * letters stay in place.
	 */
	public int curHeadX() { return (int) pos.x + (fontW * getStringDiff()); }
	public int getStringDiff() { return origStr.length()-str.length(); } // tells you how many letters destroyed
	public boolean allLettersGone() { return (getFirstLetter() != ((char) 0)) ? false : true; }
	public boolean hasPassedEdge() { return passedEdge; }
    public void setPassedEdge(boolean b) { passedEdge = b; }
    public void draw(Graphics g, ImageObserver io)
	{
		g.setColor(curColor);
		g.drawString(str,curHeadX(), (int) pos.y - 1);
	}
};
