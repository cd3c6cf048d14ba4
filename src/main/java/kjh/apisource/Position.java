/*
 * Mutable x and y pair that rotatePosition rewrites in place.
 */
package kjh.apisource;

class Position {
	int x;
	int y;

	@SuppressWarnings("unused")
	final FloatingWindow owner;

	public Position(FloatingWindow owner, int x, int y) {
		this.owner = owner;
		this.x = x;
		this.y = y;
	}
}
