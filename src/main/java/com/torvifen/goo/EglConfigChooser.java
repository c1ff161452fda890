/*
 * Chooses an EGL config in two passes: the first eglChooseConfig call, with a null array, only
 * counts the matches, and the second fills an array of exactly that size. The subclass then picks
 * one of the candidates.
 */
package com.torvifen.goo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Asks EGL for the configs matching configSpec and lets the subclass pick one.
 */
public abstract class EglConfigChooser {

	protected final int[] configSpec;

	public EglConfigChooser(GLSurfaceView view, int[] configSpec) {
		this.configSpec = configSpec;
	}

	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] count = new int[1];
		egl.eglChooseConfig(display, configSpec, null, 0, count);
		// A count of 0 gives an empty array for the subclass to handle.
		EGLConfig[] configs = new EGLConfig[count[0]];
		egl.eglChooseConfig(display, configSpec, configs, count[0], count);
		return chooseConfig(egl, display, configs);
	}

	public abstract EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
}
