/*
 * Holds the three views of one sliding tab (icon, label and a hidden target image) in a parent
 * ViewGroup, and lays them out and animates them according to the tab's edge. layoutTab has to run
 * before the slide and reset methods, because it records the edge and mTargetPosition they read.
 * Edges 0 and 1 put the icon at the left or right and move along x; 2 and any other value put it
 * at the top or bottom and move along y. slideOut moves icon and label toward mTargetPosition,
 * slideIn brings them back from one icon length outside, and reset snaps them into place with
 * layout offsets.
 */
package com.fenravel;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;

final class TabViewHolder {
    /**
     * The last state passed to setState (0 normal, 1 pressed, 2 active), which restoreState
     * applies again.
     */
    private int selectedState = 0;

    /**
     * Layout params -2 and -1 are WRAP_CONTENT and MATCH_PARENT. The target is added first, so it
     * is drawn beneath the icon and the label.
     */
    TabViewHolder(final ViewGroup parent, final int iconRes, final int labelRes) {
        // Edge 4 matches none of the layout cases until layoutTab sets the real edge.
        edge = 4;
        iconView = new ImageView(parent.getContext());
        iconView.setBackgroundResource(iconRes);
        iconView.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        iconView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-2,
                -2));
        labelView = new TextView(parent.getContext());
        labelView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-2,
                -1));
        labelView.setBackgroundResource(labelRes);
        labelView.setTextAppearance(parent.getContext(),
                com.ixnetix.pocketlife.R.style.TextAppearance_SlidingTabNormal);
        targetView = new ImageView(parent.getContext());
        targetView.setImageResource(R.drawable.jog_tab_target_gray);
        targetView.setScaleType(android.widget.ImageView.ScaleType.CENTER);
        targetView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-2,
                -2));
        targetView.setVisibility(View.INVISIBLE);
        parent.addView(targetView);
        parent.addView(iconView);
        parent.addView(labelView);
    }

    /**
     * Slides icon and label over 250 ms so the icon's leading side reaches mTargetPosition, keeps
     * them there (fillAfter) and hides the target. For example, for edge 0 with mTargetPosition
     * 300 and the icon's right at 64, deltaX is 236.
     */
    final void slideOut() {
        int deltaY = 0;
        boolean useX;
        if (edge == 0 || edge == 1) {
            useX = true;
        } else {
            useX = false;
        }
        int deltaX;
        if (useX) {
            if (edge == 0) {
                deltaX = mTargetPosition - iconView.getRight();
            } else {
                deltaX = mTargetPosition - iconView.getLeft();
            }
        } else {
            deltaX = 0;
        }
        if (!useX) {
            if (edge == 2) {
                deltaY = mTargetPosition - iconView.getBottom();
            } else {
                deltaY = mTargetPosition - iconView.getTop();
            }
        }
        // Only one of deltaX and deltaY is non-zero, picked by the edge's axis.
        final Animation anim = new TranslateAnimation(0.0F, deltaX, 0.0F,
                deltaY);
        anim.setDuration(250L);
        anim.setFillAfter(true);
        iconView.startAnimation(anim);
        labelView.startAnimation(anim);
        targetView.setVisibility(View.INVISIBLE);
    }

    final void setIconResource(final int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Places the views inside a (right - left) by (bottom - top) area using the intrinsic sizes of
     * the icon background and the target drawable. The icon sits flush against its edge and
     * centred on the other axis. The label lies outside the area on the icon's side. The target
     * sits about two-thirds of the way from the icon's edge.
     */
    final void layoutTab(final int left, final int top, final int right,
            final int bottom, final int whichEdge) {
        edge = whichEdge;
        final Drawable iconBkgnd = iconView.getBackground();
        final int widthIcon = iconBkgnd.getIntrinsicWidth();
        final int heightIcon = iconBkgnd.getIntrinsicHeight();
        final Drawable iconDrawable = targetView.getDrawable();
        final int widthTarget = iconDrawable.getIntrinsicWidth();
        final int heightTarget = iconDrawable.getIntrinsicHeight();
        final int widthWidget = right - left;
        final int heightWidget = bottom - top;
        // For example, with width 400, icon 64 and target 48: xTargetVertRight = 266 - 48 + 32 =
        // 250, and xTargetVertLeft = 133 - 32 = 101, after the casts truncate.
        final int xTargetVertRight = (int) (0.6666667F * widthWidget)
                - widthTarget + widthIcon / 2;
        final int xTargetVertLeft = (int) (0.3333333F * widthWidget)
                - widthIcon / 2;
        // Horizontal centring used by the top and bottom edges: width 400 with icon 64 gives x
        // from 168 to 232.
        final int widthIconCenter = (widthWidget - widthIcon) / 2;
        final int widthIconCenterRight = widthIconCenter + widthIcon;
        // mTargetPosition becomes the area's left bound for edge 0, its right for 1, its top for 2
        // and its bottom for any other edge.
        if (whichEdge == 0 || whichEdge == 1) {
            final int yTarget = (heightWidget - heightTarget) / 2;
            final int yTargetBottom = heightTarget + yTarget;
            // Vertical centring for edges 0 and 1: height 100 with icon 64 gives y from 18 to 82.
            final int heightIconCenter = (heightWidget - heightIcon) / 2;
            final int heightIconCenterBottom = (heightIcon + heightWidget) / 2;
            if (whichEdge == 0) {
                iconView.layout(0, heightIconCenter, widthIcon,
                        heightIconCenterBottom);
                // The label spans x from -width to 0, entirely left of the area, with its text
                // right-aligned toward the icon.
                labelView.layout(0 - widthWidget, heightIconCenter, 0,
                        heightIconCenterBottom);
                labelView
                        .setGravity(android.view.Gravity.RIGHT);
                targetView.layout(xTargetVertRight, yTarget,
                        xTargetVertRight + widthTarget, yTargetBottom);
                mTargetPosition = left;
            } else {
                iconView.layout(widthWidget - widthIcon, heightIconCenter,
                        widthWidget, heightIconCenterBottom);
                // The label spans from width to twice the width, just right of the area.
                labelView.layout(widthWidget, heightIconCenter, widthWidget
                        + widthWidget, heightIconCenterBottom);
                targetView.layout(xTargetVertLeft, yTarget,
                        xTargetVertLeft + widthTarget, yTargetBottom);
                labelView
                        .setGravity(android.view.Gravity.TOP);
                mTargetPosition = right;
            }
        } else {
            final int xTargetHoriz = (widthWidget - widthTarget) / 2;
            final int xTargetHorizRight = (widthTarget + widthWidget) / 2;
            // With height 400, icon 64 and target 48, the edge 2 target top is 266 + 32 - 48 =
            // 250, and the other edge's is 133 - 32 = 101.
            final int yTargetHoriz = (int) (0.6666667F * heightWidget)
                    + heightIcon / 2 - heightTarget;
            final int yTargetHorizUpper = (int) (0.3333333F * heightWidget)
                    - heightIcon / 2;
            if (whichEdge == 2) {
                iconView.layout(widthIconCenter, 0, widthIconCenterRight,
                        heightIcon);
                labelView.layout(widthIconCenter, 0 - heightWidget,
                        widthIconCenterRight, 0);
                targetView.layout(xTargetHoriz, yTargetHoriz, xTargetHorizRight,
                        heightTarget + yTargetHoriz);
                mTargetPosition = top;
            } else {
                iconView.layout(widthIconCenter, heightWidget - heightIcon,
                        widthIconCenterRight, heightWidget);
                labelView.layout(widthIconCenter, heightWidget,
                        widthIconCenterRight, heightWidget + heightWidget);
                targetView.layout(xTargetHoriz, yTargetHorizUpper,
                        xTargetHorizRight, heightTarget + yTargetHorizUpper);
                mTargetPosition = bottom;
            }
        }
    }

    /**
     * Runs iconAnim on the icon and textAnim on the label; the target view is left unchanged.
     */
    public final void startAnimations(final Animation iconAnim,
            final Animation textAnim) {
        iconView.startAnimation(iconAnim);
        labelView.startAnimation(textAnim);
    }

    /**
     * Shows icon and label and animates them over 250 ms back from one icon length beyond their
     * edge; without fillAfter they settle at their laid-out position. For example, edge 0 with a
     * 64 px icon starts at x offset -64.
     */
    final void slideIn() {
        int yStart = 0;
        labelView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        boolean useX;
        if (edge == 0 || edge == 1) {
            useX = true;
        } else {
            useX = false;
        }
        int xStart;
        if (useX) {
            if (edge == 0) {
                xStart = iconView.getWidth();
            } else {
                xStart = -iconView.getWidth();
            }
        } else {
            xStart = 0;
        }
        if (!useX) {
            if (edge == 2) {
                yStart = iconView.getHeight();
            } else {
                yStart = -iconView.getHeight();
            }
        }
        final Animation anim = new TranslateAnimation(-xStart, 0.0F, -yStart,
                0.0F);
        anim.setDuration(250L);
        iconView.startAnimation(anim);
        labelView.startAnimation(anim);
    }

    final void setIconBackground(final int resId) {
        iconView.setBackgroundResource(resId);
    }

    /**
     * Fades the target in over 500 ms; it is made visible right after the animation starts, so it
     * draws during the fade.
     */
    final void showTarget() {
        final Animation anim = new AlphaAnimation(0.0F, 1.0F);
        anim.setDuration(500L);
        targetView.startAnimation(anim);
        targetView.setVisibility(View.VISIBLE);
    }

    final void setLabelBackground(final int resId) {
        labelView.setBackgroundResource(resId);
    }

    /**
     * Returns the tab to state 0 and moves icon and label with layout offsets rather than an
     * animation, then clears every animation so a filled-after slide no longer shows. For example,
     * edge 2 with mTargetPosition 0 and the icon's top at 10 shifts both up by 10.
     */
    final void reset() {
        setState(0);
        labelView.setVisibility(android.view.View.VISIBLE);
        labelView.setTextAppearance(labelView.getContext(),
                com.ixnetix.pocketlife.R.style.TextAppearance_SlidingTabNormal);
        iconView.setVisibility(android.view.View.VISIBLE);
        targetView.setVisibility(View.INVISIBLE);
        int horizontal;
        if (edge == 0 || edge == 1) {
            horizontal = 1;
        } else {
            horizontal = 0;
        }
        int xDistance;
        if (horizontal != 0) {
            if (edge == 0) {
                xDistance = mTargetPosition - iconView.getLeft();
            } else {
                xDistance = mTargetPosition - iconView.getRight();
            }
        } else {
            xDistance = 0;
        }
        int yDistance;
        if (horizontal == 0) {
            if (edge == 2) {
                yDistance = mTargetPosition - iconView.getTop();
            } else {
                yDistance = mTargetPosition - iconView.getBottom();
            }
        } else {
            yDistance = 0;
        }
        if (horizontal != 0) {
            labelView.offsetLeftAndRight(xDistance);
            iconView.offsetLeftAndRight(xDistance);
        } else {
            labelView.offsetTopAndBottom(yDistance);
            iconView.offsetTopAndBottom(yDistance);
        }
        labelView.clearAnimation();
        iconView.clearAnimation();
        targetView.clearAnimation();
    }

    final void setLabelText(final int resId) {
        labelView.setText(resId);
    }

    public final void restoreState() {
        setState(selectedState);
    }

    /**
     * The pressed state follows newState == 1. State 2 puts any stateful backgrounds into
     * state_active and uses the active text style; every other value uses the normal style.
     */
    final void setState(final int newState) {
        labelView.setPressed(newState == 1);
        iconView.setPressed(newState == 1);
        if (newState == 2) {
            Drawable labelBkgnd;
            Drawable iconBkgnd;
            final int state[] = { R.attr.state_active };
            labelBkgnd = labelView.getBackground();
            // Only stateful drawables take the state array; other drawables are left as they are.
            if (labelBkgnd.isStateful()) {
                labelBkgnd.setState(state);
            }
            iconBkgnd = iconView.getBackground();
            if (iconBkgnd.isStateful()) {
                iconBkgnd.setState(state);
            }
            labelView.setTextAppearance(labelView.getContext(),
                    com.ixnetix.pocketlife.R.style.TextAppearance_SlidingTabActive);
        } else {
            labelView.setTextAppearance(labelView.getContext(),
                    com.ixnetix.pocketlife.R.style.TextAppearance_SlidingTabNormal);
        }
        selectedState = newState;
    }

    /**
     * Mode 0 is UNSPECIFIED, so each view measures to its own preferred size, which getIconWidth
     * and getIconHeight then report.
     */
    public final void measureViews() {
        final int measurespec = View.MeasureSpec.makeMeasureSpec(0, 0);
        final int measurespec1 = View.MeasureSpec.makeMeasureSpec(0, 0);
        iconView.measure(measurespec, measurespec1);
        labelView.measure(measurespec, measurespec1);
    }

    final void setTargetResource(final int resId) {
        targetView.setImageResource(resId);
    }

    /**
     * Meaningful only after the icon has been measured, for example by measureViews.
     */
    public final int getIconWidth() {
        return iconView.getMeasuredWidth();
    }

    public final int getIconHeight() {
        return iconView.getMeasuredHeight();
    }

    /**
     * Edge from the last layoutTab call; it stays 4 until then.
     */
    private int edge;

    private final ImageView targetView;

    final ImageView iconView;

    final TextView labelView;

    /**
     * Coordinate of the track end along the edge's axis, set by layoutTab and read by slideOut and
     * reset.
     */
    private int mTargetPosition;

    /**
     * Stops any running fade before hiding, so a showTarget in progress does not keep the target
     * drawn.
     */
    public final void hideTarget() {
        targetView.clearAnimation();
        targetView.setVisibility(android.view.View.INVISIBLE);
    }
}
