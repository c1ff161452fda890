package com.torvifen.goo;

import javax.microedition.khronos.opengles.GL;

/**
 * An interface used to wrap a GL interface.
 */
    public interface GLWrapper {
        /**
         * Wraps a gl interface in another gl interface.
         * @param gl a GL interface that is to be wrapped.
         * @return either the input argument or another GL object that wraps the input argument.
         */
        GL wrapGL(GL gl);
    }
