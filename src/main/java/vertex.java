/**
 * A point or a velocity in screen pixels; positions move by adding their velocity each frame.
 */
class vertex
{
	float x, y, z;
	public vertex() {}
	public vertex(float x, float y) { this.x = x; this.y = y; }
	public vertex(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }
	public void add(vertex v) { x += v.x; y += v.y; z += v.z; }
	/**
	 * A point that has left the box from min to max comes back in from the opposite side.
	 */
	public void wrapWithinBounds(vertex min, vertex max)
	{
		// Shifts by one box width once, so x equal to max becomes min and a point beyond a full
		// width stays outside.
		if(x < min.x) x += max.x - min.x; else if(x >= max.x) x -= max.x - min.x;
		if(y < min.y) y += max.y - min.y; else if(y >= max.y) y -= max.y - min.y;
	}
}
