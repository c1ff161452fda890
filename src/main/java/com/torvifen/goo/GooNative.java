/*
 * Declares the JNI entry points of the GooNative library, which builds, deforms and textures a
 * vertex mesh, and loads that library once when the class is first initialized. Every method is a
 * native instance method, so callers need a GooNative object. The banner comments group the calls
 * into mesh setup and scaling, ambient and accelerometer motion, touch-driven motion, physics and
 * waves, and texture loading with bounds queries.
 */
package com.torvifen.goo;

import android.util.Log;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public final class GooNative {
	
    // A missing native library is only logged.
    static {
     	try{
           Log.i("JNI", "Trying to load GooNative.so");
	        // On Android the name maps to libGooNative.so, which is looked up in the app's native
	        // library directory.
	        System.loadLibrary("GooNative");
    	} 
        catch (UnsatisfiedLinkError ule) {
           Log.e("JNI", "WARNING: Could not load GooNative.so");
        }
    }
    
    /**
     * Gives the native side a FloatBuffer together with grid size, vertex spacing, texture tiling
     * and wrap flags; GooMainView holds a matching set of values, with 20 by 10 vertices, spacing
     * 40 and 20, texture 10 by 40 and wrap on both axes.
     */
    public native void setVertexBuffer(FloatBuffer buffer, int vertexColumns, int vertexRows,
    		int vertexSpacingX, int vertexSpacingY, int textureColumns, int textureRows, boolean wrapX, boolean wrapY);
    
    public native void resetDefaultVertexes(int maxColumns, int maxRows, int vertexSpacingX, int vertexSpacingY, int textureColumns, int textureRows, boolean closed);
    
    public native void ScaleVertexes(float stretchX, float stretchY, float dynStretch);
    
    public native void MoveVertexes(float shiftX, float shiftY, float dynStretch);
    
    public native void reCalculateActualDimensions();
    
    /****************************AMBIENT MOTION EFFECTS****************************/
    public native void applyEffect();

    public native void resetEffect();
    
    public native void enableResetPlay(boolean enable);
    public native void enableAccelerometer(boolean enable);
    public native void accelerometerEffect(float stretchX, float stretchY);
    public native void physicsAccelerometerEffect(float gravityX, float gravityY);
    
    /****************************MOTION EVENT***************************************/
    public native void enableDisplacement(boolean enable);
    
    public native void vertexMoveEffect(float previousX, float previousY, float currentX, float currentY, float radius, float limit);
    public native void physicsVertexMoveEffect(float previousX, float previousY,
    		float currentX, float currentY,
    		float radius, float limit, boolean activate, float strength);
    public native void physicsMotionedVertexMoveEffect(float previousX, float previousY,
    		float currentX, float currentY,
    		float activationTime, float strengthA, boolean activate, float strengthB,
    		int step);
    
    public native void physicsMotionedVertexResetEffect(int step);
    
    public native void physicsRubberStartEffect(float x, float y,
    		float radius, float limit,
    		int steps,
    		float force);
    
    public native void physicsRubberMoveEffect(float displacementX,
    		float displacementY,
    		float strength);
    
    public native void physicsResetRubberEffect(int step);
    
    public native void physicsAttractorsStartEffect(float x,
    		float y,
    		float radius,
    		float fade,
    		int attractor);
    
    
    
    public native void physicsAttractorsResetEffect(int steps);
    
    public native void rubberStartEffect(float x, float y, float radius);
    public native void rubberMoveEffect(float displacementX, float displacementY, float level);
    public native void resetRubberEffect();
    
    /********************PHYSICS AND FLUID EFFECTS********************************/
    public native void resetWaveEffect();
    public native void addWaveEffect(float centerX, float centerY, float level, float normalW, float normalH, float flip);
    
    public native void physicsSetParams(int param, float value);
	/**
	 * This is the only effect call with a return value; it takes the iteration count for the step.
	 */
	public native float physicsApplyEffect(int iterations);
	public native void physicsStartEffect();
	public native void physicsSetAttractor(float x, float y, int attractor);
	public native void physicsWavePressEffect(float panningX, float panningY, float level, float duration);
	public native void physicsWaveReleaseEffect(float x, float y, float level, float radius);
	
	/**
	 * Takes source pixels as an int array with a start position, stride and line count, plus
	 * texture tiling, and delivers its result through the IntBuffer argument rather than a return
	 * value.
	 */
	public native void loadTexture(int[] buffer, int x, int y, int textureColumns, int textureRows, int stride, int lines, IntBuffer output);
	/**
	 * The mesh extents come back one float at a time through four separate getters.
	 */
	public native float getMaxX();
	public native float getMaxY();
	public native float getMinX();
	public native float getMinY();
	
}
