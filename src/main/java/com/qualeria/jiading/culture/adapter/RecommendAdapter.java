/*
 * Binds recommended activities to list rows: a downloaded icon, the name, start time and host,
 * plus a booking badge chosen only from the remaining count. Each row's views are found once and
 * kept in a ListItemView tag, and every bind sets all of them again, so a recycled row shows
 * nothing of the previous activity. getItem returns null and every id is 0, so callers work from
 * the list passed in.
 */
package com.qualeria.jiading.culture.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.entity.CultureEntity;
import com.qualeria.jiading.culture.utils.ApiHttpClient;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	private List<CultureEntity> listItems;
	private Context context;
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource;// 自定义项视图源

	/**
	 * ListItemView 自定义控件集合
	 */
	static class ListItemView {
		public ImageView img;
		public TextView title;
		public TextView time;
		public TextView activityHost;
		public ImageView img_tk;
	}

	public RecommendAdapter(Context context, List<CultureEntity> data, int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.img = (ImageView) convertView.findViewById(R.id.img_fragment_recommend_item);
			listItemView.title = (TextView) convertView.findViewById(R.id.title_fragment_recommend_item);
			listItemView.activityHost = (TextView) convertView.findViewById(R.id.activityHost_fragment_recommend_item);
			listItemView.time = (TextView) convertView.findViewById(R.id.time_fragment_recommend_item);
			listItemView.img_tk = (ImageView) convertView.findViewById(R.id.ticket_img_fragment_recommend_item);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		final CultureEntity cultureEntity = listItems.get(position);
		// The tag is set to this very URL just before the check, so the image is downloaded for
		// every non-null URL and the placeholder is used only when the URL is null.
		listItemView.img.setTag(cultureEntity.getActivityIconUrl());
		if(null !=listItemView.img.getTag() && listItemView.img.getTag().equals(cultureEntity.getActivityIconUrl())){
			ApiHttpClient.DrownImageUrl(context, cultureEntity.getActivityIconUrl(), listItemView.img);
		}else{
			listItemView.img.setImageResource(R.drawable.loading_image_default);
		}
		// Concatenating with "" turns a null name, time or host into the text "null".
		listItemView.title.setText("" + cultureEntity.getActivityName());
		listItemView.time.setText("" + cultureEntity.getActivityStartTime());
		listItemView.activityHost.setText("" + cultureEntity.getActivityHost());
		// The badge view's tag holds the count as given, null included.
		listItemView.img_tk.setTag(cultureEntity.getActivityAbleCount());
		// Logs the raw count on every bind under a fixed tag.
		Log.d("cultureEntity()-------", "" + cultureEntity.getActivityAbleCount());
		// Without a count the badge is cleared, as on a new row. The count is compared as the exact
		// string "0": "0" shows book_over, and any other value shows book_to.
		if(null!=cultureEntity.getActivityAbleCount()){
			if(cultureEntity.getActivityAbleCount().equals("0")){
			listItemView.img_tk.setImageResource(R.drawable.book_over);
			}else{
			listItemView.img_tk.setImageResource(R.drawable.book_to);
		}}else{
			listItemView.img_tk.setImageDrawable(null);
		}
		return convertView;
	}

}
