/*
 * Drives a deformable GooNative mesh laid over a picture. load fetches the bitmap from the
 * BitmapSource, buildMesh sizes the vertex grid and triangle indices, and the touch and physics
 * methods move the vertices. copyFrame snapshots the vertices into frame, which onDrawFrame draws
 * with GL and renderFrame draws on a Canvas for FrameCapture. startResult and fetchProgress redraw
 * the mesh at picture size, one strip per call. Almost every method locks the engine, so the GL
 * thread, the render loop and touch handling see one mesh; load releases the lock while getBitmap
 * runs.
 */
package com.torvifen.goo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the picture and its mesh (GooNative). The render loop moves the mesh and flushes it into
 * the frame; pictures at screen size (FrameCapture) and image size (startResult / fetchProgress /
 * captureBitmap) are drawn from the mesh on a Canvas. The GL callbacks only upload and draw.
 */
public class EffectEngine implements GLSurfaceView.Renderer {

	// physicsSetParams indexes, as in GooNative.c
	static final int PARAM_INERTIA = 0;
	/**
	 * The touch and physics methods pass a stiffness of 0 to 100; initialize divides it by 100
	 * before handing it to GooNative.
	 */
	static final int PARAM_STIFFNESS = 1;
	/**
	 * Number of horizontal bands fetchProgress draws, one per call, so progress rises in steps of
	 * 0.1.
	 */
	static final int STRIPS = 10;

	private final GooNative mesh = new GooNative();
	private final int screenWidth;
	private final int screenHeight;
	private final Paint paint = new Paint();

	private BitmapSource bitmapSource;
	private Bitmap picture;
	private boolean loaded;
	/**
	 * Bumped by dropBitmap, so a load that began before the drop throws its bitmap away instead of
	 * installing a stale one.
	 */
	private int generation;

	/**
	 * Cells per axis; the mesh has one more vertex than cells in each direction, so 20 cells give
	 * 21 vertices.
	 */
	private int cells = 20;
	private int lines = 20;
	private int cols;
	private int rows;
	/**
	 * Four floats (16 bytes) per vertex: position x and y, then the texture coordinates that
	 * onDrawFrame reads at float offset 2. vertices is live, and frame is the copy that gets
	 * drawn.
	 */
	private FloatBuffer vertices;
	private FloatBuffer frame;
	private ShortBuffer indices;
	/**
	 * Bounds of the mesh at rest, read back in buildMesh; resetField and the result map this area
	 * onto the whole bitmap.
	 */
	private float restX;
	private float restY;
	private float restWidth = 1;
	private float restHeight = 1;
	private boolean fullScreen = true;
	private boolean strongBorders = true;
	private boolean debug;
	/**
	 * Number of physics steps stepSimulation runs before the extra steps are added.
	 */
	private int inertiaDepth = 1;

	/**
	 * result is the bitmap being drawn, resultMesh is the vertex positions copied at startResult
	 * so later touches leave the remaining strips unchanged, and strip is the next band to draw.
	 */
	private Bitmap result;
	private float[] resultMesh;
	private int strip;

	/**
	 * Largest side allowed for the texture; larger pictures are scaled down the same way for the
	 * mesh's texture coordinates and for the upload.
	 */
	private int textureLimit = 1024;
	private int textureId;
	/**
	 * While this is set, onDrawFrame uploads the picture again before drawing.
	 */
	private boolean textureDirty;

	/**
	 * The one filter flag smooths Canvas drawing through paint and also selects linear GL
	 * filtering in uploadTexture.
	 */
	public EffectEngine(Context context, int width, int height, boolean filter) {
		this.screenWidth = width;
		this.screenHeight = height;
		paint.setFilterBitmap(filter);
		paint.setAntiAlias(filter);
	}

	public synchronized void initialize(int textureLimit, float stiffness) {
		this.textureLimit = textureLimit;
		// Stiffness arrives as a percentage and GooNative gets a fraction, so 50 becomes 0.5.
		mesh.physicsSetParams(PARAM_STIFFNESS, stiffness / 100);
	}

	public synchronized void setBitmapSource(BitmapSource source) {
		this.bitmapSource = source;
	}

	public synchronized void start() {
		FrameCapture.source = this;
	}

	public synchronized void pause() {
		// Forces the next onDrawFrame to upload the texture again.
		textureDirty = true;
	}

