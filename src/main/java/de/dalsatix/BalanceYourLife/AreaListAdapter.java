/*
 * Feeds the entries of an AreaList into a list view, one row per Area. Each row is either inflated
 * from the area_list_item layout or reused from the recycled view passed in, and is then filled
 * with the area's icon, view points, name and formatted percentage with its icon. The row count
 * and the items come straight from the list, so the list must stay unchanged between a data change
 * and the next redraw.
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

/**
 * The <code>AreaListAdapter</code> class integrates the data in an AreaList for display.
 */
public class AreaListAdapter extends BaseAdapter {

	private static final String logTag = Core.getLogTag("AreaListAdapter");
	
	private Context context;
	private AreaList areaList;
	
	/**
	 * Instantiates a new <code>AreaListAdapter</code> object.
	 * 
	 * @param context The current Context in which the Adapter will run, use the activity instance 'this'
	 * @param areaList The AreaList this Adapter represents
	 */
	public AreaListAdapter(Context context, AreaList areaList) {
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
		// The id is just the position, so it is not stable: it follows the row, not the Area, when
		// the list is reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout result = null;
		
		if (convertView == null) {
			// The layout is inflated with no parent, so the root element's layout parameters are
			// not applied against the list.
			LayoutInflater inflater = (LayoutInflater)context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			result = (LinearLayout)inflater.inflate(R.layout.area_list_item, null);
		} else {
			result = (LinearLayout)convertView;
		}
		// A recycled row gets the same transparent background as a freshly inflated one.
		result.setBackgroundColor(Color.TRANSPARENT);
		
		ImageView iconImageView = result.findViewById(R.id.icon);
		TextView pointsTextView = result.findViewById(R.id.points);
		TextView detailTextView = result.findViewById(R.id.detail);
		TextView percentagesTextView = result.findViewById(R.id.percentages);
		ImageView percentagesIconImageView = result.findViewById(R.id.percentagesIcon);
		
		Area area = null;
		
		// A position outside the list gives an empty row instead of throwing, although getItem
		// does no such check.
		if (position < areaList.size() && position >= 0) {
			area = areaList.get(position);
		
			iconImageView.setImageDrawable(area.drawable);
			pointsTextView.setText(Integer.toString(area.viewPoints));
			detailTextView.setText(area.name);
			
			// Two decimals, then a literal percent sign, in the default locale: for example 12.345
			// becomes "12.35 %", or "12,35 %" where the decimal separator is a comma.
			percentagesTextView.setText(String.format("%1.2f %%", area.percentages));
			percentagesIconImageView.setImageDrawable(area.percentagesDrawable);
		} else {
			// Every field is cleared so that a recycled row shows nothing left over from an
			// earlier area.
			iconImageView.setImageDrawable(null);
			pointsTextView.setText("");
			detailTextView.setText("");
			
			percentagesTextView.setText("");
			percentagesIconImageView.setImageDrawable(null);
		}

		return result;
	}
	
}
