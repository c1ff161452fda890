package com.torvifen.goo;

/**
 * Config chooser preferring an RGB565 configuration, with an
 * optional 16-bit depth buffer.
 */
class ColorDepthConfigChooser extends ComponentSizeChooser {

	final GLSurfaceView view2;

	public ColorDepthConfigChooser(final GLSurfaceView view, boolean needDepth) {
		// The 4/4/4 sizes only go to the base class; closest-match scoring uses the 5/6/5 set
		// below.
		super(
	            view,
	            4, 4, 4, 0,
	            needDepth ? 16 : 0, 0);

		this.view2 = view;

		// Closest match is measured against RGB565
		red = 5;
		green = 6;
		blue = 5;
	}

}
