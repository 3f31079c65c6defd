/*
 * Dialog that adds a new area or edits an existing one, chosen by the "mode" extra and, for
 * editing, an "areaIndex" into Core.areaList. The user types a name and, in add mode only,
 * starting points, or picks a template through AreaTemplatesActivity or an image through the
 * system picker. Both choices return through onActivityResult and only change the pending
 * areaTemplateName, areaImageName and preview. A picked image is resized and shown at once, but
 * its PNG file is written only when OK is pressed. An async insert or update task then runs, and
 * onAsynTaskCompleted updates Core.areaList and finishes with RESULT_OK. Every text change
 * revalidates the input and enables or disables OK.
 */
package de.dalsatix.BalanceYourLife;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

public class AreaActivity extends Activity implements View.OnClickListener, OnAsynTaskCompletedListener 
{
	private static final String logTag = Core.getLogTag("AreaActivity");
	
	/**
	 * Values of the "mode" extra.
	 */
	public static final int add_area_mode = 0;
	public static final int edit_area_mode = 1;
	
	/**
	 * Request codes that route results in onActivityResult and onRequestPermissionsResult.
	 */
	private static final	int browse_area_template_request = 0;
	private static final int browse_area_image_request = 1;
	private static final int write_external_permission_request = 2;
	
	private int mode = add_area_mode;
	
	private Button btnOK;
	private Button btnCancel;
	private Button btnBrowseTemplate;
	private Button btnBrowseImage;
	private Button btnResetImage;
	private EditText etAreaName;
	private EditText etAreaPoints;
	private TextView tvAreaImage;
	private ImageView ivAreaImage;
	
	/**
	 * Null in add mode until OK is pressed; in edit mode it is the same object held in
	 * Core.areaList, so edits change the list entry directly.
	 */
	private Area area;
	
