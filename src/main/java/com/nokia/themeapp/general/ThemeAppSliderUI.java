/*
 * Swing slider delegate built on the Metal slider look. installUI reads sizes and thumb icons from
 * UIManager defaults, runs the base install, then reads colours and the fill option. getTrackWidth
 * derives track thickness from the thumb rectangle, and paintTrack uses it to lay out and draw the
 * track and the optional filled part.
 */
package com.nokia.themeapp.general;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalSliderUI;

public class ThemeAppSliderUI extends MetalSliderUI {
	/**
	 * Gives every slider its own new delegate, so no drawing state is shared between sliders.
	 */
	public static ComponentUI createUI(final JComponent c) {
        return new ThemeAppSliderUI();
    }
	
	 public void installUI(final JComponent c) {
	        // Slider.trackWidth and Slider.majorTickLength must be Integer defaults, because
	        // unboxing a missing (null) or non-Integer value throws at install time.
	        this.trackWidth = (int)UIManager.get("Slider.trackWidth");
	        this.tickLength = (int)UIManager.get("Slider.majorTickLength");
	        this.horizThumbIcon = UIManager.getIcon("Slider.horizontalThumbIcon");
	        this.vertThumbIcon = UIManager.getIcon("Slider.verticalThumbIcon");
	        super.installUI(c);
	        // These colours are read after the base install, so the current UIManager values are
	        // the ones in force for painting.
	        this.thumbColor = UIManager.getColor("Slider.thumb");
	        this.highlightColor = UIManager.getColor("Slider.highlight");
	        this.darkShadowColor = UIManager.getColor("Slider.darkShadow");
	        // With scroll-by-block off, clicking the track moves the value by the unit increment
	        // instead of a block.
	        this.scrollListener.setScrollByBlock(false);
	        // The JSlider.isFilled client property overrides filledSlider only when it is set, and
	        // it must then hold a Boolean.
	        final Object filledObj = c.getClientProperty("JSlider.isFilled");
	        if (filledObj != null) {
	            this.filledSlider = (boolean)filledObj;
	        }
	    }
	
	 
	
	 /**
	  * Thickness is 0.1875 of the thumb's short side, truncated toward zero; for example, a
	  * 16-pixel-high thumb on a horizontal slider gives 3.
	  */
	 protected int getTrackWidth() {
	        if (this.slider.getOrientation() == SwingConstants.HORIZONTAL) {
	            return (int)(0.1875 * this.thumbRect.height);
	        }
	        return (int)(0.1875 * this.thumbRect.width);
	    }
	
	 /**
	  * Paints in trackRect-relative coordinates: the Graphics origin is shifted at the start and
	  * shifted back at the end, so an early return between the two would leave the caller's
	  * Graphics offset.
	  */
	 public void paintTrack(final Graphics g) {
	        Color trackColor = this.slider.isEnabled() ? this.slider.getForeground() : MetalLookAndFeel.getControlShadow();
	        final boolean leftToRight = this.slider.getComponentOrientation().isLeftToRight();
	        g.translate(this.trackRect.x, this.trackRect.y);
	        int trackLeft = 0;
	        int trackRight = 0;
	        int trackTop = 0;
	        int trackBottom = 0;
	        if (this.slider.getOrientation() == SwingConstants.HORIZONTAL) {
	            // A horizontal track hugs the bottom edge, raised by the thumb overhang; for
	            // example, height 20, overhang 4 and width 3 give trackBottom 15 and trackTop 13.
	            trackBottom = this.trackRect.height - 1 - this.getThumbOverhang();
	            trackTop = trackBottom - (this.getTrackWidth() - 1);
	            trackRight = this.trackRect.width - 1;
	        }
	        else {
	            // A vertical track sits against the right edge for left-to-right orientation and
	            // against the left edge otherwise, inset by the overhang in both cases.
	            if (leftToRight) {
	                trackLeft = this.trackRect.width - this.getThumbOverhang() - this.getTrackWidth();
	                trackRight = this.trackRect.width - this.getThumbOverhang() - 1;
	            }
	            else {
	                trackLeft = this.getThumbOverhang();
	                trackRight = this.getThumbOverhang() + this.getTrackWidth() - 1;
	            }
	            trackBottom = this.trackRect.height - 1;
	        }
	        // When enabled, only one black line is drawn, one pixel above trackBottom. When
	        // disabled, the whole track is outlined in the shadow colour.
	        if (this.slider.isEnabled()) {
	            g.setColor(Color.black);
	            g.drawLine(trackLeft + 1, trackBottom - 1, trackRight, trackBottom - 1);
	        }
	        else {
	            g.setColor(MetalLookAndFeel.getControlShadow());
	            g.drawRect(trackLeft, trackTop, trackRight - trackLeft - 1, trackBottom - trackTop - 1);
	        }
	        if (this.filledSlider) {
	            int fillTop = 0;
	            int fillLeft = 0;
	            int fillBottom = 0;
	            int fillRight = 0;
	            if (this.slider.getOrientation() == SwingConstants.HORIZONTAL) {
	                // Thumb centre relative to the track; for example, thumbRect.x 50, width 10
	                // and trackRect.x 5 give 50.
	                final int thumbPos = this.thumbRect.x + this.thumbRect.width / 2 - this.trackRect.x;
	                fillTop = (this.slider.isEnabled() ? (trackTop + 1) : trackTop);
	                fillBottom = (this.slider.isEnabled() ? (trackBottom - 2) : (trackBottom - 1));
	                // Normally the fill runs from the track start to the thumb. When drawInverted
	                // is true, it runs from the thumb to the far end instead.
	                if (!this.drawInverted()) {
	                    fillLeft = (this.slider.isEnabled() ? (trackLeft + 1) : trackLeft);
	                    fillRight = thumbPos;
	                }
	                else {
	                    fillLeft = thumbPos;
	                    fillRight = (this.slider.isEnabled() ? (trackRight - 2) : (trackRight - 1));
	                }
	            }
	            else {
	                final int thumbPos = this.thumbRect.y + this.thumbRect.height / 2 - this.trackRect.y;
	                fillLeft = (this.slider.isEnabled() ? (trackLeft + 1) : trackLeft);
	                fillRight = (this.slider.isEnabled() ? (trackRight - 2) : (trackRight - 1));
	                if (!this.drawInverted()) {
	                    fillTop = thumbPos;
	                    fillBottom = (this.slider.isEnabled() ? (trackBottom - 2) : (trackBottom - 1));
	                }
	                else {
	                    fillTop = (this.slider.isEnabled() ? (trackTop + 1) : trackTop);
	                    fillBottom = thumbPos;
	                }
	            }
	            // When enabled, the fill gets a background-coloured top and left edge, and the
	            // shadow fill is then shifted one pixel right and down inside them.
	            if (this.slider.isEnabled()) {
	                g.setColor(this.slider.getBackground());
	                g.drawLine(fillLeft, fillTop, fillRight, fillTop);
	                g.drawLine(fillLeft, fillTop, fillLeft, fillBottom);
	                g.setColor(MetalLookAndFeel.getControlShadow());
	                g.fillRect(fillLeft + 1, fillTop + 1, fillRight - fillLeft, fillBottom - fillTop);
	            }
	            else {
	                g.setColor(MetalLookAndFeel.getControlShadow());
	                // Spans fillTop to fillBottom.
	                g.fillRect(fillLeft, fillTop, fillRight - fillLeft, fillBottom - fillTop);
	            }
	        }
	        // Undoes the translation from the start of the method.
	        g.translate(-this.trackRect.x, -this.trackRect.y);
	    }
	


	}
