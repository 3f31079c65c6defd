/*
 * Renders each Area of an AreaList as a row showing its icon, its newPoints count and its name. A
 * subtract icon appears only while newPoints is above zero. The adapter itself listens for clicks
 * on these icons: each icon carries its Area as a tag, and a click passes that Area to the
 * registered OnSubtractPointListener, which makes the actual change.
 */
package de.dalsatix.BalanceYourLife;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AssignPointsListAdapter extends BaseAdapter implements View.OnClickListener {

	private static final String logTag = Core.getLogTag("AssignPointsListAdapter");
	
	private Context context;
	private AreaList areaList;
	
	private OnSubtractPointListener onSubtractPointListener;
	
	public AssignPointsListAdapter(Context context, AreaList areaList) {
		super();
		
		this.context = context;
		this.areaList = areaList;
	}

	@Override
	public int getCount() {
		return areaList.size();
	}

	@Override
	public Object getItem(int position) {
		return areaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout result = null;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			result = (LinearLayout)inflater.inflate(R.layout.assign_points_list_item, null);
		} else {
			result = (LinearLayout)convertView;
		}
		result.setBackgroundColor(Color.TRANSPARENT);
		
		ImageView iconImageView = result.findViewById(R.id.icon);
		TextView pointsTextView = result.findViewById(R.id.points);
		TextView detailTextView = result.findViewById(R.id.detail);
		ImageView subtractPointImageView = result.findViewById(R.id.subtract_point);
		
		Area area = areaList.get(position);
		
		iconImageView.setImageDrawable(area.drawable);
		pointsTextView.setText(Integer.toString(area.newPoints));
		detailTextView.setText(area.name);
		// Visibility is set in both cases because a recycled row may still have the icon visible
		// from another area.
		if (area.newPoints > 0) {
			subtractPointImageView.setVisibility(View.VISIBLE);
		} else {
			subtractPointImageView.setVisibility(View.GONE);
		}
		// The tag is rebound on every call, so the icon of a recycled row points at the area it
		// now shows.
		subtractPointImageView.setTag(area);
		subtractPointImageView.setOnClickListener(this);

		return result;
	}
	
	@Override
	public void onClick(View v) {
		Area area = null;
		
		// Only clicks on image views are handled; any other view is ignored.
		if (v instanceof ImageView) {
			if (v.getTag() == null) return;
			area = (Area)v.getTag();
			
			// The count is checked again so that a stale icon on an area with no points does not
			// reach the listener.
			if (area.newPoints > 0) {
				// Without a listener, subtract clicks are silently dropped.
				if (onSubtractPointListener != null) {
					onSubtractPointListener.onSubtractPoint(area);
				}
			}
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null turns subtract handling off.
	 */
	public void setOnSubtractPointListener(OnSubtractPointListener onSubtractPointListener) {
		this.onSubtractPointListener = onSubtractPointListener;
	}
	
}
