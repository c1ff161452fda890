/*
 * DefaultWindowSurfaceFactory implements both hooks by calling EGL10 directly with no extra
 * attributes.
 */
package com.torvifen.goo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * An interface for customizing the eglCreateWindowSurface and eglDestroySurface calls.
 */
public interface EglWindowSurfaceFactory {
	/**
	 * The native window is passed on as a plain Object, unchecked here.
	 */
	EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

	void destroyWindowSurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
