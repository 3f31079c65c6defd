/*
 * Shows each AreaTemplate of an AreaTemplateList as a row with its icon and display name. A row is
 * inflated from the area_template_list_item layout when no recycled view is given, and is reused
 * otherwise. Item ids are simply the positions.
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

public class AreaTemplateListAdapter extends BaseAdapter {

	private static final String logTag = Core.getLogTag("AreaTemplateListAdapter");
	
	private Context context;
	private AreaTemplateList areaTemplateList;
	
	public AreaTemplateListAdapter(Context context, AreaTemplateList areaTemplateList) {
		super();
		
		this.context = context;
		this.areaTemplateList = areaTemplateList;
	}

	@Override
	public int getCount() {
		return areaTemplateList.size();
	}

	@Override
	public Object getItem(int position) {
		return areaTemplateList.get(position);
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
			
			result = (LinearLayout)inflater.inflate(R.layout.area_template_list_item, null);
		} else {
			result = (LinearLayout)convertView;
		}
		// A recycled row gets the same transparent background as a new one.
		result.setBackgroundColor(Color.TRANSPARENT);
		
		ImageView iconImageView = result.findViewById(R.id.icon);
		TextView nameTextView = result.findViewById(R.id.name);
		
		// There is no range check here, so a position beyond the list throws
		// IndexOutOfBoundsException.
		AreaTemplate areaTemplate = areaTemplateList.get(position);
		
		iconImageView.setImageDrawable(areaTemplate.drawable);
		// The display name is shown, not the internal name that equality is based on.
		nameTextView.setText(areaTemplate.displayName);

		return result;
	}

}
