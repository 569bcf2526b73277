/*
 * Loads one picture into this ImageView on a background thread, either by reading the stream of a
 * remote URL or by decoding a local file with downsampling chosen from the display width. The
 * caller sets the flags through loadImage (or keeps the defaults through LoadImage) before the
 * worker starts, and the worker reads those fields when it runs. The decoded image is kept in the
 * drawable field, which both the worker and a runnable posted to the UI thread use. The UI-thread
 * runnable hides the optional progress bar and shows the image, resizing the view first when
 * isDetail is set. The context must be an Activity, because the worker posts back through
 * runOnUiThread.
 */
package com.telnerel.star.view;

import aifan.com.luhan.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telnerel.star.config.T_StaticMethod;

import java.io.InputStream;
import java.net.URL;

public class ExtendsImageView extends ImageView {
	
	/**
	 * Last decoded image. The load thread writes it, the UI runnable reads it, and recycle clears
	 * it.
	 */
	private 	BitmapDrawable	drawable;
	
	private 	Context	 		context;
	
	private	  	Handler			viewHandler;
	
	/**
	 * Optional. It is hidden only once a non-null bitmap has been decoded, so a failed load leaves
	 * it visible.
	 */
	private		ProgressBar	    loadprogress;
	
	private		boolean			isDetail;
	
	private     String          packageName;
	
	/**
	 * When false, url is fetched over the network. When true, url is treated as a file path.
	 */
	private     boolean         islocal;
	
	/**
	 * Only the value 1 changes the size that setImageView computes.
	 */
	private		int				type;
	
	private     String          url;