	/**
	 * Pending choices, copied into the area only when OK is pressed.
	 */
	private String areaTemplateName = "";
	private String areaImageName = "Default";

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.area_activity);
        
        this.setTitle(R.string.area_dialog_title);

        // put back navigation into title
        Core.showBackNav(this);

        // add OnClickListener to the button
        this.btnOK = findViewById(R.id.ok_button);
        this.btnOK.setOnClickListener(this);
        this.btnCancel = findViewById(R.id.cancel_button);
        this.btnCancel.setOnClickListener(this);
        
        this.btnBrowseTemplate = findViewById(R.id.browse_area_template_button);
        this.btnBrowseTemplate.setOnClickListener(this);
        
        this.btnBrowseImage = findViewById(R.id.browse_area_image_button);
        this.btnBrowseImage.setOnClickListener(this);
        
        this.btnResetImage = findViewById(R.id.reset_area_image_button);
        this.btnResetImage.setOnClickListener(this);
        
        // find the EditText views
        this.etAreaName = findViewById(R.id.area_name_edit_text);
        
        // update the view
        Intent intent = getIntent();
        
        if (intent != null)
        {
        	Bundle extras = intent.getExtras();
        	
        	if (extras != null)
        	{
        		// A missing "mode" reads as 0, which is add mode.
        		this.mode = extras.getInt("mode");
        		
        		if (this.mode == add_area_mode)
        		{
        			this.area = null;
        		}
        		else
        		{
	            	int areaIndex = extras.getInt("areaIndex");
	            	
	            	// An out-of-range index leaves area null, and OK then does nothing in edit
	            	// mode.
	            	if (Core.areaList.size() > 0 && areaIndex >= 0 && areaIndex < Core.areaList.size())
	            	{
	            		this.area = Core.areaList.get(areaIndex);
	            		
	            		areaTemplateName = this.area.templateName;
	            		areaImageName = this.area.imageName;
	            	}
	            	else
	            	{
	            		area = null;
	            	}
        		}
        	}
        }
        
        // area name
        if (this.area != null)
        {
        	this.etAreaName.setText(this.area.name);
        }

        this.etAreaName.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s) 
			{
				updateControls();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		
		// show the area points info only for the add area dialog
		if (this.mode == edit_area_mode)
		{
			TextView tv = findViewById(R.id.area_points_info_text_view);
			tv.setVisibility(View.GONE);
		}
		
		// area points
        this.etAreaPoints = findViewById(R.id.area_points_edit_text);

        if (this.area != null)
        {
        	// Shows viewPoints, not overallPoints.
        	this.etAreaPoints.setText(Integer.toString(this.area.viewPoints));
        }
        else
        {
        	this.etAreaPoints.setText("0");
        }
        this.etAreaPoints.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s) 
			{
				updateControls();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		
		// area image view
        this.tvAreaImage = findViewById(R.id.area_image_text_view);
        
        this.ivAreaImage = findViewById(R.id.area_image_view);
        
        if (this.area != null)
        {
        	if (this.area.drawable != null)
        		this.ivAreaImage.setImageDrawable(this.area.drawable);
        }
        
        // Reads the size of the preview's current drawable, from the layout or from the area.
        updatePictureMetrics();
        	
		// initial update of the controls
    	updateControls();
    }

    @Override
	public boolean onNavigateUp() 
    {
		finish();
		return true;
	}

	@Override
	public void onDestroy() 
    {
	    super.onDestroy();
	}

	@Override
    public void onStart()
    {
        super.onStart();
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onRestart() 
    {
        super.onRestart();
    }

    @Override
    public void onResume()
    {
    	super.onResume();
    }
    
    @Override
    public void onClick(View view) 
    {
    	boolean success = false;
    	
    	if (view == null)
    		return;
    	
    	if (view == this.btnOK)
    	{
			// Invalid input aborts silently; OK is normally disabled then anyway.
			if (!validateControls())
				return;
			
			// prepare the area name for template search
			updateAreaTemplateName();
			
			Resources resources = getResources();
			
			// AddArea dialog
			if (this.mode == add_area_mode)
			{
				// validateControls has already replaced negative or unparsable points with "0", so
				// this parse sees a valid number.
				this.area = new Area(this.etAreaName.getEditableText().toString(),
									 Integer.parseInt(this.etAreaPoints.getEditableText().toString()),
									 this.areaTemplateName,
									 this.areaImageName);
				
				// A ".png" name means a picked image that has not been written yet; the shown
				// bitmap is saved to that path, and on failure the dialog stays open.
				if (this.area.imageName.endsWith(".png"))
					success = Area.saveDrawable(this.ivAreaImage.getDrawable(), this.area.imageName);
				else
					success = true;
				
				if (!success)
				{
					return;
				}

				// insert new area into DB
				this.area.setDrawable(resources);
				InsertAreaAsyncTask insertAreaTask = new InsertAreaAsyncTask(this, getString(R.string.insert_area), this.area);
				insertAreaTask.setOnAsynTaskCompletedListener(this);
				insertAreaTask.execute(this);
			}
			else
			{
				// EditArea dialog
				if (this.area == null)
					return;
				
				// The new file is written before the old PNG is deleted, so a failed save keeps
				// the old image.
				if (!this.area.imageName.equals(this.areaImageName))
				{
					if (this.areaImageName.endsWith(".png"))
						success = Area.saveDrawable(this.ivAreaImage.getDrawable(), this.areaImageName);
					else
						success = true;
					
					if (!success)
					{
						return;
					}
					
					if (this.area.imageName.endsWith(".png"))
						this.area.deleteDrawable();
				}

				// Only name, template and image change in edit mode; points stay as they were.
				this.area.name = this.etAreaName.getEditableText().toString();
				this.area.templateName = this.areaTemplateName;
				this.area.imageName = this.areaImageName;
				this.area.setDrawable(resources);
				UpdateAreaAsyncTask updateAreaTask = new UpdateAreaAsyncTask(this, getString(R.string.update_area), this.area);
				updateAreaTask.setOnAsynTaskCompletedListener(this);
				updateAreaTask.execute(this);	
			}
		}
		else if (view == btnCancel)
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		else if (view == this.btnBrowseTemplate)
		{
			Intent intent = new Intent(this, AreaTemplatesActivity.class);
			startActivityForResult(intent, browse_area_template_request);
		}
		else if (view == this.btnBrowseImage)
		{
			// If the permission is missing, a request is made and picking resumes in
			// onRequestPermissionsResult once it is granted.
			if(!Core.checkAndRequestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, write_external_permission_request))
				return;
				
			pickImage();
		}
		else if (view == this.btnResetImage)
		{
			// Only changes the preview and pending name; in edit mode the old PNG is deleted when
			// OK is pressed, because the image name now differs.
			this.ivAreaImage.setImageResource(R.drawable.ic_default_template);
			this.areaImageName = "Default";
		}
    }
    
    private void pickImage()
    {
    	Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, browse_area_image_request);
    }

	/**
	 * An empty name leaves the previous template name in place.
	 */
	private void updateAreaTemplateName() 
	{
		// prepare area name for template search
		String areaName = this.etAreaName.getEditableText().toString();
		
		if (areaName == null || areaName.length() == 0)
		{
			return;
		}
		
		boolean templateNameFound = false;
		for (AreaTemplate areaTemplate: Core.areaTemplateList)
		{
			if (areaTemplate.displayName.equalsIgnoreCase(areaName))
			{
				templateNameFound = true;
				this.areaTemplateName = areaTemplate.name;
				break;
			}
		}

		if (!templateNameFound)
			this.areaTemplateName = "";
	}
    
    /**
     * The name must not be empty; in add mode the points must not be empty either. Negative or
     * unparsable points are replaced with "0" and still count as valid; that setText fires the
     * watcher again, which then finds "0" valid and stops.
     */
    private boolean validateControls()
    {
       	// check if areaName has a valid value
       	Editable areaNameEditable = etAreaName.getEditableText();
       	
       	if (areaNameEditable == null || areaNameEditable.length() == 0)
       	{
       		return false;
       	}
       	else if (this.mode == add_area_mode)
       	{
       		// check if pointsText has a valid value
           	Editable pointsTextEditable = etAreaPoints.getEditableText();
           	
           	if(pointsTextEditable == null || pointsTextEditable.length() == 0 ) 
           	{
           		return false;
           	}
           	
           	// check if pointsText is a valid non-negative integer
       		int points = -1;
       		
            try 
       		{
       			points = Integer.parseInt(pointsTextEditable.toString());
       		} 
       		catch (NumberFormatException e) 
       		{
       			e.printStackTrace();
       		}
       		
       		if (points < 0)
       			etAreaPoints.setText("0");
       	}

       	return true;
    }
    
    private void updateControls()
    {
    	boolean allDataValid = validateControls();
    	
    	btnOK.setEnabled(allDataValid);
    	
    	// Points are editable only when adding.
    	etAreaPoints.setEnabled(this.mode == add_area_mode);
    }

	/**
	 * The task's class tells the operations apart. An insert adds the area, sorts the list by
	 * viewPoints in descending order and recomputes all percentages. An update only finishes,
	 * because the edited object is already in the list.
	 */
	@Override
	public void onAsynTaskCompleted(AsyncTask<?, ?, ?> task) 
	{
		if (task == null)
			return;
		
		// insert area
		if (task.getClass() == InsertAreaAsyncTask.class) 
		{
			// insert area into Core list
			Core.areaList.add(this.area);
			Collections.sort(Core.areaList);

			Core.areaList.updatePercentages(this);
			
			setResult(RESULT_OK);
			finish();
		}
		else if (task.getClass() == UpdateAreaAsyncTask.class) 
		{
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		if (requestCode == browse_area_template_request) 
		{
			if (resultCode == RESULT_OK)
			{
				if (intent == null)
					return;
				
				// A missing extra gives -1, which the range check rejects.
				int areaTemplateIndex = intent.getIntExtra("areaTemplateIndex", -1);
				
				if (Core.areaTemplateList.size() == 0 || areaTemplateIndex < 0 || areaTemplateIndex >= Core.areaTemplateList.size())
					return;
				
				AreaTemplate areaTemplate = Core.areaTemplateList.get(areaTemplateIndex);
				
				// The image name equals the template's internal name, so Area.setDrawable will
				// find the template's icon.
				this.etAreaName.setText(areaTemplate.displayName);
				this.areaTemplateName = areaTemplate.name;
				this.ivAreaImage.setImageDrawable(areaTemplate.drawable);
				this.areaImageName = areaTemplate.name;
				updatePictureMetrics();
			}
		} 
		else if (requestCode == browse_area_image_request)
		{
			if (resultCode == RESULT_OK) 
			{
				if (intent == null)
					return;
				
	        	Uri intentUri = intent.getData();
	        	
	        	if (intentUri == null)
	        		return;
	        	
	        	// Falls back to the raw URI path when the media store has no path; if neither
	        	// yields one, the pick is ignored.
	        	String absImagePath = Core.getImagePathFromMediaStore(this, intentUri);
	        	
	        	// check if an image URI was returned
	        	if (absImagePath == null || absImagePath.length() == 0)
	        	{
	        		absImagePath = intentUri.getPath();
	        		
	        		// check if an image URI was returned
		        	if (absImagePath == null || absImagePath.length() == 0)
		            {
		            	return;
		            }
	        	}
	        	
	        	// Decoding goes through the content resolver, not the path, so content URIs work
	        	// too.
	        	Bitmap resizedBitmap = getResizedImageFromUri(intentUri);
	        	
 			   // check if external storage is available for writing
		    	String extStorageState = Environment.getExternalStorageState();
		    	
		    	if (!extStorageState.equals(Environment.MEDIA_MOUNTED))
		    	{
		    		return;
		    	}
		    	else
		    	{
		    		// file name for the resized image; the file is written when the dialog is confirmed
		    		UUID uuid = UUID.randomUUID();
		    		File externalFilesDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.example.BalanceYourLife/files/");
		       		
		    		// A failed mkdirs is accepted if the directory exists afterwards.
		    		if (!externalFilesDir.exists())
		    			if (!externalFilesDir.mkdirs() && !externalFilesDir.exists())
		    			{
		    				return;
		    			}
		    		
		    		// A random UUID name keeps new images from overwriting existing ones.
		    		File extImageFile = new File(externalFilesDir, uuid.toString() + ".png");
		    		
            		// set new selected image
		    		this.ivAreaImage.setImageBitmap(resizedBitmap);
					this.areaImageName = extImageFile.getAbsolutePath();
					updatePictureMetrics();
		    	}
			}
		}
	}

	/**
	 * Decodes in two passes: bounds only, then with a power-of-two sample size. The result is a
	 * square as wide as the default icon, with the image centred and not scaled further. If the
	 * URI cannot be opened or its content is no image, the default icon's bitmap is returned.
	 */
	private Bitmap getResizedImageFromUri(Uri uri)
	{
		BitmapDrawable drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.ic_default_template, null);

		// calculate optimal inSampleSize
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream inputStream;
		try
		{
			inputStream = getContentResolver().openInputStream(uri);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return drawable.getBitmap();
		}
		BitmapFactory.decodeStream(inputStream, null, options);
		closeInputStream(inputStream);

		int dstImageSide = drawable.getIntrinsicWidth();
		int srcImageWidth = options.outWidth;
		int srcImageHeight = options.outHeight;

		// Example with a 96-pixel icon and a 1000 by 600 source: halving gives 500x300, 250x150,
		// 125x75 and 62x37, so inSampleSize becomes 16. If the bounds could not be read, the sizes
		// are negative, no halving happens, and the later decode returns null.
		int inSampleSize = 1;

		// calculate inSampleSize
		while (srcImageWidth > dstImageSide || srcImageHeight > dstImageSide)
		{
			srcImageWidth /= 2;
			srcImageHeight /= 2;
			inSampleSize *= 2;
		}

		// resize image
		BitmapFactory.Options optionsResize = new BitmapFactory.Options();
		optionsResize.inSampleSize = inSampleSize;
		Bitmap initialBitmap;
		try
		{
			inputStream = getContentResolver().openInputStream(uri);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return drawable.getBitmap();
		}
		initialBitmap = BitmapFactory.decodeStream(inputStream, null, optionsResize);
		closeInputStream(inputStream);
		if (initialBitmap == null)
			return drawable.getBitmap();

		// create result image as Bitmap
		Bitmap resultBitmap = Bitmap.createBitmap(dstImageSide, dstImageSide, Bitmap.Config.ARGB_8888);

		// create canvas from Bitmap
		Canvas resultCanvas = new Canvas(resultBitmap);

		// draw selected image on Canvas
		Rect src = new Rect(0, 0, initialBitmap.getWidth(), initialBitmap.getHeight());
		Rect dest = new Rect();
		// Centres the sampled image: for 62x37 in a 96-pixel square, left is 48-31=17 and top is
		// 48-18=30. Smaller images keep their size and get a transparent margin.
		dest.left = dstImageSide / 2 - initialBitmap.getWidth() / 2;
		dest.top = dstImageSide / 2 - initialBitmap.getHeight() / 2;
		dest.right = dest.left + initialBitmap.getWidth();
		dest.bottom = dest.top + initialBitmap.getHeight();

		Paint paint = new Paint();
		paint.setAlpha(255);
		resultCanvas.drawBitmap(initialBitmap, src, dest, paint);

		return resultBitmap;
    }

	/**
	 * Close errors are only printed.
	 */
	private static void closeInputStream(InputStream inputStream)
	{
		try
		{
			inputStream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void updatePictureMetrics()
	{
		Drawable drawable = this.ivAreaImage.getDrawable();
		String format = getString(R.string.area_image);
		// The area_image format receives width and height as two integers.
		this.tvAreaImage.setText(String.format(format, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case write_external_permission_request:
				// Picking continues only if exactly one result came back and it grants the
				// permission; otherwise a short toast is shown.
				if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					pickImage();
				else
					Core.showShortToast(this, R.string.permission_denied);
				break;
			default:
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
