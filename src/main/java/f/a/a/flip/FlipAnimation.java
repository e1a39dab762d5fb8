/*
 * Rotates a view about the Y axis from fromDegrees to toDegrees, turning around the point
 * (centerX, centerY). The camera moves along Z by depth, from depth to 0, or from 0 to depth when
 * reverse is set. initialize creates the camera that applyTransformation uses, so initialize must
 * run first.
 */
package f.a.a.flip;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	public final float fromDegrees;
	public final float toDegrees;
	public final float centerX;
	public final float centerY;
	public final float depth;
	public Camera camera;
	public final boolean reverse;

	public FlipAnimation(float fromDegrees, float toDegrees,
						 float centerX, float centerY, float depth, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depth = depth;
		this.reverse = reverse;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		// Linear interpolation. Example: from 0 to 90 degrees gives 45 at interpolatedTime 0.5.
		float fromDegrees = this.fromDegrees + ((toDegrees - this.fromDegrees) * interpolatedTime);
		float centerX = this.centerX;
		float centerY = this.centerY;
		Camera camera = this.camera;
		Matrix matrix = t.getMatrix();
		// save and restore keep each frame's translate and rotate from building up on the camera.
		camera.save();
		// Example with depth 300: reverse moves from 0 to 300, otherwise from 300 to 0.
		if (reverse) {
			camera.translate(0.0f, 0.0f, depth * interpolatedTime);
		} else {
			camera.translate(0.0f, 0.0f, depth * (1.0F - interpolatedTime));
		}
		camera.rotateY(fromDegrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Shifting the center to the origin before the rotation and back after makes the view turn
		// about its center.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
						   int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

}
