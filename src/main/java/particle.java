/*
 * A floating text particle moves by vel on every handleAction call. It stays in MODE_ACTIVE for
 * durationCounterEnd frames, then fades through MODE_DYING and ends in MODE_DEAD. The stay flag
 * instead keeps it active. draw paints the string in a grey whose shade follows brightness.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.ImageObserver;

class particle
{
    static final int MODE_ACTIVE = 0, MODE_DYING = 1, MODE_DEAD = 2;
	static final int DEFAULT_DURATION = 10;
	static final int DEFAULT_FONTH = 12;
	static final int DEFAULT_FONTW = 8;
	vertex pos, vel;
	String str;
    int mode;
	int durationCounter, // current time slot
		durationCounterEnd; // when it's going to blow up (if stay==false)
	boolean stay; // if true, stay after time is up, rather than dying
    float brightness = 1.0F; // current shade of the text
    float brightnessDec = 0.075F; // dimmish the color by this much every frame while dying
    int fontW, fontH;
	/**
	 * A default particle starts in MODE_DEAD, so a pool slot holding one counts as free.
	 */
	public particle() {
		pos = new vertex(0.0F, 0.0F, 0.0F); vel = new vertex(0.0F, 0.0F, 0.0F); 
		durationCounter = 0x00;
		durationCounterEnd = DEFAULT_DURATION;
		stay = false;
		fontW = DEFAULT_FONTW;
		fontH = DEFAULT_FONTH;
        brightness = 1.0F;
		str=""; 
        mode = MODE_DEAD;
	}
	public particle(vertex in_pos, vertex in_vel, String in_str, int in_durationCounterEnd, boolean in_stay, int in_fontW, int in_fontH)
	{
		pos = new vertex(in_pos.x, in_pos.y, in_pos.z);
		vel = new vertex(in_vel.x, in_vel.y, in_vel.z);
		str = in_str;
		durationCounter = 0;
		durationCounterEnd = in_durationCounterEnd;
		stay = in_stay;
        brightness = 1.0F;
		fontW = in_fontW;
		fontH = in_fontH;
		mode = MODE_ACTIVE;
	}
    public void set(vertex in_pos, vertex in_vel, String in_str, int in_durationCounterEnd, boolean in_stay, int in_fontW, int in_fontH)
	{
		pos.x = in_pos.x; pos.y = in_pos.y; pos.z = in_pos.z;
		vel.x = in_vel.x; vel.y = in_vel.y; vel.z = in_vel.z;
		str = in_str;
		durationCounter = 0;
		durationCounterEnd = in_durationCounterEnd;
		stay = in_stay;
        brightness = 1.0F;
		fontW = in_fontW;
		fontH = in_fontH;
		mode = MODE_ACTIVE;
    }
	public void move() { pos.add(vel); }
	public void kill() { 
        mode=MODE_DYING;
	}
	public void handleAction()
	{
        switch(mode)
        {
			case MODE_ACTIVE:
                move();
                // Worked case with durationCounterEnd 10: on the tenth call the counter reaches
                // 10. With stay set, the decrement puts it back to 9, so the particle stays active
                // and repeats this every frame. Without stay, it starts dying.
                if(++durationCounter>=durationCounterEnd)
                {
				    if(stay==true) { durationCounter--; }
				    else
				    {
					    durationCounter=0;
					    kill();
				    }//else dct
                }//if blownup
                break;
            case MODE_DYING:
                move();
                // Fading from 1.0 by 0.075 per frame leaves about 0.025 after 13 frames, and the
                // 14th frame goes negative and marks the particle dead.
                if( (brightness-=brightnessDec) < 0.0 )
                {
                    brightness = 0.0F;
                    mode = MODE_DEAD;
                }//if
                break;
            case MODE_DEAD:
                vel.x=vel.y=vel.z=0; //stop
                // A dead particle is parked at -20, -20 so that any stray draw lands outside the
                // visible area.
                pos.x=pos.y=-20; //get the particle off the screen
                break;
        }//switch
    }//void
    public boolean isAlive()
    {
        if(mode!=MODE_DEAD) return true;
        else return false;
    }
    public void draw(Graphics g, ImageObserver io)
	{
        // The float Color constructor needs components in 0..1; brightness starts at 1.0 and is
        // clamped to 0 when it goes negative.
        g.setColor(new Color(brightness, brightness, brightness));
		g.drawString(str,(int) pos.x, (int) pos.y);
	}
};
