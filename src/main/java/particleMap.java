/*
 * Holds a fixed pool of 96 particles, each pre-filled with a dead particle. spawnParticle reuses
 * the first null or dead slot and does nothing when every slot is alive. handleLogic advances
 * every slot each frame, and draw paints living particles up to curParticleEndSlot.
 */
import java.awt.Graphics;
import java.awt.image.ImageObserver;

class particleMap
{
	int MAX_PARTICLES = 96;
	particle[] pParticle = new particle[MAX_PARTICLES];
	int curParticleEndSlot;
	public particleMap()
	{
		curParticleEndSlot = 0;
		for(int i=0;i<MAX_PARTICLES;i++)
		{
			pParticle[i] = new particle();
		}
	}
	public void handleLogic()
	{
		for(int i=0;i<MAX_PARTICLES;i++)
		{
			if(pParticle[i]!=null) pParticle[i].handleAction();
		}
	}
	void spawnParticle(vertex in_pos, vertex in_vel, String in_str, int in_durationCounterEnd,
        boolean in_stay, int in_fontW, int in_fontH)
	{
		for(int i=0;i<MAX_PARTICLES;i++)
		{
			if(pParticle[i]==null) // untaken slot, take it
			{
				pParticle[i] = new particle
					(
						in_pos, in_vel, in_str, in_durationCounterEnd, in_stay, in_fontW, in_fontH
					);
				pParticle[i].set(in_pos, in_vel, in_str, in_durationCounterEnd, in_stay, in_fontW, in_fontH);
				// curParticleEndSlot only grows, so it records the highest slot ever used and
				// bounds the draw loop.
				if(i>curParticleEndSlot) curParticleEndSlot=i;
				return;
			}//if
			else if(pParticle[i].isAlive() == false)
			{
				pParticle[i] = new particle
					(
						in_pos, in_vel, in_str, in_durationCounterEnd, in_stay, in_fontW, in_fontH
					);
				pParticle[i].set(in_pos, in_vel, in_str, in_durationCounterEnd, in_stay, in_fontW, in_fontH);
				if(i>curParticleEndSlot) curParticleEndSlot=i;
				return;
			}
		}//for
	}//spawnParticle(...)
	public void draw(Graphics g, ImageObserver io)
	{
		// The bound is inclusive because curParticleEndSlot is an index; it starts at 0, so slot 0
		// is always checked.
		for(int i=0;i<=curParticleEndSlot;i++)
		{
			if(pParticle[i]!=null)
			{
                if(pParticle[i].isAlive() == true) pParticle[i].draw(g, io);
            }
		}
	}
};
