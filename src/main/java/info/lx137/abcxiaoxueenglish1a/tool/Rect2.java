/*
 * Rectangle built from an origin and a size. Its hit test includes the left and top edges but
 * excludes right and bottom, so Rect2(0,0,10,10) holds x and y from 0 to 9.
 */
package info.lx137.abcxiaoxueenglish1a.tool;

public final class Rect2 {
	int bottom;
	int left;
	int right;
	int top;

	public Rect2(int left, int top, int width, int height) {
		this.left = left;
		this.right = (left + width);
		this.top = top;
		this.bottom = (top + height);
	}

	public final boolean contains(int x, int y) {
		return (x >= this.left) && (x < this.right) && (y >= this.top)
				&& (y < this.bottom);
	}
}
