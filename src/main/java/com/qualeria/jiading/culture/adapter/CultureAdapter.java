/*
 * Shows activity entries as list rows: each row gets an icon downloaded through ApiHttpClient, the
 * name, start time and address, and a status badge worked out from the reservation flag, the start
 * date and the remaining count. Rows are recycled through a ListItemView kept in the view's tag,
 * so every field, badge included, is set again on each bind. The list given to the constructor is
 * kept, not copied, and getCount reads its size each time.
 */
package com.qualeria.jiading.culture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.entity.CultureEntity;
import com.qualeria.jiading.culture.utils.ApiHttpClient;
import com.qualeria.jiading.culture.utils.OtherUtil;

import java.util.List;

public class CultureAdapter extends BaseAdapter {

	private Context context;
	private List<CultureEntity> listItems;
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource;// 自定义项视图源

	/**
	 * ListItemView 自定义控件集合
	 */
	static class ListItemView {
		public ImageView img;
		public TextView title;
		public TextView time;
		public TextView address;
		public ImageView img_tk;
	}

	public CultureAdapter(Context context, List<CultureEntity> data, int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.itemViewResource = resource;
		this.listItems = data;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	/**
	 * Returns null for every position, so anything calling getItem gets no entity back; the data
	 * is reachable only through listItems.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.img = (ImageView) convertView.findViewById(R.id.img_fragment_culture_item);
			listItemView.title = (TextView) convertView.findViewById(R.id.title_fragment_culture_item);
			listItemView.address = (TextView) convertView.findViewById(R.id.address_fragment_culture_item);
			listItemView.time = (TextView) convertView.findViewById(R.id.time_fragment_culture_item);
			listItemView.img_tk = (ImageView) convertView.findViewById(R.id.ticket_img_fragment_culture_item);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		final CultureEntity cultureEntity = listItems.get(position);
		// The tag has just been set to this URL, so the download runs whenever the URL is
		// non-null; only a null URL leaves the default image.
		listItemView.img.setTag(cultureEntity.getActivityIconUrl());
		if(null !=listItemView.img.getTag() && listItemView.img.getTag().equals(cultureEntity.getActivityIconUrl())){
			ApiHttpClient.DrownImageUrl(context, cultureEntity.getActivityIconUrl(), listItemView.img);
		}else{
			listItemView.img.setImageResource(R.drawable.loading_image_default);
		}
		// Concatenating with "" turns a null field into the text "null" rather than throwing.
		listItemView.title.setText("" + cultureEntity.getActivityName());
		listItemView.time.setText("" + cultureEntity.getActivityStartTime());
		listItemView.address.setText("" + cultureEntity.getActivityAddress());
        listItemView.img_tk.setTag(cultureEntity.getActivityAbleCount());

        // Both the reservation flag and the count must be non-null, and the expiry check comes
        // first in both branches. For a flag of "2" and a start of today or later, a count of "5"
        // gives state_have and "0" gives state_complete; a past activity shows state_outdate
        // whatever its count.
        if(null!=cultureEntity.getActivityIsReservation() && null!=cultureEntity.getActivityAbleCount()) {
            if(cultureEntity.getActivityIsReservation().equals("2")){       //判断活动是否需要预约
                if(!OtherUtil.isTodayOrLater(cultureEntity.getActivityStartTime())){//判断活动是否过期
                    listItemView.img_tk.setImageResource(R.drawable.state_outdate);
                }else if(!cultureEntity.getActivityAbleCount().equals("0")) {
                    listItemView.img_tk.setImageResource(R.drawable.state_have);
                }else{
                    listItemView.img_tk.setImageResource(R.drawable.state_complete);
                }
            }else{
                if(!OtherUtil.isTodayOrLater(cultureEntity.getActivityStartTime())){//判断活动是否过期
                    listItemView.img_tk.setImageResource(R.drawable.state_outdate);
                }else{
                    listItemView.img_tk.setImageResource(R.color.transparent);
                }
            }
        }else{
            // Without them the row shows no badge, not the one of the activity it showed before.
            listItemView.img_tk.setImageResource(R.color.transparent);
        }
		return convertView;
	}

}
