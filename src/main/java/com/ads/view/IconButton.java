/*
 * Draws its own pressed and focus colours and raises clicks itself instead of through View. Touch,
 * trackball and key handlers all follow the same sequence. A down event sets pressed and repaints.
 * An up event fires the stored listener if the button is still pressed, then clears pressed. Every
 * event is still passed to the superclass. setEnabledState switches clickability, focusability and
 * alpha together.
 */
package com.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Image button that draws its own state: yellow when pressed, blue when focused, and black
 * otherwise. It is half transparent when disabled. Clicks fire only on release while still
 * pressed.
 */
final class IconButton extends ImageView
{

    private boolean 					enabled;
    private Bitmap 						bitmap;
    
    private android.view.View.OnClickListener 	clickListener;
    /**
     * Kept in a field so setEnabledState can reapply it each time the button is disabled.
     */
    private int 							disabledAlpha;
    
    protected IconButton(Context context, int iconId, int angle, float scale, boolean enabled) {
        super(context);
        // The bitmap is prepared once, from the icon id, rotation angle and scale.
        this.bitmap = WebUtils.loadIconBitmap(context, iconId, angle, scale);
        // Must be set before setEnabledState so a disabled start uses it. 128 of 255 is about half
        // opacity.
        this.disabledAlpha = 128;
        setEnabledState(enabled);
        // Paints the first colour; with no press or focus yet, this is black whether the button is
        // enabled or not.
        updateBackground();
        setImageBitmap(bitmap);
    }
    
    /**
     * clickListener must be set before any press is released, or this throws a
     * NullPointerException.
     */
    private void clickIfPressed() {
        if(isPressed())
            clickListener.onClick(this);
    }
    
    private void updateBackground() {
		if (enabled) {
			// Pressed is checked before focus, so a focused button that is pressed shows yellow,
			// not blue.
			if(isPressed()) {
		        setBackgroundColor(Color.YELLOW);
		    }else if (this.hasFocus()) {
				setBackgroundColor(Color.BLUE);
			}else
				setBackgroundColor(Color.BLACK);
		}
		else
			setBackgroundColor(Color.BLACK);
    }
    
    protected final void setEnabledState(boolean enabled) {
        this.enabled = enabled;
        if(this.enabled)
        {
            setClickable(true);
            setFocusable(true);
            // ImageView's int alpha applies to the image on a 0 to 255 scale, so the background
            // colour stays opaque.
            setAlpha(255);
        } else
        {
            // A disabled button takes no clicks or focus. The event handlers below also skip every
            // state change while enabled is false.
            setClickable(false);
            setFocusable(false);
            setAlpha(disabledAlpha);
        }
    }
    
    public final boolean dispatchTouchEvent(MotionEvent event)
    {
        if(enabled) {
            switch(event.getAction())
            {
            // On up, the click fires before pressed is cleared, since clickIfPressed checks it.
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
    			// If focus is granted, the button shows blue rather than black after release.
    			requestFocus();
                updateBackground();
                break;

            case MotionEvent.ACTION_UP:
                clickIfPressed();
                setPressed(false);
                updateBackground();
                break;
                
            case MotionEvent.ACTION_MOVE:
                float x;
                float y;
                int left;
                int top;
                int right;
                int bottom;
                x = event.getX();
                y = event.getY();
                left = getLeft();
                top = getTop();
                right = getRight();
                bottom = getBottom();
                // Coordinates are relative to this view. Leaving its bounds cancels the press, so
                // a later up won't click.
                if(x < 0.0F || x > (float)(right - left) || y < 0.0F || y > (float)(bottom - top))
                {
                    setPressed(false);
                    updateBackground();
                }
                break;
            default:
            	break;
            }
        }
        // The superclass still gets every event after the state update.
        return super.dispatchTouchEvent(event);
    }
    
    public final boolean dispatchTrackballEvent(MotionEvent event)
    {
        if(enabled)
        {
            // Trackball presses have no move case, so unlike touch they cannot be cancelled before
            // the up.
            if(event.getAction() == MotionEvent.ACTION_DOWN)
            {
                setPressed(true);
                updateBackground();
            } else
            if(event.getAction() == MotionEvent.ACTION_UP)
            {
                clickIfPressed();
                setPressed(false);
                updateBackground();
            }
        }
        return super.dispatchTrackballEvent(event);
    }
    
    protected final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
    {
        updateBackground();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only Enter and the D-pad centre key press the button; other keys go straight to
        // ImageView.
        if(enabled && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
        {
            setPressed(true);
            updateBackground();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    public final boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if(enabled && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
        {
            clickIfPressed();
            setPressed(false);
            updateBackground();
        }
        return super.onKeyUp(keyCode, event);
    }
    
    /**
     * Does not call super, so View never holds this listener. Clicks come only from the handlers
     * above.
     */
    public final void setOnClickListener(android.view.View.OnClickListener listener)
    {
        clickListener = listener;
    }
}
