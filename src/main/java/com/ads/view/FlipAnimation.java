/*
 * Animation that spins its view about a pivot using a Camera: mode 1 rotates about the Y axis and
 * modes 2 and 3 about the X axis, each through -1080 degrees while moving the camera along z. Mode
 * 2 shrinks the z offset from depth to zero and mode 3 grows it from zero to depth. The camera is
 * created in initialize, so it exists only after the framework calls that; any other mode leaves
 * the matrix an identity transform.
 */
package com.ads.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class FlipAnimation extends Animation {
	
    private final float 	fromDegrees;
    private final float 	toDegrees;
    
    private final float 	depth;
    private final float 	pivotX;
    private final float 	pivotY;
    
    /**
     * Always true here, so mode 1's z offset grows with time: at interpolatedTime 0.5 it is 5000
     * and the angle is -540 degrees.
     */
    private final boolean 	reverse;
    
    private Camera 			camera;
    private int 			mode;
    
    protected FlipAnimation(float pivotX, float pivotY, int mode) {
    	this.fromDegrees = 0;
		this.toDegrees = -1080;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.depth = 10000.0f;
		this.reverse = true;
		this.mode = mode;
    }
    
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
    	 final float pivotXLocal = pivotX;
         final float pivotYLocal = pivotY;
        
         Camera camera = this.camera;
         final Matrix matrix = t.getMatrix();
        
         camera.save();
         switch (mode) {
         case 1:
             final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
             if (reverse) {
                 camera.translate(0.0f, 0.0f, depth * interpolatedTime);
             } else {
                 camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
             }
             camera.rotateY(degrees);
             break;
             
         case 2:
             camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
             camera.rotateX(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
             break;
             
         case 3:
             camera.translate(0.0f, 0.0f, depth * interpolatedTime);
             camera.rotateX(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
             break;
             
		default:
			break;
		}
        camera.getMatrix(matrix);
        camera.restore();
        
        // Translating before and after makes the camera transform act around (pivotX, pivotY)
        // instead of the view's top-left corner.
        matrix.preTranslate(-pivotXLocal, -pivotYLocal);
        matrix.postTranslate(pivotXLocal, pivotYLocal);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

}
