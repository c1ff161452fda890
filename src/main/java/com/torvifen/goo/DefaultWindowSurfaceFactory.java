/*
 * Creates EGL window surfaces with a null attribute list and destroys them on the given display,
 * passing each call straight to EGL10 with nothing added.
 */
package com.torvifen.goo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EglWindowSurfaceFactory {

	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
			Object nativeWindow) {
		
		return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
	}

	@Override
	public void destroyWindowSurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		
		egl.eglDestroySurface(display, surface);
	}
	
}
