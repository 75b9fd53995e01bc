/*
 * Lists the rooms of a venue, each row showing the room's title image, scaled through WindowsUtil,
 * and its title. Views are found once per inflated row and kept in a DetailRoomData tag for reuse.
 */
package com.qualeria.jiading.culture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.entity.VenueRoomEntity;
import com.qualeria.jiading.culture.utils.ApiHttpClient;
import com.qualeria.jiading.culture.utils.WindowsUtil;

import java.util.List;

public class DetailActivityRoomAdapter extends BaseAdapter {

	private List<VenueRoomEntity> roomList;
	private LayoutInflater listContainer;
	private Context mContext;

	/**
	 * The list is kept by reference, and getCount and getView read it directly, so it must not be
	 * null.
	 */
	public DetailActivityRoomAdapter(List<VenueRoomEntity> roomList, Context mContext) {
		this.roomList = roomList;
		this.mContext = mContext;
		listContainer = LayoutInflater.from(mContext);
	}

    // 数据集合长度
	@Override
	public int getCount() {
		return roomList.size();
	}

    // 获取 Item 内容
	@Override
	public Object getItem(int position) {
		return roomList.get(position);
	}
	
	// 获取 Item 的 Id
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Throws if position is outside roomList.
		final VenueRoomEntity venueRoom=roomList.get(position);
		DetailRoomData mRoom;
		if (convertView == null) {
			mRoom=new DetailRoomData();
			convertView = listContainer.inflate(R.layout.itme_venue_room, null);
            mRoom.mImage=(ImageView)convertView.findViewById(R.id.venue_details_image);
            mRoom.mTitle=(TextView)convertView.findViewById(R.id.details_item_title);
            mRoom.mStartRoom=(TextView)convertView.findViewById(R.id.details_item_reserve);
            mRoom.ll=(LinearLayout)convertView.findViewById(R.id.item_venue_room_ll);
            convertView.setTag(mRoom);
		}else{
			mRoom=(DetailRoomData)convertView.getTag();
		}
        // Scaling and the placeholder run on every bind, recycled or not, so a reused row's old
        // picture is replaced before the download for this room starts.
        WindowsUtil.settingImgScale(mContext, mRoom.mImage, 4, 3);
        mRoom.mImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loading_image_default));
		mRoom.mTitle.setText(roomList.get(position).getTitle());
		ApiHttpClient.DrownImageUrl(mContext,venueRoom.getTitleImg(), mRoom.mImage);
		return convertView;
	}
	
	/**
	 * Holds the four views found in itme_venue_room, stored as the row's tag.
	 */
	class DetailRoomData{
		  public ImageView mImage;
		  public TextView mTitle;
		  public TextView mStartRoom;
		  public LinearLayout ll;
    }
}