	public ExtendsImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		Init();
	}

	public ExtendsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Init();
	}

	public ExtendsImageView(Context context) {
		super(context);
		this.context = context;
		Init();
	}
	
	public void setType(int type){
		this.type = type;
	}
	private void Init() {
	}
	
	/**
	 * Leaves islocal and isDetail at their current values, which are false unless loadImage set
	 * them earlier. A fresh view therefore fetches over the network and shows the image unresized.
	 * Each call starts a separate thread.
	 */
	public void LoadImage(String url){			
		this.url = url;
		new LoadImageThread().start();	
	}
	
	/**
	 * The Boolean arguments are unboxed into boolean fields, so passing null throws
	 * NullPointerException on the caller's thread before any load starts.
	 */
	public void loadImage(String url,String packageName,Boolean islocal,Boolean isDetail){
		this.url   = url;
		this.packageName = packageName;
		this.islocal = islocal;
		this.isDetail = isDetail;	
		new LoadImageThread().start();	
	}
	
	public void Reload(){
		if(drawable == null){
			
		}		
	}
    /**
     * Does not stop a load thread that is already running, so that thread can still set a new
     * drawable afterwards.
     */
    public void recycle(){
    	setImageBitmap(null);
    	if(drawable != null){
    		drawable= null;
    	}
    }
    
	public void setProgressBar(ProgressBar progressBar) {
		this.loadprogress = progressBar;
	}
    
    private void closeProgressBar(){
    	if(loadprogress!=null){
    		loadprogress.setVisibility(View.GONE);
    	}
    }
    
	public Handler getViewHandler() {
		return viewHandler;
	}


	public ExtendsImageView setViewHandler(Handler viewHandler) {
		this.viewHandler = viewHandler;
		return this;
	}
    

    /**
     * When decoding yields null, nothing is posted to the UI thread, and the view and progress bar
     * stay unchanged.
     */
    class LoadImageThread extends Thread{
    	@Override
    	public void run(){
    		  InputStream i = null;
    		  Bitmap bitmap =  null;
    		  
    		  if(!islocal){
    		      try {
    				  // A malformed url is caught by the generic Exception branch below, leaving
    				  // bitmap null.
    				  URL m = new URL(url);
    				  if(m!=null){
    					// The cast assumes the content handler returns a stream. Any other type
    					// throws ClassCastException, which the generic branch also swallows.
    					i = (InputStream) m.getContent();
    				  }
    				  
    				  if(i!=null){
    					  bitmap = BitmapFactory.decodeStream(i,null,null);
    				  }
    				  
    			 } catch (IllegalStateException e) {
    			
    			
    			 }catch(NullPointerException e){
    				e.printStackTrace(); 
    			 }catch (OutOfMemoryError e) {
    			              // retry with a smaller sample size
    			              BitmapFactory.Options options = new BitmapFactory.Options();
    			              options.inSampleSize = 3;
    			              if(i!=null){
    			            	  bitmap = BitmapFactory.decodeStream(i, null, options);
    			              } 
    			  }catch(Exception e){
    				  e.printStackTrace();
    			  }
    			  try {
    				  // The stream is closed whether or not decoding succeeded, and errors from
    				  // closing are ignored.
    				  if(i!=null) i.close();
    			  } catch (Exception e) {
    			  }
    			
    			  if(bitmap!=null){
    				  // Density 0 marks the bitmap as having no density, so it is drawn at its
    				  // pixel size without density scaling.
    				  bitmap.setDensity(0);
    			  }				
    		  }else{
    		      
    			  bitmap = getWallpaper(url, T_StaticMethod.getDisplay(context));
    			  
    			  if(bitmap!=null){
    				  bitmap.setDensity(0);
    			  }			
    		  }	  
    		  
    		  if(bitmap != null){
    			  drawable = new BitmapDrawable( bitmap);
        		  if(drawable!=null){  			  
        			  ((Activity)context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							closeProgressBar();
	        	  			// Checked again because recycle may have cleared drawable between
	        	  			// posting and running.
	        	  			if(drawable!=null){	    	  				
								if(isDetail){
									setImageView(ExtendsImageView.this, drawable);
								}else{
									ExtendsImageView.this.setImageDrawable(drawable);
								}	  					
	        	  			}   					  	
						}
					});
                 }
    		  }   		  
    	}
    }
    
    /**
     * Sizes the view to the full display width and half the display height. For example, a
     * 720x1280 display gives 720 by 640, and type 1 then subtracts the two dimension resources.
     * The view must already have layout params, because the existing params object is changed in
     * place.
     */
    private void setImageView(ExtendsImageView imgeView, Drawable drawable){
		
		Display display = T_StaticMethod.getDisplay(context);
		int width  = display.getWidth();
		int height = display.getHeight()/2;
		
		if(type==1){
			int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.detail_thumb_height_size);
			height = height - itemHeight;
			int leftRight = context.getResources().getDimensionPixelSize(R.dimen.detail_thumb_width_size);
			width  = width - leftRight;		
		}
		

		imgeView.setScaleType(ScaleType.CENTER_CROP);	 
		
		ViewGroup.LayoutParams mLayout = imgeView.getLayoutParams();
		mLayout.width     	 = width;
		mLayout.height   	 = height;
		
		// ImageView ignores setting the drawable it already holds, so clearing first forces the
		// new one to be applied.
		imgeView.setImageDrawable(null);
	
		if(drawable!=null){
			imgeView.setImageDrawable(drawable);
		}
	}

	/**
	 * Uses a sample size of 2 when the display is at least 480 wide, otherwise 4. For example, a
	 * 2000x1500 file on a 720-wide screen decodes to about 1000x750. The decoder overwrites
	 * outWidth and outHeight with the result's size, so only the sample size affects scaling.
	 */
	private Bitmap getWallpaper(String filePath, Display display) {
		
		Bitmap bm = null;
		try {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (T_StaticMethod.getDisplay(context).getWidth() >=480 ) {
				options.inSampleSize = 2;
			}
			else {
				options.inSampleSize = 4;
			}
			options.outHeight = display.getHeight()/2;
			options.outWidth = display.getWidth();
			
			// A null path leaves bm null, and decodeFile also returns null for a file it cannot
			// read.
			if(filePath != null)
				bm =  BitmapFactory.decodeFile(filePath, options);
			
		} catch (OutOfMemoryError e) {
			
			// After an OutOfMemoryError, the decode is retried once, always with a sample size of
			// 4.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			options.outHeight = display.getHeight()/2;
			options.outWidth = display.getWidth();
			if(filePath != null)
				bm =  BitmapFactory.decodeFile(filePath, options);
		}	
		
		return bm;
	}

}
