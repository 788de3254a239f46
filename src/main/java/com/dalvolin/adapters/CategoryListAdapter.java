/*
 * Feeds a list of CategoryDataModel entries to an Android list view and shows each entry's
 * category name in the categorytext TextView of a custom_listview row. getView reuses recycled
 * rows through a ViewHolder kept as the row's tag, so findViewById runs only when a new row is
 * inflated.
 */
package com.dalvolin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvolin.datamodel.CategoryDataModel;
import com.dalvolin.hpgkquiz.R;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter
{

	private ArrayList<CategoryDataModel> dataList;
	private LayoutInflater layoutInflater;
	public CategoryListAdapter(Context context,
			ArrayList<CategoryDataModel> d)
	{
		// The caller's list is kept by reference, so later changes to it show up once the adapter
		// is told the data changed.
		dataList = d;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return dataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the item id, so an id stays tied to a category only while the
		// list order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A null convertView means there is no recycled row, so a row is inflated and its holder
		// is attached. Otherwise the holder stored earlier is reused.
		if (convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.custom_listview,
					null);
			holder = new ViewHolder();
			holder.categorytext = convertView
					.findViewById(R.id.categorytext);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.categorytext.setText(dataList.get(position).getCat_Name());
		return convertView;
	}
	public static class ViewHolder {
	    public TextView categorytext;
	}
	
}