	/**
	 * getWidth and getHeight are not synchronized, so each reads picture into a local once; a
	 * concurrent dropBitmap cannot clear it between the null check and the call.
	 */
	public int getWidth() {
		Bitmap bitmap = picture;
		return bitmap != null ? bitmap.getWidth() : screenWidth;
	}

	public int getHeight() {
		Bitmap bitmap = picture;
		return bitmap != null ? bitmap.getHeight() : screenHeight;
	}

	/** True once a load was tried, whether or not it gave a picture. */
	public synchronized boolean hasBitmap() {
		return loaded;
	}

	/**
	 * The next load call, from prepareFrame or flushFrame, fetches a fresh bitmap. Until then
	 * copyFrame and onDrawFrame skip drawing because picture is null.
	 */
	public synchronized void dropBitmap() {
		loaded = false;
		picture = null;
		generation++;
	}

	/** Loads the picture through getBitmap() unless one is there; reports onBitmapLoaded() or onBitmapLoadFailed(). */
	private void load() {
		BitmapSource source;
		int loading;
		// The source and generation are read under the lock; getBitmap then runs unlocked, so a
		// slow load blocks neither drawing nor touches.
		synchronized (this) {
			if (loaded || bitmapSource == null) {
				return;
			}
			source = bitmapSource;
			loading = generation;
		}
		Bitmap bitmap = null;
		try {
			// A RuntimeException or OutOfMemoryError leaves bitmap null, and the load is then
			// recorded as failed.
			bitmap = source.getBitmap();
		} catch (RuntimeException e) {
			Log.e("goo", "loading failed: " + e);
		} catch (OutOfMemoryError e) {
			Log.e("goo", "loading failed: " + e);
		}
		synchronized (this) {
			// dropBitmap ran during the load: the bitmap is discarded, no callback fires, and
			// loaded stays false, so the next call tries again.
			if (loading != generation) {
				return;
			}
			// loaded is set even when bitmap is null, so a failed load is not repeated every
			// frame; only dropBitmap allows another try.
			loaded = true;
			picture = bitmap;
			if (bitmap != null) {
				buildMesh();
			}
		}
		// The callbacks run outside the lock, so a source can call back into the engine without
		// deadlocking.
		if (bitmap != null) {
			source.onBitmapLoaded();
		} else {
			source.onBitmapLoadFailed();
		}
	}

