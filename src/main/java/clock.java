/**
 * Tracks elapsed minutes and seconds from the system clock. Each update measures the milliseconds
 * since startMs. Once a full second (SYSTEM_TIME_GRANULARITY, 1000 ms) has passed, it advances
 * secs by one, restarts the second at the current time, and rolls 60 seconds over into one minute.
 */
class clock
{
	static final int SYSTEM_TIME_GRANULARITY = 1000;
    long msecs;
    int secs, mins;
    long startMs;

    public clock() { mins = 0; secs = 0; msecs = 0; startMs = System.currentTimeMillis(); }
    public clock(int minutes, int seconds, int milliseconds)
    {
        mins = minutes;
        secs = seconds;
        msecs = milliseconds;
        startMs = System.currentTimeMillis();
    }

    public void reset() { mins = 0; secs = 0; msecs = 0; startMs = System.currentTimeMillis(); }
    public void update()
    {
		long curTime = System.currentTimeMillis();
		// Time elapsed since the start of the current second
		msecs = curTime - startMs;

		// What time is it?
		if(msecs >= SYSTEM_TIME_GRANULARITY) // 1 second
		{
			msecs -= SYSTEM_TIME_GRANULARITY;
			startMs = curTime;
			if(++secs >= 60)
			{
				secs = 0;
				mins += 1;
			}
		}
    }
}
