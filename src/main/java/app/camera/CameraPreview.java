/*
 * Shows a camera preview in a single child SurfaceView and turns each preview frame into an ARGB
 * Bitmap for an optional listener. The owner sets the public camera and supportedSizes fields;
 * onMeasure then picks previewSize, and onLayout sizes the surface to that size's aspect ratio.
 * The surface callbacks attach the camera to the holder (surfaceCreated) and apply the size, the
 * recording hint and the frame callback (surfaceChanged). The frame callback is registered only
 * when the camera reports no zoom support. onPreviewFrame decodes the raw bytes with decodeYuv,
 * replacing and recycling the shared frame Bitmap each time.
 */
package app.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.hd.mirror.hdcamera.Mirror;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends ViewGroup implements Camera.PreviewCallback, SurfaceHolder.Callback {

	/**
	 * The Bitmap passed to onFrame is recycled when the next preview frame arrives, so a listener
	 * that keeps it past the call must copy it.
	 */
	public abstract static class PreviewFrameListener {
		public abstract void onFrame(Bitmap frame);
	}

	public Mirror mirror = null;
	/**
	 * The latest decoded frame; each new preview frame recycles and replaces it.
	 */
	public Bitmap frame = null;
	public Context context = null;
	public SurfaceView surfaceView;
	public SurfaceHolder surfaceHolder;
	public PreviewFrameListener frameListener = null;
	public SharedPreferences preferences;
	public int displayOrientation = 90;
	
	/**
	 * Must be set by the owner before measuring; while it is null, previewSize is never chosen.
	 */
	public List<Camera.Size> supportedSizes;
	public Camera.Size previewSize;
	
	public Camera camera;
	
	public CameraPreview(Context context) {
		super(context);
		this.context = context;
		surfaceView = new SurfaceView(context);
		addView(surfaceView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// Older platform versions need push buffers for a camera preview surface; later versions
		// set this type automatically and ignore the call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
	}
	
	/**
	 * Stops the preview and reapplies orientation and surface, with exceptions swallowed; it never
	 * calls startPreview itself, and the only resume step is mirror.resumePreview, when preview is
	 * true and mirror is set.
	 */
	public void setOrientation(int orientation, boolean preview) {
		this.displayOrientation = orientation;
		if (camera != null) {
			camera.stopPreview();
			try {
				if (camera != null) {
					camera.setDisplayOrientation(displayOrientation);
					camera.setPreviewDisplay(surfaceHolder);
				}
			} catch (Exception e) {
				
			}
			if (preview) {
				if (!camera.getParameters().isZoomSupported()) {
					camera.setPreviewCallback(this);
				}
				if (mirror != null) {
					mirror.resumePreview();
				}
			}
		}
	}

	/**
	 * Runs only when the bounds changed; the surface always gets the full width. Its height is
	 * width times the preview's long/short ratio, e.g. width 1080 with a 1920x1080 preview gives
	 * 1080*1920/1080 = 1920, so it may extend past the view.
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed && getChildCount() > 0) {
			final View child = getChildAt(0);
			final int width = r - l;
			int previewHeight = b - t;
			// the view's own shape, used only when no preview size is known
			double ratio = (double) previewHeight / width;
			int previewWidth;
			if (previewSize != null) {
				previewWidth = previewSize.width;
				previewHeight = previewSize.height;
				ratio = (double) previewWidth / previewHeight;
			} else {
				previewWidth = width;
			}
			child.layout(0, 0, width, (int) Math.floor(width * ratio));
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		
		// previewSize is recomputed on every measure pass, so it follows the current view size.
		if (supportedSizes != null) {
			previewSize = getBestPreviewSize(width, height);	
		}
		
	}
	
	/**
	 * Keeps sizes whose width/height is within 0.1 of the view's height/width, then takes the one
	 * whose height is closest to the view width. For example, a 1080x1920 view targets 1.777, and
	 * 1920x1080 passes with distance 0. If no size passes, the ratio is ignored. Ties keep the
	 * earliest, and an empty list returns null.
	 */
	private Camera.Size getBestPreviewSize(int width, int height) {
		Camera.Size result = null;
		
		double targetHeight = (int) Math.floor((double) height / width * width);
		double targetRation = targetHeight / width;
		
		if (supportedSizes != null) {
			double minDiff = Double.MAX_VALUE;
			double minEdgeDiff = Double.MAX_VALUE;
			
			// camera sizes are landscape, so their height is matched against the view width
			for (Camera.Size size : supportedSizes) {
				double ration = (double) size.width / size.height;
				if (Math.abs(ration - targetRation) > 0.1) {
					continue;
				}
				
				if (Math.abs(size.height - width) < minEdgeDiff) {
					result = size;
					minEdgeDiff = Math.abs(size.height - width);
				}
			}
			
			if (result == null) {
				for (Camera.Size size: supportedSizes) {
					if (Math.abs(size.height - width) < minDiff) {
						result = size;
						minDiff = Math.abs(size.height - width);
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * The raw buffer most recently given to decodeYuv.
	 */
	public byte[] frameData;
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (this.camera != null) {
			// The size comes from the current parameters, not the callback's camera argument, and
			// a new int array is allocated for every frame.
			Camera.Size previewSize = this.camera.getParameters().getPreviewSize();
			int width = previewSize.width;
			int height = previewSize.height;
			int[] intFrame = new int[width * height];
			
			try {
				if (frame != null) {
					// The old Bitmap is recycled before decoding, so if createBitmap then fails,
					// frame is null and the listener is not called.
					frame.recycle();
				}
				decodeYuv(intFrame, data, width, height);
				try {
					frame = Bitmap.createBitmap(intFrame, width, height, Bitmap.Config.ARGB_8888);
				} catch (Exception e) {
					e.printStackTrace();
					frame = null;
					return;
				}
				
				if (frameListener != null) {
					frameListener.onFrame(frame);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void surfaceChanged(SurfaceHolder sh, int format, int w, int h) {
		// Applies the chosen size, then requestLayout so the surface is resized to its ratio. The
		// "high_fps" preference, true when absent, becomes the recording hint. Focus is requested
		// once, and its result is ignored.
		Camera.Parameters parameters = camera.getParameters();
		
		if (previewSize != null) {
			parameters.setPreviewSize(previewSize.width, previewSize.height);
		}
		
		requestLayout();
		
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		
		boolean highFps = preferences.getBoolean("high_fps", true);
		parameters.setRecordingHint(highFps);
		
		camera.setParameters(parameters);
		
		if (!parameters.isZoomSupported()) {
			camera.setPreviewCallback(this);
		}
		
		if (mirror != null) {
			mirror.resumePreview();
		}
		
		try {
			camera.autoFocus(new AutoFocusListener());
		} catch (Exception e) {
			
		}
		
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder sh) {
		try {
			if (camera != null) {
				// Orientation must be set before the holder is attached. An IOException leaves the
				// camera without a display.
				camera.setDisplayOrientation(displayOrientation);
				camera.setPreviewDisplay(sh);
				
			}
		} catch (IOException e) {
			
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder sh) {
		if (camera != null) {
			camera.stopPreview();
		}
	}
	

/**
 * Empty callback; autoFocus only needs a non-null listener to start focusing.
 */
public class AutoFocusListener implements android.hardware.Camera.AutoFocusCallback {

	@Override
	public void onAutoFocus(boolean focused, Camera camera) {
		
	}
	
}


/**
 * Reads a full-resolution luma plane of width*height bytes, followed by chroma rows shared by each
 * pair of image rows. Each chroma row holds interleaved pairs read as Cb then Cr.
 */
public void decodeYuv(int[] out, byte[] fg, int width, int height) throws NullPointerException, IllegalArgumentException {
	this.frameData = fg;
    int sz = width * height;

    if (out == null)
        throw new NullPointerException("buffer out is null");
    if (out.length < sz)
        throw new IllegalArgumentException("buffer out size " + out.length
                + " < minimum " + sz);
    if (fg.length < sz)
        throw new IllegalArgumentException("buffer fg size " + fg.length
                + " < minimum " + sz * 3 / 2);

    int i, j;
    int Y, Cr = 0, Cb = 0;
    int pixPtr = 0;
    int jDiv2 = 0;
    int R, G, B;
    for (j = 0; j < height; j++) {
        pixPtr = j * width;
        jDiv2 = j >> 1;
        for (i = 0; i < width; i++) {
            Y = fg[pixPtr];
            if (Y < 0)
                Y += 255;
            // Chroma is read only on even columns, so each two-pixel pair shares one sample.
            if ((i & 0x1) != 1) {
            	int cOff = sz + jDiv2 * width + (i >> 1) * 2;
                Cb = fg[cOff];
                if (Cb < 0)
                    Cb += 127;
                else
                    Cb -= 128;
                Cr = fg[cOff + 1];
                if (Cr < 0)
                    Cr += 127;
                else
                    Cr -= 128;
            }
            
            int change1 = Cr >> 3; //0.125 correction
            int change2 = Cr >> 5; //0.03125 correction
            // The shifts sum to R = Y + 1.40625*Cr. For example, Cr 64 gives 64+16+8+2 = 90.
            R = Y + Cr + (Cr >> 2) + change1 + change2;
            if (R < 0)
                R = 0;
            else if (R > 255)
                R = 255;

            int change3 = Cb >> 2; //0.25 correction
            int change4 = Cb >> 4; //0.0625 correction
            int change5 = Cb >> 5; //0.03125 correction
            int change6 = Cr >> 1; //0.5 correction
            int change7 = Cr >> 4; //0.0625
            // The shifts sum to G = Y - 0.15625*Cb - 0.28125*Cr, each shift truncating separately.
            G = Y - change3 + change4 + change5 - change6 + change1 + change7 + change2;
            if (G < 0)
                G = 0;
            else if (G > 255)
                G = 255;

            int change8 = Cb >> 1; //0.5 correction
            int change9 = Cb >> 6; //0.015625 correction
            // The shifts sum to B = Y + 1.765625*Cb.
            B = Y + Cb + change8 + change3 + change9;
            if (B < 0)
                B = 0;
            else if (B > 255)
                B = 255;
            // Packs opaque alpha with B in bits 16–23, G in bits 8–15 and R in bits 0–7.
            out[pixPtr++] = 0xff000000 + (B << 16) + (G << 8) + R;
        }
    }
}
}
