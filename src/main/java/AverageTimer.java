/**
 * Frame timer: deltaT gives the milliseconds since the previous call, averaged over the last
 * few frames.
 */
class AverageTimer
{
	static final int NUM_FRAMES = 8;
	long lastTime;
	long[] frameTime = new long[NUM_FRAMES];
	int curFrame, numFrames;
	public AverageTimer(long startTime) { lastTime = startTime; }
	public float deltaT(long curTime)
	{
		frameTime[curFrame] = curTime - lastTime;
		lastTime = curTime;
		curFrame = (curFrame + 1) % NUM_FRAMES;
		if(numFrames < NUM_FRAMES) numFrames++;
		long sum = 0;
		for(int i=0;i<numFrames;i++) sum += frameTime[i];
		// Before NUM_FRAMES calls only the filled slots are averaged: deltas of 10 and 20 ms give
		// 15, not 30/8.
		return (float)sum / numFrames;
	}
}
