/*
 * Binds each map bean to a row of the search_list_adapter layout, showing its title and its
 * modification date. The base ArrayAdapter keeps the list and supplies the bean for each position.
 */
package org.cocos2dx.cpp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvoria.mindvector.R;

import java.util.List;

import org.cocos2dx.cpp.beans.MapListBean;

/**
 * Rows of the cloud map list: the map title and its display date.
 */
public class MapListAdapter extends ArrayAdapter<MapListBean> {

	public MapListAdapter(Context context, List<MapListBean> mapList) {
		super(context, R.layout.search_list_adapter, mapList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when the list passes one, and the layout is inflated only for a
		// new row. Both texts are set again on every call, so a reused row never keeps the
		// previous map's title or date.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.search_list_adapter, parent, false);
		}
		MapListBean map = getItem(position);
		((TextView) convertView.findViewById(R.id.mapTittle)).setText(map.map_title);
		((TextView) convertView.findViewById(R.id.mapModifiedDate))
				.setText(map.originalModificationDate);
		return convertView;
	}
}
