/*
 * Holds one life area: its points, the template and image it came from, and display data derived
 * from them. The constructors copy overallPoints into viewPoints, and viewPoints drives both
 * sorting and the percentage that AreaList.updatePercentages writes into each area.
 * setPercentagesDrawable then turns that percentage into a progress-bar drawable. setDrawable
 * resolves the icon by trying the image name, then the template name, then the default icon.
 * saveDrawable and deleteDrawable manage PNG files on external storage whose absolute path is kept
 * in imageName.
 */
package de.dalsatix.BalanceYourLife;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Area implements Comparable<Area>
{
	// logTag
	private static final String logTag = Core.getLogTag("Area");
	
	// data fields
	public long id = -1;
	/**
	 * An id of -1 means the area is not stored yet, and equals then compares names instead of ids.
	 */
	public String name = "";
	public int overallPoints = 0;
	/**
	 * Used for sorting and for percentages; every constructor that takes points sets it equal to
	 * overallPoints.
	 */
	public int viewPoints = 0;
	/**
	 * Cleared to 0 for every area by AreaList.resetPointsToAssign.
	 */
	public int newPoints = 0;
	/**
	 * Matched case-insensitively against AreaTemplate.name in setDrawable when the image cannot be
	 * resolved.
	 */
	public String templateName = "";
	/**
	 * Holds "Default", a template name or an absolute file path; deleteDrawable only touches paths
	 * ending in ".png".
	 */
	public String imageName = "Default";
	public Drawable drawable = null;
	/**
	 * Share of the list's viewPoints in the range 0 to 100, written by AreaList.updatePercentages.
	 */
	public double percentages = 0.0;
	public String percentagesAsString = "";
	public Drawable percentagesDrawable = null;
	
	//
	// constructors
	//
	
	public Area()
	{
		
	}
	
	/**
	 * The name doubles as template and image name, so setDrawable finds a built-in template whose
	 * internal name equals it.
	 */
	public Area(String name, int overallPoints)
	{
		this.name = name;
		this.overallPoints = overallPoints;
		this.viewPoints = overallPoints;
		this.templateName = name;
		this.imageName = name;
	}
	
	public Area(long id, String name, int overallPoints, String templateName, String imageName)
	{
		this.id = id;
		this.name = name;
		this.overallPoints = overallPoints;
		this.viewPoints = overallPoints;
		this.templateName = templateName;
		this.imageName = imageName;
	}
	
	public Area(String name, int overallPoints, String templateName, String imageName)
	{
		this.name = name;
		this.overallPoints = overallPoints;
		this.viewPoints = overallPoints;
		this.templateName = templateName;
		this.imageName = imageName;
	}
	
	/**
	 * Leaves points at 0 and imageName at "Default", so setDrawable yields the default icon.
	 */
	public Area(String name)
	{
		this.name = name;
	}
	
	/**
	 * Uses the template's display name as the area name and its internal name as both template and
	 * image name.
	 */
	public Area(AreaTemplate areaTemplate)
	{
		this.name = areaTemplate.displayName;
		this.overallPoints = 0;
		this.viewPoints = 0;
		this.templateName = areaTemplate.name;
		this.imageName = areaTemplate.name;
	}
	
	@Override
	public String toString() {
		return id + " | " + name +  " | " + overallPoints + " | " + viewPoints + " | " + newPoints + " | " + percentagesAsString + " | " + templateName + " | " + imageName;
	}
	
	@Override
	public boolean equals(Object object) 
	{
		if (!(object instanceof Area))
			return false;
		
		Area that = (Area)object; 
		
		// When both areas are stored, only ids count, so two stored areas with the same name are
		// unequal; otherwise names are compared ignoring case.
		if (this.id > -1 && that.id > -1)
			return this.id == that.id;
		
		return this.name.equalsIgnoreCase(that.name);
	}
	
    @Override
    public int compareTo(Area thatArea) 
    {
    	// A null argument sorts after this area.
    	if (thatArea == null)
    		return -1;

    	// Sorts by viewPoints in descending order: this at 10 and that at 5 gives -1, so this area
    	// comes first.
    	if (thatArea.viewPoints < this.viewPoints)
    		return -1;
    	
    	if (thatArea.viewPoints > this.viewPoints)
    		return 1;
    	
    	return 0;
    }
    
    /**
     * Tries in order the default marker, a template named by imageName, an image file at
     * imageName, a template named by templateName, and finally the default icon; null resources
     * leave drawable unchanged.
     */
    public void setDrawable (Resources resources){
    	
    	if (resources == null)
    		return;
    	
    	// no imageName is defined => return the default icon
    	if (this.imageName == null || this.imageName.length() == 0 || this.imageName.equalsIgnoreCase("Default"))
    	{
    		this.drawable = resources.getDrawable(R.drawable.ic_default_template, null);
    		return;
    	}
    	
    	// imageName is defined as name of an built-in area template => try to get the image of the template
		for (AreaTemplate areaTemplate: Core.areaTemplateList)
		{
			if (areaTemplate.name.equalsIgnoreCase(this.imageName))
			{
				this.drawable = areaTemplate.drawable;
				return;
			}
		}

		// imageName is defined as file => try to open the file as bitmap image => file has to exist on external storage
		File file = new File(this.imageName);
		// If the file cannot be decoded the bitmap is null, so the lookup continues and a later
		// step replaces the drawable.
		if (file.exists())
		{
			Bitmap bitmap = BitmapFactory.decodeFile(this.imageName);

			this.drawable = new BitmapDrawable(resources, bitmap);
			
			if (bitmap != null)
				return;
		}
		
		// try to get the image by the given templateName - fall back if the image could not be created by imageName
		if (this.templateName != null && this.templateName.length() > 0)
		{
			for (AreaTemplate areaTemplate: Core.areaTemplateList)
			{
				if (areaTemplate.name.equalsIgnoreCase(this.templateName))
				{
					this.drawable = areaTemplate.drawable;
					return;
				}
			}
		}
		
		// no imageName nor templateName was found, return the default template image.
		this.drawable = resources.getDrawable(R.drawable.ic_default_template, null);
    }
    
    /**
     * Overwrites any existing file at fileName; returns false when external storage is not mounted
     * or the file cannot be opened. The drawable is cast to BitmapDrawable.
     */
    public static boolean saveDrawable(Drawable drawable, String fileName)
    {
 	   // check if external storage is available for writing
    	String extStorageState = Environment.getExternalStorageState();
    	
    	if (!extStorageState.equals(Environment.MEDIA_MOUNTED))
    		return false;
    	
    	File extImageFile = new File(fileName);
    	FileOutputStream fOut = null;
    	
		try 
		{
			fOut = new FileOutputStream(extImageFile, false);
		} 
		catch (FileNotFoundException e1) 
		{
			e1.printStackTrace();
			return false;
		}
    	
    	boolean saved;
    	try 
    	{
    		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			// PNG is lossless, so the quality value 90 has no effect.
			saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
		} 
    	finally
    	{
    		// Runs even if compressing throws, so the stream is always closed; a failed close is
    		// only printed and does not change the result.
    		try 
    		{
				fOut.close();
			} 
       		catch (IOException e) 
       		{
				e.printStackTrace();
			}
    	}
    	return saved;
    }
    
    /**
     * Returns true when there is nothing to delete (no name, not a ".png" path, or no such file),
     * false when storage is unmounted or the delete fails.
     */
    public boolean deleteDrawable()
    {
    	if (this.imageName == null || this.imageName.length() == 0)
    		return true;
    	
    	if (!this.imageName.endsWith(".png"))
    		return true;
    	
 	   // check if external storage is available for writing
    	String extStorageState = Environment.getExternalStorageState();
    	
    	if (!extStorageState.equals(Environment.MEDIA_MOUNTED))
    		return false;
    	
    	File imageFile = new File(this.imageName);
    	
    	if (!imageFile.exists())
    		return true;
    
    	return imageFile.delete();
    }
    
    /**
     * The bar is four icon widths wide and a quarter icon high: a 48-pixel icon gives 192 by 12
     * pixels, and at 25 % the fill reaches 48 pixels.
     */
    public void setPercentagesDrawable(Context context)
    {
        // create default drawable
    	Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.ic_default_template, null);
    
    	int width = defaultDrawable.getIntrinsicWidth() * 4;
    	int height = defaultDrawable.getIntrinsicHeight() / 4;
    	float percentWidth = width / 100.0f * (float)this.percentages;
    	
    	BitmapDrawable progressGray = createPercentagesDrawable(context, width, height, percentWidth, Color.LTGRAY, 255);
    	
    	BitmapDrawable progressWhite = createPercentagesDrawable(context, width, height, percentWidth, Color.WHITE, 255);

        int[] selected_state_set = { android.R.attr.state_selected };
        int[] pressed_state_set = { android.R.attr.state_pressed };
        // The negated attribute matches views that are not selected.
        int[] not_selected_state_set = { -android.R.attr.state_selected };

        // The first matching state wins, so a selected or pressed row gets the gray bar and any
        // other row the white one.
        StateListDrawable statesDrawable = new StateListDrawable();
        statesDrawable.addState(selected_state_set, progressGray);
        statesDrawable.addState(pressed_state_set, progressGray);
        statesDrawable.addState(not_selected_state_set, progressWhite);

        this.percentagesDrawable = statesDrawable;
    }

	/**
	 * Draws an outline of the whole bar, then fills from the left edge to percentWidth in the same
	 * colour.
	 */
	private BitmapDrawable createPercentagesDrawable(Context context,
			int width, int height, float percentWidth, int color, int alpha)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
    	
	   	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	   	paint.setStyle(Paint.Style.STROKE);
	   	// A 2-pixel stroke centred on the bitmap edges, so only its inner half is visible.
	   	paint.setStrokeWidth(2);
    	paint.setColor(color);
    	paint.setAlpha(alpha);

    	canvas.drawRect(0, 0, width, height, paint);

    	paint.setStyle(Paint.Style.FILL);
    	canvas.drawRect(0, 0, percentWidth, height, paint);
		
		return  new BitmapDrawable(context.getResources(), bitmap);
	}
}