	/**
	 * Callers hold the lock and have a non-null picture. Every rebuild lays the vertices out
	 * afresh, so any deformation is lost.
	 */
	private void buildMesh() {
		cols = cells + 1;
		rows = lines + 1;
		// Each buffer is direct and in native byte order so GL can read it; 21 x 21 vertices take
		// 7056 bytes.
		vertices = ByteBuffer.allocateDirect(cols * rows * 16).order(ByteOrder.nativeOrder()).asFloatBuffer();
		frame = ByteBuffer.allocateDirect(cols * rows * 16).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Example: a 4000 x 3000 picture with a limit of 1024 gives fit 0.256 and a used size of
		// 1024 x 768.
		float fit = Math.min(1.0f, (float) textureLimit / Math.max(picture.getWidth(), picture.getHeight()));
		int usedWidth = Math.max(1, (int) (picture.getWidth() * fit));
		int usedHeight = Math.max(1, (int) (picture.getHeight() * fit));
		mesh.setVertexBuffer(vertices, cols, rows, 1, 1, usedWidth, usedHeight, false, false);
		// The power-of-two sizes, 1024 x 1024 for a used size of 1024 x 768, match the padded
		// texture that uploadTexture builds.
		mesh.resetDefaultVertexes(cols, rows, 1, 1, powerOfTwo(usedWidth), powerOfTwo(usedHeight), strongBorders);
		// the mesh spans the view, or with fullScreen off the largest part of it at the picture's
		// aspect, centred; y counts from the bottom
		float width = 1.0f;
		float height = 1.0f;
		if (!fullScreen) {
			// Compares the picture's shape with the screen's. A 4:3 picture on a 1080 x 1920
			// screen gives 1.333 / 0.5625 = 2.37, so the mesh spans the full width and 0.42 of the
			// height.
			float aspect = ((float) picture.getWidth() / picture.getHeight()) / ((float) screenWidth / screenHeight);
			if (aspect > 1) {
				height = 1 / aspect;
			} else {
				width = aspect;
			}
		}
		// Dividing by cols - 1 and rows - 1 makes the grid span width x height of the unit square,
		// which glOrthof(0, 1, 0, 1) maps onto the view; the move then centres it.
		mesh.ScaleVertexes(width / (cols - 1), height / (rows - 1), 0);
		mesh.MoveVertexes((1 - width) / 2, (1 - height) / 2, 0);
		restX = mesh.getMinX();
		restY = mesh.getMinY();
		restWidth = mesh.getMaxX() - restX;
		restHeight = mesh.getMaxY() - restY;
		// Indices are shorts drawn as GL_UNSIGNED_SHORT, so cols * rows must stay within 65536.
		// Each cell has two triangles of three indices, 12 bytes per cell.
		indices = ByteBuffer.allocateDirect((cols - 1) * (rows - 1) * 12).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int j = 0; j < rows - 1; j++) {
			for (int i = 0; i < cols - 1; i++) {
				short v = (short) (j * cols + i);
				// Example with cols 21: cell (0, 0) becomes triangles 0, 1, 21 and 1, 22, 21.
				indices.put(v).put((short) (v + 1)).put((short) (v + cols));
				indices.put((short) (v + 1)).put((short) (v + cols + 1)).put((short) (v + cols));
			}
		}
		indices.position(0);
		// A new mesh needs a texture upload and a fresh frame before the next draw.
		textureDirty = true;
		flushFrame();
		FrameCapture.source = this;
	}

	/**
	 * Smallest power of two that is not below value: 768 gives 1024, and 1 or less gives 1.
	 */
	private static int powerOfTwo(int value) {
		int size = 1;
		while (size < value) {
			size *= 2;
		}
		return size;
	}

	/**
	 * When a picture is loaded, the grid is rebuilt at once and any deformation is lost.
	 */
	public synchronized void setGridSize(int width, int height) {
		if (width == cells && height == lines) {
			return;
		}
		cells = width;
		lines = height;
		if (picture != null) {
			buildMesh();
		}
	}

	/**
	 * fullScreen and strongBorders are read only by buildMesh, so a change shows after the next
	 * grid rebuild or picture load.
	 */
	public synchronized void setFullScreen(boolean value) {
		fullScreen = value;
	}

	public synchronized void setStrongBorders(boolean value) {
		strongBorders = value;
	}

	/**
	 * When set, drawMesh draws the grid lines in green over Canvas renders; the GL view is
	 * unchanged.
	 */
	public synchronized void setDebug(boolean value) {
		debug = value;
	}

	/** Off in Displacement and Rubber mode: the mesh then drifts back to rest. */
	public synchronized void setFrozen(boolean frozen) {
		mesh.enableResetPlay(!frozen);
	}

	// ---- touch effects, GooView names

	public synchronized void displace(float x0, float y0, float x1, float y1, float radius, float limit) {
		mesh.vertexMoveEffect(x0, y0, x1, y1, radius, limit);
	}

	/**
	 * Each effect method takes the engine lock and calls one GooNative effect, so a touch never
	 * interleaves with a physics step or a frame copy.
	 */
	public synchronized void displaceSegment(float x0, float y0, float x1, float y1, float radius, float limit,
			boolean push, float strength) {
		mesh.physicsVertexMoveEffect(x0, y0, x1, y1, radius, limit, push, strength);
	}

	public synchronized void startRubberWave(float x, float y, float radius, float limit, int steps, float force) {
		mesh.physicsRubberStartEffect(x, y, radius, limit, steps, force);
	}

	public synchronized void dragPlay(float dx, float dy, float strength) {
		mesh.physicsRubberMoveEffect(dx, dy, strength);
	}

	public synchronized void releaseRubberWave(int steps) {
		mesh.physicsResetRubberEffect(steps);
	}

	/**
	 * Force is passed before radius, the order physicsWaveReleaseEffect takes.
	 */
	public synchronized void destroyAt(float x, float y, float radius, float force) {
		mesh.physicsWaveReleaseEffect(x, y, force, radius);
	}

	public synchronized void beginAlternate(float x, float y, float radius, float fade, int attractor) {
		mesh.physicsAttractorsStartEffect(x, y, radius, fade, attractor);
	}

	public synchronized void moveAlternate(float x, float y, int attractor) {
		mesh.physicsSetAttractor(x, y, attractor);
	}

	public synchronized void endTouch(int steps) {
		mesh.physicsAttractorsResetEffect(steps);
	}

	public synchronized void beginRubber(float x, float y, float radius) {
		mesh.rubberStartEffect(x, y, radius);
	}

	public synchronized void dragRubber(float dx, float dy, float level) {
		mesh.rubberMoveEffect(dx, dy, level);
	}

	public synchronized void clearRubberStroke() {
		mesh.resetRubberEffect();
	}

	// ---- GooMainView names

	public void vertexMove(float x0, float y0, float x1, float y1, float radius, float limit) {
		displace(x0, y0, x1, y1, radius, limit);
	}

	/**
	 * These names forward to the locking methods above, so they need no lock of their own.
	 */
	public void physicsVertexMove(float x0, float y0, float x1, float y1, float radius, float limit, boolean push,
			float strength) {
		displaceSegment(x0, y0, x1, y1, radius, limit, push, strength);
	}

	public void physicsRubberStart(float x, float y, float radius, float limit, int steps, float force) {
		startRubberWave(x, y, radius, limit, steps, force);
	}

	public void physicsRubberMove(float dx, float dy, float strength) {
		dragPlay(dx, dy, strength);
	}

	public void physicsRubberReset(int steps) {
		releaseRubberWave(steps);
	}

	/**
	 * Same call as destroyAt, with the arguments already in GooNative's order.
	 */
	public synchronized void physicsWaveRelease(float x, float y, float strength, float radius) {
		mesh.physicsWaveReleaseEffect(x, y, strength, radius);
	}

	public void physicsAttractorsStart(float x, float y, float radius, float fade, int attractor) {
		beginAlternate(x, y, radius, fade, attractor);
	}

	public void physicsSetAttractor(float x, float y, int attractor) {
		moveAlternate(x, y, attractor);
	}

	public void physicsAttractorsReset(int steps) {
		endTouch(steps);
	}

	public void rubberStart(float x, float y, float radius) {
		beginRubber(x, y, radius);
	}

	public void rubberMove(float dx, float dy, float level) {
		dragRubber(dx, dy, level);
	}

	public synchronized void resetEffect() {
		mesh.resetEffect();
	}

	public synchronized void applyEffect() {
		mesh.applyEffect();
	}

	// ---- field

	/** Motion, rubber, waves and attractors stop; the shape stays. */
	public synchronized void resetEffects() {
		mesh.physicsStartEffect();
		mesh.physicsResetRubberEffect(1);
		mesh.resetRubberEffect();
		mesh.resetWaveEffect();
		mesh.physicsAttractorsResetEffect(0);
	}

	public void stopEffects() {
		resetEffects();
	}

	/** Freezes the warped picture: it becomes the picture and the mesh goes back to rest. */
	public synchronized void resetField() {
		if (picture == null) {
			return;
		}
		// Draws the current vertices at the picture's size, using the rest area as the frame, so
		// the rest mesh maps pixel for pixel onto the new bitmap.
		Bitmap frozen = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
		drawMesh(new Canvas(frozen), picture, positions(vertices), picture.getWidth(), picture.getHeight(), restX,
				restY, restWidth, restHeight);
		// The old picture is recycled only after it has been drawn from; the new one then needs a
		// texture upload.
		picture.recycle();
		picture = frozen;
		mesh.resetEffect();
		textureDirty = true;
	}

	/** The mesh goes back to rest and the frame shows it at once, as the GL view draws the mesh. */
	public synchronized void reset() {
		mesh.resetEffect();
		copyFrame();
	}

	public synchronized void refresh() {
		mesh.applyEffect();
	}

	public synchronized void clearWaves() {
		mesh.resetWaveEffect();
	}

	// ---- render loop

	public void prepareFrame() {
		// Only loads; the mesh and frame are built inside load when a bitmap arrives.
		load();
	}

	public synchronized void applyInertia(int depth, float coef) {
		inertiaDepth = depth;
		mesh.physicsSetParams(PARAM_INERTIA, coef);
	}

	/** Runs the physics for the inertia depth plus extra steps; returns how much the mesh still moves. */
	public synchronized float stepSimulation(int extra) {
		// Example: inertia depth 3 with extra 1 runs 4 steps.
		return mesh.physicsApplyEffect(inertiaDepth + extra);
	}

	/** Acceleration points against gravity, so the mesh sags the other way. */
	public synchronized void applyTilt(float x, float y) {
		mesh.physicsAccelerometerEffect(-x, -y);
	}

	public synchronized void beginDraw() {
		mesh.resetWaveEffect();
	}

	public synchronized void drawWave(float x, float y, float age, float radius, float power, float form) {
		// The wave's strength fades linearly with age: power * 0.1 at age 0, half that at half the
		// radius, and 0 at the radius. form shrinks the size argument, so 0.25 gives 0.75 *
		// radius.
		mesh.addWaveEffect(x, y, age, power * 0.1f * (1 - age / radius), radius * (1 - form), 1.0f);
	}

	/** The released band swings back and forth around rest, dying out with time. */
	public synchronized void drawRubber(float dx, float dy, float elapsed) {
		// Example: elapsed 0 gives a swing of 1, elapsed 0.5 gives -0.61, and elapsed 1 gives
		// 0.37.
		float swing = (float) (Math.cos(2 * Math.PI * elapsed) * Math.exp(-elapsed));
		mesh.rubberMoveEffect(dx * swing, dy * swing, 0.0f);
	}

	public synchronized void clearRubber() {
		mesh.resetRubberEffect();
	}

	/** Loads the picture if it was dropped, then copies the mesh into the frame. */
	public void flushFrame() {
		// Not synchronized, because load manages its own locking and must not hold the lock while
		// getBitmap runs.
		load();
		copyFrame();
	}

	/**
	 * frame is a snapshot, so vertex changes from touches or physics reach the screen only at the
	 * next copy.
	 */
	private synchronized void copyFrame() {
		if (picture != null) {
			// put copies from both buffers' current positions and advances them, so both start at
			// 0, and frame is rewound afterwards for onDrawFrame.
			vertices.position(0);
			frame.position(0);
			frame.put(vertices);
			frame.position(0);
		}
	}

	public void drawFrame() {
		// Only re-registers as the FrameCapture source; the GL thread draws on its own schedule.
		FrameCapture.source = this;
	}

	/** The frame as the screen shows it, at the given size. */
	synchronized Bitmap renderFrame(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Black shows wherever the mesh does not cover, such as the bands beside a picture when
		// fullScreen is off. The area 0, 0, 1, 1 is the whole view, not the rest area.
		canvas.drawColor(Color.BLACK);
		if (picture != null) {
			drawMesh(canvas, picture, positions(frame), width, height, 0, 0, 1, 1);
		}
		return bitmap;
	}

	// ---- full-size result

	/** Starts the result at the picture's size, shrunk into maxWidth x maxHeight if larger. */
	public synchronized boolean startResult(int maxWidth, int maxHeight) {
		if (picture == null) {
			return false;
		}
		// Example: 4000 x 3000 into 2048 x 2048 gives fit min(0.512, 0.683) = 0.512 and a 2048 x
		// 1536 result.
		float fit = Math.min(1.0f, Math.min((float) maxWidth / picture.getWidth(), (float) maxHeight / picture.getHeight()));
		result = Bitmap.createBitmap(Math.round(picture.getWidth() * fit), Math.round(picture.getHeight() * fit),
				Bitmap.Config.ARGB_8888);
		// The positions are copied here, so every strip draws the same shape even if touches
		// continue.
		resultMesh = positions(vertices);
		strip = 0;
		return true;
	}

	public synchronized boolean hasResult() {
		return result != null;
	}

	public synchronized boolean hasPendingBitmap() {
		return result != null;
	}

	/** Draws the next strip of the result; false once all are drawn. */
	public synchronized boolean fetchProgress(Float[] progress) {
		// Requires startResult first; once STRIPS bands are drawn, it returns false without
		// drawing.
		if (strip >= STRIPS) {
			return false;
		}
		int height = result.getHeight();
		Canvas canvas = new Canvas(result);
		// Integer bounds: with a height of 1536, strip 0 covers rows 0 to 153 and strip 1 covers
		// rows 153 to 307, so the bands meet without gaps.
		canvas.clipRect(0, height * strip / STRIPS, result.getWidth(), height * (strip + 1) / STRIPS);
		drawMesh(canvas, picture, resultMesh, result.getWidth(), height, restX, restY, restWidth, restHeight);
		strip++;
		progress[0] = (float) strip / STRIPS;
		return true;
	}

	public synchronized Bitmap captureBitmap() {
		return result;
	}

	/**
	 * Drops the engine's references only; the bitmap is not recycled here.
	 */
	public synchronized void release() {
		result = null;
		resultMesh = null;
	}

	private float[] positions(FloatBuffer buffer) {
		// Keeps x and y of each four-float vertex. The absolute get leaves the buffer's position
		// alone.
		float[] xy = new float[cols * rows * 2];
		for (int v = 0; v < cols * rows; v++) {
			xy[2 * v] = buffer.get(4 * v);
			xy[2 * v + 1] = buffer.get(4 * v + 1);
		}
		return xy;
	}

	/** Mesh area (x, y, width, height, y up) to width x height pixels; the picture's top row is the mesh's top row. */
	private void drawMesh(Canvas canvas, Bitmap bitmap, float[] xy, int width, int height, float x, float y,
			float areaWidth, float areaHeight) {
		// Rows are walked from the top (j = rows - 1) because mesh y grows upward and Canvas y
		// grows downward. Example: the mesh point (x + areaWidth / 2, y) lands at (width / 2,
		// height).
		float[] verts = new float[xy.length];
		int k = 0;
		for (int j = rows - 1; j >= 0; j--) {
			for (int i = 0; i < cols; i++) {
				int v = j * cols + i;
				verts[k++] = (xy[2 * v] - x) / areaWidth * width;
				verts[k++] = (1 - (xy[2 * v + 1] - y) / areaHeight) * height;
			}
		}
		// drawBitmapMesh takes the cell counts, one less than the vertex counts.
		canvas.drawBitmapMesh(bitmap, cols - 1, rows - 1, verts, 0, null, 0, paint);
		if (debug) {
			Paint line = new Paint();
			line.setColor(Color.GREEN);
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++) {
					int p = 2 * (r * cols + c);
					if (c + 1 < cols) canvas.drawLine(verts[p], verts[p + 1], verts[p + 2], verts[p + 3], line);
					if (r + 1 < rows) canvas.drawLine(verts[p], verts[p + 1], verts[p + 2 * cols], verts[p + 2 * cols + 1], line);
				}
			}
		}
	}

	// ---- GL (device only)

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
		// A new context has no textures, so the id is cleared and uploadTexture generates a fresh
		// one.
		textureId = 0;
		textureDirty = true;
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glClearColor(0, 0, 0, 1);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Maps the unit square that buildMesh lays the mesh in onto the whole viewport.
		gl.glOrthof(0, 1, 0, 1, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// The buffer is cleared first, so with no picture the view shows black.
		if (picture == null) {
			return;
		}
		if (textureDirty) {
			uploadTexture(gl);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// The data is interleaved with a 16-byte stride. The texture pointer is taken at float 2,
		// and the position is reset afterwards.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, frame.position(0));
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, frame.position(2));
		// capacity is six indices per cell, matching what buildMesh wrote.
		gl.glDrawElements(GL10.GL_TRIANGLES, indices.capacity(), GL10.GL_UNSIGNED_SHORT, indices);
		frame.position(0);
	}

	private void uploadTexture(GL10 gl) {
		// Uses the same fit as buildMesh, so the uploaded size agrees with the texture
		// coordinates.
		float fit = Math.min(1.0f, (float) textureLimit / Math.max(picture.getWidth(), picture.getHeight()));
		Bitmap scaled = Bitmap.createScaledBitmap(picture, Math.max(1, (int) (picture.getWidth() * fit)),
				Math.max(1, (int) (picture.getHeight() * fit)), true);
		int width = scaled.getWidth();
		int height = scaled.getHeight();
		int[] pixels = new int[width * height];
		scaled.getPixels(pixels, 0, width, 0, 0, width, height);
		// The texture holds 4 bytes per texel at power-of-two size, so 1024 x 768 pixels go into a
		// 1024 x 1024 buffer.
		IntBuffer texture = ByteBuffer.allocateDirect(powerOfTwo(width) * powerOfTwo(height) * 4)
				.order(ByteOrder.nativeOrder()).asIntBuffer();
		mesh.loadTexture(pixels, 0, 0, powerOfTwo(width), powerOfTwo(height), width, height, texture);
		// The texture name is created once per context and reused by later uploads.
		if (textureId == 0) {
			int[] ids = new int[1];
			gl.glGenTextures(1, ids, 0);
			textureId = ids[0];
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		int filter = paint.isFilterBitmap() ? GL10.GL_LINEAR : GL10.GL_NEAREST;
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, filter);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, filter);
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, powerOfTwo(width), powerOfTwo(height), 0, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, texture);
		textureDirty = false;
	}
}
