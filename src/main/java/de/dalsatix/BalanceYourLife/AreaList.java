/*
 * Core list of areas, an ArrayList with a points-to-assign budget and percentage display data for
 * its areas. updatePercentages sums viewPoints, then gives each area its share and rebuilds the
 * progress drawable only where it is missing or changed. resetPointsToAssign clears each area's
 * newPoints and sets the budget from the list size.
 */
package de.dalsatix.BalanceYourLife;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class AreaList extends ArrayList<Area>
{
	private static final long serialVersionUID = 1L;

	// logTag
	private static final String logTag = Core.getLogTag("AreaList");
	
	// data fields
	public long pointsToAssign = 0;
	
	//
	// constructors
	//
	
	public AreaList (int capacity) 
	{
		super(capacity);
	}

	public AreaList(Collection<? extends Area> collection) 
	{
		super(collection);
	}
	
    public AreaList() 
    {
    	super();
	}

    
	/**
	 * Example: viewPoints 30, 10 and 0 give 75 %, 25 % and 0 %, formatted with two decimals in the
	 * default locale as "75.00 %". A zero sum gives 0 for every area, so no division by zero
	 * occurs.
	 */
	public void updatePercentages(Context context)
	{
		int pointsSum = 0;
		
		Iterator<Area> iterator;
		Area area;
		
		// summarize all points
		iterator = this.iterator();
		while (iterator.hasNext())
		{
			area = iterator.next();
			pointsSum += area.viewPoints;
		}
		
		// calculate percentages
		iterator = this.iterator();
		while (iterator.hasNext())
		{
			area = iterator.next();
			double oldPercentages = area.percentages;
			
			if (pointsSum > 0 && area.viewPoints > 0)
				area.percentages = (1.0 * area.viewPoints / pointsSum) * 100;
			else
				area.percentages = 0;
			
			area.percentagesAsString = String.format("%1.2f %%", area.percentages);
			
			if (area.percentagesDrawable == null || area.percentages != oldPercentages)
				area.setPercentagesDrawable(context);
		}
	}

	public void resetPointsToAssign() 
	{
		Iterator<Area> iterator = this.iterator();
		while (iterator.hasNext())
		{
			iterator.next().newPoints = 0;
		}
		
		// Example: 4 areas and a Core.remainingDays of 7 give a budget of 28 points.
		this.pointsToAssign = this.size() * Core.remainingDays;
	}
}
