/*
 * Chooses an EGL configuration: the requested sizes go up to EglConfigChooser as an attribute
 * list. chooseConfig then keeps the supplied configs that meet the minimum depth and stencil, and
 * returns the one nearest the red, green, blue and alpha targets. Subclasses may overwrite the
 * protected targets after this constructor runs, which changes the ranking but not the list
 * already passed up.
 */
package com.torvifen.goo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Choose the configuration closest to the specified r,g,b,a sizes,
 * with at least the specified depth and stencil sizes.
 */
class ComponentSizeChooser extends EglConfigChooser {

	final GLSurfaceView view;

	public ComponentSizeChooser(GLSurfaceView view, int r, int g, int b,
			int a, int depth, int stencil) {
		super(view, new int[] {
				EGL10.EGL_RED_SIZE, r,
				EGL10.EGL_GREEN_SIZE, g,
				EGL10.EGL_BLUE_SIZE, b,
				EGL10.EGL_ALPHA_SIZE, a,
				EGL10.EGL_DEPTH_SIZE, depth,
				EGL10.EGL_STENCIL_SIZE, stencil,
				EGL10.EGL_NONE });

		this.view = view;
		red = r;
		green = g;
		blue = b;
		alpha = a;
		this.depth = depth;
		this.stencil = stencil;
	}

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display,
            EGLConfig[] configs) {
        EGLConfig closestConfig = null;
        // Only a distance below 1000 can win; if no config meets depth and stencil, the result is
        // null.
        int closestDistance = 1000;
        for (EGLConfig config : configs) {
            int d = findConfigAttrib(egl, display, config,
                    EGL10.EGL_DEPTH_SIZE, 0);
            int s = findConfigAttrib(egl, display, config,
                    EGL10.EGL_STENCIL_SIZE, 0);
            if ((d >= depth) && (s >= stencil)) {
                int r = findConfigAttrib(egl, display, config,
                        EGL10.EGL_RED_SIZE, 0);
                int g = findConfigAttrib(egl, display, config,
                        EGL10.EGL_GREEN_SIZE, 0);
                int b = findConfigAttrib(egl, display, config,
                        EGL10.EGL_BLUE_SIZE, 0);
                int a = findConfigAttrib(egl, display, config,
                        EGL10.EGL_ALPHA_SIZE, 0);
                // Sum of absolute size gaps: targets 5,6,5,0 against a config of 8,8,8,8 score
                // 3+2+3+8 = 16; the strict less-than keeps the earlier config on ties.
                int distance = Math.abs(r - red) + Math.abs(g - green)
                        + Math.abs(b - blue) + Math.abs(a - alpha);
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closestConfig = config;
                }
            }
        }
        return closestConfig;
    }

    private int findConfigAttrib(EGL10 egl, EGLDisplay display,
            EGLConfig config, int attribute, int defaultValue) {
        
    	// A failed query returns defaultValue, 0 in every call here, which fails any nonzero depth
    	// or stencil minimum.
    	if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
            return mValue[0];
        }
        return defaultValue;
    }

    private int[] mValue = new int[1];
    protected int red;
	protected int green;
	protected int blue;
	protected int alpha;
	protected int depth;
	protected int stencil;
}
