/*
 * Runs a full-screen front-camera mirror with live controls for zoom, exposure, effects, rotation,
 * freeze and capture. onResume opens a camera, places a new CameraPreview behind the controls and
 * wires them up; onPause releases the camera and restores brightness. Preview frames go to the
 * onFrame listener, which rotates, flips and crops them for software zoom, or copies a frame into
 * capturedBitmap and stops the preview when a freeze is requested; saveImage then writes that
 * bitmap as a JPEG. Controls fade out five seconds after the last touch, and the buttons rotate to
 * follow the device. A background thread fills featuredApps, which onStop reads under the same
 * lock to open a store page unless suppressAds was set by an in-app navigation.
 */
package com.hd.mirror.hdcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.hd.mirror.hdcamera.Tap.Splash_Screen;

import app.ads.AdManager;
import app.camera.CameraPreview;
import app.camera.list.AppFlags;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Mirror extends Activity {


	
	/**
	 * Still-picture callback: it decodes, rotates and flips the JPEG bytes into capturedBitmap,
	 * then resumes the preview and saves.
	 */
	PhotoCaptureCallback jpegCallback = new PhotoCaptureCallback();
	/**
	 * Default shared preferences, assigned in onCreate and read by nearly every handler, so none
	 * of them may run before onCreate.
	 */
	public SharedPreferences prefs;
	
	/**
	 * Guards showControls and hideControls so each fade animation runs only when the shown or
	 * hidden state actually changes.
	 */
	public boolean controlsVisible = true;
	public Activity activity;
	public CameraPreview previewView;
	/**
	 * zoomLevel holds the last value passed to setZoom: a hardware zoom index, or a software step
	 * from 0 to 8.
	 */
	public int cameraCount, zoomLevel = 30;
	public SharedPreferences.Editor prefsEditor;

	/**
	 * The one pending auto-hide timer; showControls cancels and replaces it, so the controls hide
	 * five seconds after the latest interaction.
	 */
	public Timer hideTimer = null;
	
	///featured apps
	public ArrayList<String> featuredApps = new ArrayList<String>();
    public InterstitialAd interstitialAd;
    public AdManager adManager;
    /**
     * Last snapped button angle (0, -90, -180 or 90), so the orientation listener animates only
     * when the quadrant changes.
     */
    public int lastOrientation;
	
	/**
	 * If set, onStop will not open a promoted app in the store
	 */
	public boolean suppressAds = false;


	
	/**
	 * Started on its own thread from onCreate so the network fetch stays off the UI thread; any
	 * exception is printed and swallowed.
	 */
	public class FeaturedAppsLoader implements Runnable {
		public void run() {
			try {
				loadFeaturedApps();			
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return;
		}			
	};	
	
	
	/**
	 * Every call restarts the five-second hide timer; the fade-in runs only if the controls were
	 * hidden. Timer tasks run on the timer's own thread, which is why both fades post their
	 * animation to the view instead of starting it directly.
	 */
	public void showControls() {
		if (hideTimer != null)
			hideTimer.cancel();
		hideTimer = new Timer();
		hideTimer.schedule(new TimerTask() {
			public void run() {
				hideControls();
			}
		}, 5000);
		
		if (!controlsVisible) {
			controlsVisible = true;
			AlphaAnimation a = new AlphaAnimation(0, 1);
			a.setInterpolator(new DecelerateInterpolator());
			a.setStartOffset(0);
			a.setDuration(300);
			// fillAfter keeps the final alpha once the animation ends, so the controls stay at
			// full opacity rather than snapping back.
			final AnimationSet set = new AnimationSet(false);
			set.addAnimation(a);
			set.setFillAfter(true);
			
			findViewById(R.id.controlsLayout).post(new Runnable() {
				public void run() {
					findViewById(R.id.controlsLayout).startAnimation(set);
				}
			});
		}
	} 
	
	/**
	 * Reached from the timer thread after five idle seconds; fades the controls to transparent
	 * over one second and keeps that end state.
	 */
	public void hideControls() {
		if (controlsVisible) {
			controlsVisible = false;
			AlphaAnimation a = new AlphaAnimation(1, 0);
			a.setInterpolator(new AccelerateInterpolator());
			a.setStartOffset(0);
			a.setDuration(1000);
			final AnimationSet set = new AnimationSet(false);
			set.addAnimation(a);
			set.setFillAfter(true);
			
			findViewById(R.id.controlsLayout).post(new Runnable() {
				public void run() {
					findViewById(R.id.controlsLayout).startAnimation(set);
				}
			});			
		}
	} 


	/**
	 * Sets up the zoom, exposure and button controls.
	 * Called on every onResume
	 */
	@SuppressLint("WrongConstant")
	public final void setupControls() {
		// A preference can remove the frames button from the layout.
		if (prefs.getBoolean("hide_frames_btn", false))
			findViewById(R.id.frameBtn).setVisibility(View.GONE);
		
		// With hardware zoom the slider spans 0 to getMaxZoom(); without it the slider drives
		// software zoom in steps 0 to 8.
		final VerticalSeekBar zoomSeekBar = findViewById(R.id.zoomSeekBar);	
		zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener());
		
		// Both branches reset zoom to 0 on every setup, so zoom starts at 0 on each resume even
		// though setZoom stores zoom_level.
		if (camera != null && camera.getParameters().isZoomSupported()) {
			zoomSeekBar.setMax(camera.getParameters().getMaxZoom());
			zoomLevel = Math.min(camera.getParameters().getMaxZoom(), zoomLevel);
			zoomLevel = 0;
			setZoom(zoomLevel);
			zoomSeekBar.setProgress(zoomLevel);
		} else {
			((ImageView) findViewById(R.id.softwareZoomImage)).setImageDrawable(null);
			findViewById(R.id.softwareZoomImage).setOnClickListener(new SoftwareZoomClickListener());
			zoomSeekBar.setMax(8);
			zoomLevel = Math.min(8, zoomLevel);
			zoomLevel = 0;
			setZoom(zoomLevel);
			zoomSeekBar.setProgress(zoomLevel);
		}
		
		final VerticalSeekBar exposureSeekBar = findViewById(R.id.exposureSeekBar);	
		// The slider is wired only when the camera reports a nonzero compensation limit on both
		// sides. A slider cannot go negative, so its position is offset by the absolute minimum:
		// with min -2 and max 2 the slider max is 4 and exposure 0 sits at progress 2.
		if (camera != null && camera.getParameters().getMinExposureCompensation() != 0 && camera.getParameters().getMaxExposureCompensation() != 0) {			
			exposureSeekBar.setMax(camera.getParameters().getMaxExposureCompensation() + Math.abs(camera.getParameters().getMinExposureCompensation()));			
			exposureLevel = 0;
			setExposure(exposureLevel);
			exposureSeekBar.setProgress(exposureLevel + Math.abs(camera.getParameters().getMinExposureCompensation()));
			exposureSeekBar.setOnSeekBarChangeListener(new ExposureSeekListener());
		}
				
		ImageButton galleryBtn = findViewById(R.id.galleryBtn);
		galleryBtn.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  findViewById(R.id.helpImage).setVisibility(View.GONE);
		    	  // last_image is written by saveImage after a successful save; empty means
		    	  // nothing has been saved yet.
		    	  String lastImage = prefs.getString("last_image", "");
		    	  if (lastImage.equals("")) {
			    	  Toast.makeText(activity, "No Image", Toast.LENGTH_SHORT).show();
		    	  } else {
		    		  // Opening the viewer counts as an in-app exit, so onStop skips the store
		    		  // promotion.
		    		  suppressAds = true;
			    	  Intent intent = new Intent();
			    	  intent.setAction(Intent.ACTION_VIEW);
			    	  intent.setDataAndType(Uri.fromFile(new File(lastImage)), "image/*");
			    	  startActivity(intent);
		    	  }
		      }
		});
		
		// Becomes 1 only when the camera lists at least one color effect; a null camera makes
		// getParameters throw, which leaves it 0 and gives the "not available" toast.
		int colorEffectsSupported = 0;
		try {
			colorEffects = camera.getParameters().getSupportedColorEffects();
			if (colorEffects != null && colorEffects.size() >= 1) {
		    	  colorEffectsSupported = 1;
			}
		} catch (Exception e) {}
		
		ImageButton effectsBtn = findViewById(R.id.effectsBtn);
		if (colorEffectsSupported != 0) {
			effectsBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					findViewById(R.id.helpImage).setVisibility(View.GONE);
					try {						
						// The index advances before use and wraps to 0 after the last effect;
						// starting from 0, the first tap applies the effect at index 1.
						effectIndex++;
						if (effectIndex > colorEffects.size() - 1)
							effectIndex = 0;
						Camera.Parameters p = camera.getParameters(); 
						p.setColorEffect(colorEffects.get(effectIndex));
						camera.setParameters(p);					
					} catch (Exception e) {}
				}
			});
		} else {
			effectsBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					findViewById(R.id.helpImage).setVisibility(View.GONE);
					Toast.makeText(activity, "Effects are not available for your device", Toast.LENGTH_LONG).show();
				}
			});
		}
		

        ImageView cameraImage = findViewById(R.id.cameraImage);
	
    	// Capture tap: with ad type "admob" and AppFlags.enabled, a loaded interstitial is shown
    	// in place of saving, otherwise the image is saved; with "fb", a loaded interstitial is
    	// shown, otherwise it saves. Any other ad type does nothing. adConfigs must hold at least
    	// one entry. The saved image is capturedBitmap, normally set by a freeze, since this
    	// button is shown only when frozen or not previewing.
    	cameraImage.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	
					 if(Splash_Screen.adConfigs.get(0).checkAd.equals("admob"))
		        	   {
				    	  if(AppFlags.enabled)
				    	  {
				    	  if(adManager.isLoaded())
					    	  
			        		  adManager.interstitial.show();
			        	  else
			        	    saveImage();
					       }
				    	  else
				    		  saveImage();
		        	   }
			        	   else  
			        		 
			        	   if(Splash_Screen.adConfigs.get(0).checkAd.equals("fb"))
			        	   {
			        		   
			        		   if(interstitialAd != null && interstitialAd.isAdLoaded())
			        			   
			        		   interstitialAd.show();
			        		   else 
				        	    saveImage();
			        	   } 
		      }
		});
    	
		ImageView rotateImage = findViewById(R.id.rotateImage);        
        rotateImage.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  try {
		    		  showControls();
		    		  // The rotation preference is a string from 0 to 3; each tap advances it and
		    		  // wraps, e.g. "3" becomes 4, then 0, giving 0 degrees. The same preference
		    		  // picks the frame rotation in onFrame.
		    		  int rotation = Integer.valueOf(prefs.getString("rotation", "1")) + 1;
		    		  if (rotation > 3) rotation = 0;
		    		  SharedPreferences.Editor ed = prefs.edit();
		    		  ed.putString("rotation", String.valueOf(rotation));
		    		  ed.commit();
		    		  previewView.setOrientation(rotation * 90, true);		    	 	
	    		  } catch (Exception e) {}
		      }
		});

		ImageView freezeImage = findViewById(R.id.freezeImage);    
        freezeImage.setOnClickListener(new View.OnClickListener() {
		      @Override
			public void onClick(View v) {
		    	  showControls();
		    	  try {
			    	  // While previewing, a tap requests a freeze: frozen is set and the preview
			    	  // view becomes the frame callback, so the next frame reaches onFrame, which
			    	  // copies it and stops the preview. Otherwise the tap resumes the live
			    	  // preview and shows the light frame again if the freeze hid it.
			    	  if (previewing) {		    		  
			    		  frozen = true;
			    		  camera.setPreviewCallback(previewView);
			    	  } else {
			    		  resumePreview();		    		  
			  			if (findViewById(R.id.lightFrame).getVisibility() == View.INVISIBLE)
				  			findViewById(R.id.lightFrame).setVisibility(View.VISIBLE);
			    		  previewing = true;
			    	  }
		    	  }catch (Exception e) {
		    		  Toast.makeText(activity, "Error. Please report.", Toast.LENGTH_LONG).show();
		    	  }
		    	  // The freeze finishes later in onFrame, so right after a freeze tap previewing
		    	  // is still true and frozen true, and this block already shows the frozen layout:
		    	  // unfreeze icon, capture button, disabled sliders.
		    	  ImageView btn = (ImageView) v;
		    	  btn.setImageResource(previewing && !frozen ? R.drawable.captchar : R.drawable.unfreeze
		    			  
		    			  ); 
	    		  findViewById(R.id.rotateImage).setVisibility(previewing && !frozen ? View.VISIBLE : View.GONE);
	    		  findViewById(R.id.cameraImage).setVisibility(!previewing || frozen ? View.VISIBLE : View.GONE);
	    		  findViewById(R.id.lightImage).setVisibility(previewing && !frozen ? View.VISIBLE : View.INVISIBLE);
	    		  findViewById(R.id.zoomSeekBar).setEnabled(previewing && !frozen);
	    		  findViewById(R.id.exposureSeekBar).setEnabled(!previewing || frozen ? false : true);
		      }
		});
    	
        
        ImageButton showSliderBtn = findViewById(R.id.showSliderBtn);
        // The slider toggle is wired only when hardware zoom reports a maximum above 0; otherwise
        // the button just shows a toast.
        if (camera != null && camera.getParameters().getMaxZoom() > 0) {
        	showSliderBtn.setOnClickListener(new View.OnClickListener() {
  		      public void onClick(View v) {
  		    	  findViewById(R.id.helpImage).setVisibility(View.GONE);
  		    	  SeekBar sb = findViewById(R.id.zoomSeekBar);
  		    	  // Toggles between VISIBLE and INVISIBLE, so the slider keeps its layout space.
  		    	  sb.setVisibility(sb.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
  		    	  
  		    	  v.setPressed(true);
  		      }
  		});
        } else {
        	showSliderBtn.setOnClickListener(new View.OnClickListener() {
    		      public void onClick(View v) {
    		    	  findViewById(R.id.helpImage).setVisibility(View.GONE);
    		    	  Toast.makeText(activity, "Zoom is not supported by this hdcamera" , Toast.LENGTH_LONG).show();
			      }
    		});        	
        }
		
        
        ImageButton settingsBtn = findViewById(R.id.settingsBtn);
        settingsBtn.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  // Settings is an in-app exit, so the store promotion is skipped.
		    	  suppressAds = true;
		    	  activity.startActivity(new Intent(activity, Settings.class)); 
		      }
        });
        
        ImageButton tabatooBtn = findViewById(R.id.tabatooBtn);
        tabatooBtn.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  // Also an in-app exit that suppresses the promotion in onStop.
		    	  suppressAds = true;
		    	  activity.startActivity(new Intent(activity, KingActivity.class));
		      }
        });
        
        ImageView lightImage = findViewById(R.id.lightImage);
        lightImage.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  showControls();
		    	  findViewById(R.id.helpImage).setVisibility(View.GONE);
		    	  // The light frame flips between GONE and shown; when shown it is VISIBLE during
		    	  // live preview and INVISIBLE while frozen, and the icon is lit whenever the
		    	  // frame is not GONE.
		    	  findViewById(R.id.lightFrame).setVisibility(findViewById(R.id.lightFrame).getVisibility() == View.GONE ? (previewing ? View.VISIBLE : View.INVISIBLE) : View.GONE );
		    	  ((ImageView) findViewById(R.id.lightImage)).setImageResource(findViewById(R.id.lightFrame).getVisibility() == View.GONE ? R.drawable.light : R.drawable.light_on);
		      }
		});
        
        
        ImageButton helpBtn = findViewById(R.id.helpBtn);
        helpBtn.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  // bringToFront draws the help overlay above its sibling views when it is shown.
		    	  findViewById(R.id.helpImage).setVisibility(findViewById(R.id.helpImage).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE );
		    	  findViewById(R.id.helpImage).bringToFront();
		      }
        });               
        
        final ImageButton frameBtn = findViewById(R.id.frameBtn);
        frameBtn.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		    	  // Shows or hides the frames grid on each tap.
		    	  findViewById(R.id.framesGrid).setVisibility(findViewById(R.id.framesGrid).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE );
		    	  frameBtn.invalidate();
		      }
        });        
	}



	/**
	 * Decodes the JPEG bytes, rotates them by the camera_rotation preference times 90 degrees
	 * (default "3" gives 270) around the centre, flips left-right, and keeps a mutable ARGB_8888
	 * copy in capturedBitmap before resuming the preview and saving. Any exception is printed, and
	 * then nothing is saved.
	 */
	public class PhotoCaptureCallback implements Camera.PictureCallback {
		public void onPictureTaken(byte[] data, Camera camera) {		    		
    		try {
        		// convert byte array into bitmap
        		Bitmap originalImage = BitmapFactory.decodeByteArray(data, 0, data.length, null);
        		
        		// rotate captures image
        		int degrees = Integer.parseInt(prefs.getString("camera_rotation", "3")) * 90;
                if (degrees != 0 && originalImage != null) {
                	Matrix matrix = new Matrix();
                    matrix.setRotate(degrees, ((float) originalImage.getWidth()) / 2, ((float) originalImage.getHeight()) / 2);
                    try {
	                    Bitmap rotatedImage = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), matrix, true);
	                    // createBitmap may return the same instance; recycling only a replaced
	                    // bitmap keeps the one in use alive.
	                    if (originalImage != rotatedImage) {
	                    	originalImage.recycle();
	                    	originalImage = rotatedImage;
	                    }
                    } catch (OutOfMemoryError ex) {
                    	throw ex;
                    }
                }	    		
	    		

	    		
	    		// flip the captured bitmap
                Matrix matrix = new Matrix();
                // A negative x scale flips the image left-right, like the mirrored frames in
                // onFrame.
                matrix.preScale(-1, 1);
                capturedBitmap = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), matrix, true).copy(Bitmap.Config.ARGB_8888, true);	    		
    			
	    		resumePreview();				
	    		saveImageAfterCapture();

    		} catch (Exception ex) {ex.printStackTrace();}
		}
	}   
	
	    
    public class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    	/**
    	 * Fires for user drags and also for setProgress calls from setupControls and onKeyDown;
    	 * each applies the zoom and restarts the hide timer.
    	 */
    	@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			showControls();
			setZoom(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    
    @SuppressLint("WrongConstant")
    public class ExposureSeekListener implements SeekBar.OnSeekBarChangeListener {
    	@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			findViewById(R.id.helpImage).setVisibility(View.GONE);
			showControls();
    		// Undoes the slider offset: progress 2 with min -2 gives compensation 0, progress 0
    		// gives -2.
    		setExposure(progress - Math.abs(camera.getParameters().getMinExposureCompensation()));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    
    public class SoftwareZoomClickListener implements View.OnClickListener {
    	/**
    	 * On the software-zoom overlay a tap only restarts the auto-hide timer.
    	 */
    	@Override
		public void onClick(View v) {
			showControls();
		}
    }; 
            
	public class EmptyShutterCallback implements Camera.ShutterCallback {
		public void onShutter() {		     
		}
	}
	
	public class EmptyPictureCallback implements Camera.PictureCallback {
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	}
	
	
	/*
	 * VARIABLES DECLARATION   **************************************************************************************
	 */
	public int savedBrightnessMode = -1;
	public OrientationEventListener orientationListener;
	public Camera camera;
	public int cameraId = 0;
	public int effectIndex = 0;
	public List<String> colorEffects = null;
	public int exposureLevel;
	/**
	 * Last frame shown in softwareZoomImage; it is recycled when the next processed frame replaces
	 * it.
	 */
	public Bitmap previewBitmap = null;
	/**
	 * frozen marks a freeze request and is cleared in onFrame once the frame is captured;
	 * previewing is false while a frozen picture is shown.
	 */
	public boolean frozen = false;
	public Bitmap capturedBitmap = null;
	public boolean previewing = true;
	/**
	 * Software zoom step from 0 to 8; 0 hides the overlay so the plain preview shows.
	 */
	public float softwareZoom = 0;
	    
	
	/* END OF VARIABLES DECLARATION ***********************************************************************************
	 */
	
	
	public void resumePreview() {
		// Restarts the camera preview after a freeze or capture and resets the freeze button to
		// its capture icon.
		camera.startPreview();
		previewing = true;
		
		((ImageView) findViewById(R.id.freezeImage)).setImageResource(R.drawable.captchar);
	}
	
	public void saveImageAfterCapture() {
		saveImage();
	}
		
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
	/**
	 * False when there is no active network; otherwise true while it is connected or connecting.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm =
		        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (cm.getActiveNetworkInfo() == null)
			return false;
		
		return cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}
 
	/**
	 * Reads the URL line by line into one string, adding "\n" after each line; any failure is
	 * printed and returns "", which loadFeaturedApps treats as no data.
	 */
	public static String fetchUrl(String urlString) {
		// fetch url to a buffer
		StringBuffer buffer = new StringBuffer();
		try {
	        URL url = new URL(urlString);
	        try (InputStreamReader isr = new InputStreamReader(url.openStream());
	        		BufferedReader br = new BufferedReader(isr)) {
	        	String value;
	        	
	        	while (true) {
	        	    value = br.readLine();
	        	    if (value == null) break;
	        	    buffer.append(value + "\n");
	        	}
	        }
		} catch (Exception e) {e.printStackTrace(); return "";}
		
		return buffer.toString();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.main);
		
		// prefs must be set before the loader thread starts, since loadFeaturedApps reads and
		// writes it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);		
		activity = this;
		refreshSettings();
		
		// load featured apps		
				
		new Thread(new FeaturedAppsLoader()).start();
	}

	
	/**
	 * Adds a Settings item with id 0, handled in onOptionsItemSelected; a NameNotFoundException
	 * for the own package is only printed.
	 */
	@SuppressLint("WrongConstant")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);   
        try {
        	getPackageManager().getPackageInfo(getPackageName(), 0);            	

			menu.add(0, 0, 0, R.string.settings);
			
			TelephonyManager tel = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
	        String networkCode = tel.getNetworkCountryIso();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		return true;
	}
	
		
	
	/**
	 * Back counts as a chance to show the rate dialog; if shown, the key is consumed, and "not
	 * now" or "never" then finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
			suppressAds = true;
    		if (showRateDialog(true, false))
    			return true;
    	}

    	// Volume keys step zoom by one, clamped to 0 and the hardware maximum, or to 0 and 8 for
    	// software zoom. setProgress also fires ZoomSeekListener, so the zoom is applied there and
    	// again by setZoom.
    	if (camera != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
	    	if (camera.getParameters().isZoomSupported()) {
	    		int zoomLevel = camera.getParameters().getZoom();
	    		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
    				zoomLevel++;
    				zoomLevel = Math.min(zoomLevel, camera.getParameters().getMaxZoom());
	    		}
	    		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
	    			zoomLevel--;
	    			zoomLevel = Math.max(zoomLevel, 0);
	    		}
	    		
		    	((VerticalSeekBar) findViewById(R.id.zoomSeekBar)).setProgress(zoomLevel);
	    		setZoom(zoomLevel);	    		
	    		return true;
	    	} else {
	    		// Software zoom is a float; truncation gives the current integer step.
	    		int zoomLevel = (int) softwareZoom;
	    		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
    				zoomLevel++;
    				zoomLevel = Math.min(zoomLevel, 8);
	    		}
	    		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
	    			zoomLevel--;
	    			zoomLevel = Math.max(zoomLevel, 0);
	    		}
	    		
		    	((VerticalSeekBar) findViewById(R.id.zoomSeekBar)).setProgress(zoomLevel);
	    		setZoom(zoomLevel);	    		
	    		return true;
	    	}
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}
	}
	
	/**
	 * Id 0 opens Settings without promotion; id 1 calls refreshSettings.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
			case 0:
				suppressAds = true;
				startActivity(new Intent(this, Settings.class));
				return true;
			case 1:
				refreshSettings();
				return true;
			default:
				return super.onOptionsItemSelected(item);		
		}
	} 
	

	
	public void saveImage(){
		try
		{
			// Folder from photos_folder, defaulting to a Mirror folder on external storage, which
			// onResume also stores when the preference is empty; mkdirs creates any missing
			// parents.
			File saveDir = new File (prefs.getString("photos_folder", Environment.getExternalStorageDirectory() + "/" + "Mirror"));

					if(!saveDir.exists())
					{
						saveDir.mkdirs();
					}
					// Names carry second-level time, so two saves within the same second map to
					// the same file name.
					String date = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());

					String file="Square_"+date+".jpg";
					File sdCard = new File(saveDir.getAbsolutePath() + "/" + (file));

					String finalPath; 
					finalPath= sdCard.getAbsolutePath();

					FileOutputStream fos;


			fos = new FileOutputStream(sdCard);

					// Quality 100 JPEG; a null capturedBitmap throws, which is caught below, so no
					// file path or toast follows. last_image changes only after the stream closes.
					capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);			
					fos.close();
					prefs.edit().putString("last_image", finalPath).commit();
					
					// Asks the media scanner to index the new file so galleries can list it; the
					// callback only logs.
					MediaScannerConnection.scanFile(this,
							new String[] { sdCard.toString() }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {

									Log.i("ExternalStorage", "Scanned " + path + ":");

									Log.i("ExternalStorage", "-> uri=" + uri);
								}

							});

  Toast.makeText(activity,"Image Save Suceesfull", Toast.LENGTH_SHORT).show();
			



		}catch (Exception e) 
		{
				
			e.printStackTrace();

		}
		
	}
		
	/**
	 * The hide timer and orientation listener stop before teardown. The frame callback is cleared
	 * before release so no frame reaches a released camera, and the preview view is removed
	 * because onResume creates a fresh one each time.
	 */
	@Override
	public void onPause() {
		hideTimer.cancel();
		orientationListener.disable();
		
		if (camera != null) {
			previewView.camera = null;
			if (previewView.camera != null) {
		        previewView.supportedSizes = previewView.camera.getParameters().getSupportedPreviewSizes();	        	       
		        previewView.requestLayout();
			}
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
		((RelativeLayout) findViewById(R.id.mainLayout)).removeView(previewView);
		
		// Puts back automatic brightness if onResume switched it off; -1f returns the window to
		// the system brightness.
		if (savedBrightnessMode > -1) {
			try {
				android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setScreenBrightness(-1f);


		
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reset on every return, so only in-app exits made after this point skip the promotion.
		suppressAds = false;
		refreshState();
		
		// set brightness
		if (String.valueOf(prefs.getBoolean("set_brightness", true)).equals("true")) {
			try {
				savedBrightnessMode = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
				if (savedBrightnessMode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				} else {
					savedBrightnessMode = -1;
				}
				setScreenBrightness(1f);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
   	
		
		final ImageView softwareZoomView = findViewById(R.id.softwareZoomImage);
		
		// setup camera preview
		previewView = new CameraPreview(activity);
		previewView.frameListener = new CameraPreview.PreviewFrameListener() {
			@Override
			@SuppressLint("WrongConstant")
			public void onFrame(Bitmap currentFrame) {				        
                // Frames are processed only while a freeze is pending or the software-zoom overlay
                // is visible; all others return at once.
                if (!frozen && softwareZoomView.getVisibility() != View.VISIBLE) {
                	return;
                }
                
				if (previewBitmap != null)
					previewBitmap.recycle();
				
				// rotate image
				int degrees = 0;
				try {
					// Rotation preference to frame angle: 0 gives 180, 1 gives 270, 2 gives 0, 3
					// gives 90; an unparsable value gives 270, and values outside 0 to 3 leave 0.
					switch (Integer.valueOf(prefs.getString("rotation", "1"))) {
				    	case 0: degrees = 180; break;
				    	case 1: degrees = 270; break;
				    	case 3: degrees = 90; break;
				    	case 2: degrees = 0; break;
					}
				} catch (Exception e) {
					degrees = 270;
				}
				
				// Software step to magnification: step 0 gives 1x, 2 gives 2x, 8 gives 5x.
				float zoomLevel = softwareZoom/2 + 1;

				
				// Only a nonzero angle rotates, flips and crops the frame; at 0 degrees the frame
				// is used as it arrives.
				if (degrees != 0 && currentFrame != null) {
            		Matrix matrix = new Matrix();
                    matrix.postRotate(degrees, ((float) currentFrame.getWidth()) / 2, ((float) currentFrame.getHeight()) / 2);
                    matrix.postScale(-1, 1);
                    try {
                    	// zoom in and rotate
                    	int ww = (int) (currentFrame.getWidth() / zoomLevel);	                    	
                    	int hh = (int) (currentFrame.getHeight() / zoomLevel);
                    	int ox = (int) ((currentFrame.getWidth() - ww) / 2f);
                    	int oy = (int) ((currentFrame.getHeight() - hh) / 2f);
                        Bitmap rotatedImage = Bitmap.createBitmap(currentFrame, ox, oy, ww, hh, matrix, true);
	                    // Recycles the source frame only when createBitmap made a new one.
	                    if (currentFrame != rotatedImage) {
                	    	currentFrame.recycle();
	                    	currentFrame = rotatedImage;
	                    }
                    } catch (OutOfMemoryError ex) {
                    	throw ex;
                    } 
                }
								
				previewBitmap = currentFrame;
								
				try {
					softwareZoomView.setImageBitmap(previewBitmap);
				} catch (Exception ex) {ex.printStackTrace();}
				
				// Completes a freeze: the shown frame is copied into capturedBitmap, the preview
				// stops, the light frame hides and both flags drop. With software zoom the
				// callback stays attached, so frames reach onFrame again after resumePreview.
				if (frozen) {
					if (capturedBitmap != null) {
						capturedBitmap.recycle();
						capturedBitmap = null;
					}
					capturedBitmap = Bitmap.createBitmap(previewBitmap);
					
					camera.stopPreview();
					if (findViewById(R.id.lightFrame).getVisibility() == View.VISIBLE)
			    		findViewById(R.id.lightFrame).setVisibility(View.INVISIBLE);

					previewing = false;
					frozen = false;
					
					if (camera.getParameters().isZoomSupported())
						camera.setPreviewCallback(null);										
				}
			}
		};
		
        ((RelativeLayout) findViewById(R.id.mainLayout)).addView(previewView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		// Any touch on the main layout brings the controls back; returning false lets the touch
		// continue to other handlers.
		findViewById(R.id.mainLayout).setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				showControls();
				
				return false;
			}
		});	
		
		
		// read initial rotation value
		int rotation;
		// Initial preview angle from the same preference; the default 1 gives 90 degrees.
		try {
			rotation = Integer.valueOf(prefs.getString("rotation", "1"));
		} catch (Exception e) {
			rotation = 1;
		}
		previewView.displayOrientation = rotation * 90;
		
		// count the cameras and look for a front camera
		cameraCount = Camera.getNumberOfCameras();
		boolean front_cam_found = false;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		// Picks the last front-facing camera index; with none, cameraId keeps its earlier value, 0
		// at first.
		for ( int i = 0; i < cameraCount; i++ ) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				cameraId = i;
				front_cam_found = true;
			}
		}
		
		// One-time notice when the device has exactly one camera and it is not front-facing; the
		// stored flag keeps it from showing again.
		int showNoFrontCamMsg = prefs.getInt("no_front_camera_msg_shown", 0);
		if (!front_cam_found && cameraCount == 1 && showNoFrontCamMsg == 0) {
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt("no_front_camera_msg_shown", 1);
			ed.commit();
			
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setMessage(R.string.no_front_cam);
            alertbox.setNeutralButton("Close", null);
            alertbox.create().show();
		}
		
		try {
			// A stored camera_in_use value overrides the detected camera; an unparsable value
			// keeps the detected one.
			cameraId = Integer.parseInt(prefs.getString("camera_in_use", String.valueOf(cameraId)));
		} catch (Exception e) {}
		
        // open the camera

		try {
			// On failure camera stays null; the preview then gets no camera, and setupControls
			// falls back to software zoom and no effects.
			camera = Camera.open(cameraId);
		} catch (Exception e) {
			Toast.makeText(activity, "Failed to access hdcamera. Please try again, or reboot your device.", Toast.LENGTH_SHORT).show();
		}
				
		previewView.camera = camera;
		if (previewView.camera != null) {
	        previewView.supportedSizes = previewView.camera.getParameters().getSupportedPreviewSizes();	        	       
	        previewView.requestLayout();
		}
		
		
		// Gives the preview a reference back to this activity.
		previewView.mirror = this;	
		

		
		// Periodic prompt on resume: it appears only at counter values that are multiples of 6,
		// e.g. 6 and 12.
		showRateDialog(false, true);
		
		setupControls();
		
		// change button orientation
		lastOrientation = 0;
		orientationListener = 
			new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
	        	// Sensor degrees into quadrants: 315 to 45 gives 0, 45 to 135 gives -90, 135 to
	        	// 215 gives -180, 215 to 315 gives 90; ORIENTATION_UNKNOWN is ignored.
	        	if (orientation >= 0 && orientation < 45 || orientation >= 315) {
					if (lastOrientation != 0) {
						animateButtons(lastOrientation, 0);
						lastOrientation = 0;
					}
	        	} else if (45 <= orientation && orientation < 135) {
					if (lastOrientation != -90) {
						animateButtons(lastOrientation, -90);
						lastOrientation = -90;
					}
	        	} else if (135 <= orientation && orientation < 215) {
					if (lastOrientation != -180) {
						animateButtons(lastOrientation, -180);
						lastOrientation = -180;
					}
	        	} else if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
				} else {
					if (lastOrientation != 90) {
						animateButtons(lastOrientation, 90);
						lastOrientation = 90;
					}
	        	}
            }
		};
		orientationListener.enable();

		
		
		// First auto-hide timer; later calls to showControls replace it.
		hideTimer = new Timer();
		hideTimer.schedule(new TimerTask() {
			public void run() {
				hideControls();
			}
		}, 5000);

		// Stores the default photo folder the first time, so saveImage and other readers get a
		// real path.
		if (prefs.getString("photos_folder", "").equals("")) {
			prefsEditor = prefs.edit();
			prefsEditor.putString("photos_folder", Environment.getExternalStorageDirectory().toString() + "/" + "Mirror");
			prefsEditor.commit();
		}
		

	}

	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Promotion needs all of these: suppressAds false, the store app (com.android.vending) as base
	 * activity of one of the 100 most recent tasks, and stop_cross_promotion off.
	 */
	@Override
	public void onStop() {
		
		// do we need to promote other apps?
		boolean promotApps = true;
		
		boolean stopCrossPromotion = prefs.getBoolean("stop_cross_promotion", false);
		
		if(!suppressAds) {
			String googlePlayPackage = "com.android.vending";

			boolean vendingRunning = false;
			try {
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);
				for (ActivityManager.RunningTaskInfo rti : taskInfo) {
				    if (googlePlayPackage.equals(rti.baseActivity.getPackageName())) {
				        vendingRunning = true;
				        break;
				    }
				}
			} catch(Exception ex) {ex.printStackTrace();}

			
			if(!vendingRunning) promotApps = false;
			
			if(stopCrossPromotion) {
				promotApps = false;
			}
			
			if (promotApps) {
				// do we have apps to promote?
				int promotCounter = prefs.getInt("promote_counter3", 0) + 1;
				SharedPreferences.Editor ed = prefs.edit();
				ed.putInt("promote_counter3", promotCounter);
				ed.commit();
				
				if (promotCounter > 10) {
					// user saw too many promotions
					   
				} else {
					
					String packageNameToPromote = "";
					
					// the list is filled on the loader's thread
					synchronized (featuredApps) {
						for (int i = 0; i < featuredApps.size(); i++) {
							boolean inst = isPackageInstalled(featuredApps.get(i));
							if (!inst) {			
								try {
									packageNameToPromote =  featuredApps.get(i);
								
									// open link to google play
					   				Intent intent = new Intent(Intent.ACTION_VIEW,
					                		Uri.parse("market://details?id=" + packageNameToPromote)); 
									startActivity(intent);	  						
									break;
								}catch(Exception ex) {}
							}
						}
					}
					

				} 


			}

		}
		
		super.onStop();
	}
	
	/**
	 * Hardware zoom sets the camera parameter; software zoom stores the step and shows the overlay
	 * only when nonzero, clearing the old image when starting from 0. Either way zoom_level is
	 * saved; a null camera throws into the error toast.
	 */
	@SuppressLint("WrongConstant")
	public void setZoom(int value) {
		try {
			Camera.Parameters params = camera.getParameters();
			if (camera.getParameters().isZoomSupported()) {
				try {
					params.setZoom(value);
					camera.setParameters(params);
				} catch (Exception ex) {}
			} else {
				// software zoom
				if (softwareZoom == 0)
					((ImageView) findViewById(R.id.softwareZoomImage)).setImageDrawable(null);
				softwareZoom = value;
				findViewById(R.id.softwareZoomImage).setVisibility(softwareZoom == 0 ? View.INVISIBLE : View.VISIBLE);
			}
			zoomLevel = value;
			
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt("zoom_level", zoomLevel);
			ed.commit();
			
		} catch (Exception e) {
			Toast.makeText(activity, "Error. Please report.", Toast.LENGTH_LONG).show();
		}		
	}
	
	/**
	 * The value is a compensation index and can be negative; it is applied, then stored as
	 * exposure_level.
	 */
	@SuppressLint("WrongConstant")
	public void setExposure(int value) {
    	try {
    		Camera.Parameters p = camera.getParameters();
    		p.setExposureCompensation(value);
    		camera.setParameters(p);
    		exposureLevel = value;
			
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt("exposure_level", exposureLevel);
			ed.commit();
    	} catch (Exception e) {
			Toast.makeText(activity, "Error. Please report.", Toast.LENGTH_LONG).show();
    	}
	}

    
	// *******************************************************************************************************
	// RELATED TO R.string.please_rate
	// *******************************************************************************************************
    
	/**
	 * Shows a dialog asking the user to rate the app
	 * @return True if the dialog was shown
	 */
	public final boolean showRateDialog(final boolean finishOnDismiss, final boolean skipNonPeriodicTimes) {
		// if it's not time, return
		int rateCounter = prefs.getInt("rate_counter", 0);
		// The counter is incremented and saved on every call, before any check.
		int clickedSendFeedback = prefs.getInt("clickedSendFeedback", 0);
		rateCounter++;
		
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt("rate_counter", rateCounter);
		ed.commit();		
		
		// Hidden for the first four calls, at non-multiples of 6 in periodic mode, and after any
		// choice (1 for yes, -1 for never). From back, counter 5 shows it; from onResume, 5 does
		// not but 6 does.
		if (rateCounter < 5 || (skipNonPeriodicTimes && rateCounter % 6 != 0) || clickedSendFeedback != 0)
			return false;
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setMessage(R.string.please_rate);
        // "Yes" records the choice and opens this app's own store page without triggering the
        // promotion.
        alertbox.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int which) {
            	SharedPreferences.Editor ed = prefs.edit();
        		ed.putInt("clickedSendFeedback", 1);
        		ed.commit();
    			suppressAds = true;
    			activity.startActivity(new Intent(Intent.ACTION_VIEW,
                	Uri.parse("market://details?id="+activity.getPackageName())));
            }
        });

        // "Not now" leaves the flag unset, so the prompt can come back later.
        alertbox.setNeutralButton(R.string.not_now, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int which) {
            	if (finishOnDismiss)
            		activity.finish();
            }
        });
        
        // "Never" stores -1, which blocks every later prompt.
        alertbox.setNegativeButton(R.string.never, new DialogInterface.OnClickListener() {
            @Override
			public void onClick(DialogInterface dialog, int which) {
            	SharedPreferences.Editor ed = prefs.edit();
        		ed.putInt("clickedSendFeedback", -1);
        		ed.commit();
            	if (finishOnDismiss)
            		activity.finish();
            }
        });
        
        alertbox.create().show();	        

        return true;
	} 

	        
	@SuppressLint("WrongConstant")
    public final void refreshSettings() {
	}
	
	public void refreshState() {	
		
		return;
	}
	
	   /**
	    * Rotates every child of buttonsLayout from the previous angle to the new one around its
	    * centre over 500 ms, and fillAfter holds the final angle. Each child is cast to
	    * ImageButton, so the layout must contain only ImageButtons.
	    */
	   public void animateButtons(float from, float to){
		   LinearLayout ll = findViewById(R.id.buttonsLayout);
		   for (int i = 0; i<  ll.getChildCount(); i++) {
			   ImageButton b = (ImageButton) ll.getChildAt(i);
	       AnimationSet set = new AnimationSet(true);
	       set.setInterpolator(new DecelerateInterpolator());
	       set.setFillAfter(true);
	       set.setFillEnabled(true);
	       RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	       animation.setDuration(500);
	       animation.setFillAfter(true);
	       set.addAnimation(animation); 
	       b.startAnimation(set);
		   }
	    }	
	
	/**
	 * getApplicationInfo throws NameNotFoundException for an absent package, which maps to false.
	 */
	public boolean isPackageInstalled(String packagename) {
		  PackageManager pm = getPackageManager();
		  try {
		    pm.getApplicationInfo(packagename, 0);
		    return true;
		  } catch (PackageManager.NameNotFoundException e) {
		    return false;
		  }
	}

	/**
	 * 1f is full brightness; a negative value such as -1f hands control back to the system
	 * setting.
	 */
	public void setScreenBrightness(float brightness) {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.screenBrightness = brightness;
		window.setAttributes(layoutParams);				
	}
	
	
	/*    CLASS FeaturedAppsLoader    ************************************************************************
	 */
	public void loadFeaturedApps() {
		// Online, the fetched text is cached in featured_apps_raw_data, and a change from the
		// cache resets promote_counter3 so the new list can be promoted. Offline, on an error or
		// on an empty fetch, the cache is used, or DEFAULT_RAW_DATA if nothing is cached.
		String appsData = "";
		
		try {
			if (isNetworkAvailable()) {
		        // fetch data from url
				String urlString = "http://featured.example/mirror_apps.txt";		
				appsData = fetchUrl(urlString);
				
				if (!appsData.equals("")) {
					SharedPreferences.Editor ed = prefs.edit();
					if (!appsData.equals(prefs.getString("featured_apps_raw_data", DEFAULT_RAW_DATA)))
						ed.putInt("promote_counter3", 0);
					ed.putString("featured_apps_raw_data", appsData);
					ed.commit();
				}
			} else {
				// use offline mode
				appsData = prefs.getString("featured_apps_raw_data", DEFAULT_RAW_DATA);
			}
		} catch (Exception ex) {
			appsData = prefs.getString("featured_apps_raw_data", DEFAULT_RAW_DATA);
			ex.printStackTrace();
		}
		
		if (appsData.equals("")) {
			appsData = prefs.getString("featured_apps_raw_data", DEFAULT_RAW_DATA);
		}
		
		// The list is rebuilt under its own lock and blank lines are skipped: "a\n\nb\n" gives [a,
		// b].
		synchronized (featuredApps) {
			featuredApps.clear();
			
			// parse raw data
			String lines[] = appsData.split("\\n");				
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];
				if (line.equals("")) continue;
				featuredApps.add(line);
			}
		}
	}
	/**
	 * Single-package list used until a fetch succeeds.
	 */
	private static final String DEFAULT_RAW_DATA = "com.example.mirror";
		
}
