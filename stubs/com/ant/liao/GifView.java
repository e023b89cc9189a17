// Stand-in for com.ant.liao's GifView (the library is not served by any registry here): only the members this app calls. It shows the GIF's first frame, without animation.
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/** An ImageView that shows the first frame of a GIF, optionally scaled to a set size. */
public class GifView extends ImageView {

    /** How frames are decoded and shown; kept only so callers can choose one. */
    public enum GifImageType { WAIT_FINISH, SYNC_DECODER, COVER }

    private GifImageType imageType = GifImageType.SYNC_DECODER;
    private int showWidth = -1;
    private int showHeight = -1;
    private Bitmap frame;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGifImageType(GifImageType type) {
        if (type != null) {
            imageType = type;
        }
    }

    public void a(GifImageType type) {
        setGifImageType(type);
    }

    /** Sets the size the frame is shown at; non-positive values keep the GIF's own size. */
    public void setShowDimension(int width, int height) {
        showWidth = width;
        showHeight = height;
        show();
    }

    public void a(int width, int height) {
        setShowDimension(width, height);
    }

    public void setGifImage(int resId) {
        frame = BitmapFactory.decodeResource(getResources(), resId);
        show();
    }

    public void a(int resId) {
        setGifImage(resId);
    }

    public void a(byte[] gif) {
        frame = gif == null ? null : BitmapFactory.decodeByteArray(gif, 0, gif.length);
        show();
    }

    /** Reads the first frame from the stream; the stream is left open for the caller. */
    public void a(InputStream gif) {
        frame = gif == null ? null : BitmapFactory.decodeStream(gif);
        show();
    }

    private void show() {
        if (frame == null) {
            return;
        }
        if (showWidth > 0 && showHeight > 0) {
            setImageBitmap(Bitmap.createScaledBitmap(frame, showWidth, showHeight, true));
        } else {
            setImageBitmap(frame);
        }
    }
}
