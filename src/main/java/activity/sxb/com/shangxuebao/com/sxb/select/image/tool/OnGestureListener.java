/*
 * Gesture callbacks for a drag delta, a fling from a start point with velocity, and a scale factor
 * about a focus point.
 */
package activity.sxb.com.shangxuebao.com.sxb.select.image.tool;

public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
