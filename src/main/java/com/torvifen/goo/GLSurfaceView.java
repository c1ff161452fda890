/*
 * SurfaceView that owns one GL thread. The thread exists only while a renderer is set, the surface
 * exists and the view is resumed; losing any of these stops and joins it. The thread sets up EGL
 * through the config chooser and the two factories, calls onSurfaceCreated, then loops:
 * onSurfaceChanged after each resize, then onDrawFrame and a buffer swap. Sizes reach the thread
 * through resize, guarded by the thread's own monitor.
 */
package com.torvifen.goo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Surface view drawing its renderer on a GL thread while it has a surface and is resumed.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	public static final int RENDERMODE_WHEN_DIRTY = 0;
	public static final int RENDERMODE_CONTINUOUSLY = 1;

	private Renderer renderer;
	/**
	 * In RENDERMODE_WHEN_DIRTY the thread draws only after a resize, because it waits for
	 * sizeChanged; continuous mode draws as fast as swaps allow.
	 */
	private int renderMode = RENDERMODE_CONTINUOUSLY;
	private EglConfigChooser configChooser;
	private EglContextFactory contextFactory;
	private EglWindowSurfaceFactory surfaceFactory;
	private boolean resumed;
	private boolean hasSurface;
	private int surfaceWidth;
	private int surfaceHeight;
	private GLThread glThread;

	public GLSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * Must come before the surface appears and the view resumes, because startThread does nothing
	 * without a renderer. The context factory creates a context with no shared context.
	 */
	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
		configChooser = new ColorDepthConfigChooser(this, true);
		contextFactory = new EglContextFactory() {
			@Override
			public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
				return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, null);
			}

			@Override
			public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
				egl.eglDestroyContext(display, context);
			}
		};
		surfaceFactory = new DefaultWindowSurfaceFactory();
	}

	public void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	/**
	 * Stopping joins the thread, which destroys the context and surface. onResume starts a fresh
	 * thread, so the renderer's onSurfaceCreated runs again each time.
	 */
	public void onPause() {
		resumed = false;
		stopThread();
	}

	public void onResume() {
		resumed = true;
		startThread();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startThread();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The size is stored so that a thread started later begins with it; a running thread gets
		// it at once.
		surfaceWidth = width;
		surfaceHeight = height;
		if (glThread != null) {
			glThread.resize(width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Because stopThread joins, the thread has released the EGL surface before this callback
		// returns.
		hasSurface = false;
		stopThread();
	}

	private void startThread() {
		// The glThread == null check keeps repeated calls from starting a second thread.
		if (renderer != null && hasSurface && resumed && glThread == null) {
			glThread = new GLThread();
			// The size is set before start, so the first loop runs onSurfaceChanged; a width of 0
			// keeps the thread waiting.
			glThread.resize(surfaceWidth, surfaceHeight);
			glThread.start();
		}
	}

	private void stopThread() {
		if (glThread != null) {
			glThread.finish();
			glThread = null;
		}
	}

	private final class GLThread extends Thread {
		private boolean done;
		private boolean sizeChanged;
		private int width;
		private int height;

		/**
		 * notifyAll wakes a thread that is waiting on a zero width or in dirty mode.
		 */
		synchronized void resize(int width, int height) {
			this.width = width;
			this.height = height;
			sizeChanged = true;
			notifyAll();
		}

		/**
		 * done is set under the lock and the join happens outside it, because the thread needs the
		 * lock to see done. If the join is interrupted, the flag is restored and the caller goes
		 * on without waiting.
		 */
		void finish() {
			synchronized (this) {
				done = true;
				notifyAll();
			}
			try {
				join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		@Override
		public void run() {
			EGL10 egl = (EGL10) EGLContext.getEGL();
			EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			EGLConfig config = configChooser.chooseConfig(egl, display);
			EGLContext context = contextFactory.createContext(egl, display, config);
			EGLSurface surface = surfaceFactory.createWindowSurface(egl, display, config, getHolder());
			egl.eglMakeCurrent(display, surface, surface, context);
			GL10 gl = (GL10) context.getGL();
			renderer.onSurfaceCreated(gl, config);
			try {
				while (true) {
					boolean changed;
					synchronized (this) {
						// Waits while no size is known, or in WHEN_DIRTY mode while nothing new
						// has arrived; done overrides both.
						while (!done && (width == 0 || (renderMode == RENDERMODE_WHEN_DIRTY && !sizeChanged))) {
							wait();
						}
						if (done) {
							break;
						}
						// The flag is cleared under the lock, so a resize arriving during a draw
						// is handled on the next loop.
						changed = sizeChanged;
						sizeChanged = false;
					}
					if (changed) {
						renderer.onSurfaceChanged(gl, width, height);
					}
					renderer.onDrawFrame(gl);
					egl.eglSwapBuffers(display, surface);
				}
			} catch (InterruptedException e) {
				Log.e("goo", "GL thread interrupted");
			} finally {
				// Runs whether the loop ended through done or an interrupt: it releases the
				// current context, then destroys the surface and context and terminates the
				// display.
				egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				surfaceFactory.destroyWindowSurface(egl, display, surface);
				contextFactory.destroyContext(egl, display, context);
				egl.eglTerminate(display);
			}
		}
	}
}
