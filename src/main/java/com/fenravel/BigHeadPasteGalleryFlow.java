/*
 * Gives each Gallery child a 3D cover-flow look. While drawing, the Gallery asks
 * getChildStaticTransformation about every child; that method turns the child's horizontal
 * distance from the gallery centre into a Y-axis rotation of at most 60 degrees and hands it to
 * transformImage. transformImage builds the matrix with a shared Camera, moving the child along Z
 * and rotating it about its own centre. The centre is cached by onSizeChanged, and each
 * constructor enables static transformations, without which the callback is not used. Children
 * must be ImageViews.
 */
package com.fenravel;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * 透视3D效果的Gallery
 * 使用方法跟正常的Gallery一模一样
 */
public class BigHeadPasteGalleryFlow extends Gallery {

    private Camera mCamera = new Camera();
    // Gallery的水平中心
    private int mCoveflowCenter;
    /**
     * Rotation limit in degrees; it is also the angle at which the zoom below stops being added.
     */
    private int mMaxRotationAngle = 60;
    /**
     * Z offset added at zero rotation; each degree of rotation raises it by 1.5.
     */
    private int mMaxZoom = -120;

    public BigHeadPasteGalleryFlow(Context context) {
        super(context);
        this.setStaticTransformationsEnabled(true);
    }

    public BigHeadPasteGalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setStaticTransformationsEnabled(true);
    }

    public BigHeadPasteGalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }

    private void transformImage(ImageView imageView, Transformation t, int rotationOffset) {
        mCamera.save();

        final Matrix matrix = t.getMatrix();
        // The pivot comes from the layout params, so it is the child's centre only when those hold
        // pixel sizes.
        final int imageHeight = imageView.getLayoutParams().height;
        final int imageWidth = imageView.getLayoutParams().width;
        final int rotation = Math.abs(rotationOffset);

        // Base Z push of 100. With the zoom, the centred child ends at 100-120 = -20 and a child
        // at 30 degrees at 100-75 = 25, so children draw smaller as they turn.
        mCamera.translate(0.0f, 0.0f, 100.0f);

        if (rotation < mMaxRotationAngle) {
            //Z轴的移动
        	float zoomAmount = (float) (mMaxZoom + (rotation * 1.5));
        	
            mCamera.translate(0.0f, 0.0f, zoomAmount);
            
        }
        
        
        //图片旋转
        mCamera.rotateY(rotationOffset);
        mCamera.getMatrix(matrix);
        
        // Shifting to the centre before the rotation and back after it makes the image pivot on
        // its middle.
        matrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
        matrix.postTranslate((imageWidth / 2), (imageHeight / 2));

        // Restoring returns the camera to its base state before the next child.
        mCamera.restore();
    }
    

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
    	 final int childCenter = child.getLeft() + child.getWidth() / 2;
         final int childWidth = child.getWidth();
         
         int rotationAngle = 0;
         t.clear();
         t.setTransformationType(Transformation.TYPE_MATRIX);
        //middle image to center
        if (childCenter == mCoveflowCenter) {
        	transformImage((ImageView) child, t, 0);
        //the other image to around
        } else {
        	//按与中心的距离计算旋转角度
            rotationAngle = (int) ((float) (mCoveflowCenter - childCenter) / childWidth * mMaxRotationAngle);
            
            if (Math.abs(rotationAngle) > mMaxRotationAngle) {
                rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
                
            }
            
            transformImage((ImageView) child, t, rotationAngle);
        }

        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	//中心锁定
        mCoveflowCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
