package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the cocos2d-x engine's GL surface: a plain view that fills the activity's content.
 */
public class Cocos2dxGLSurfaceView extends View {
	/**
	 * Draws nothing, unlike the engine's GLSurfaceView subclass.
	 */
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
