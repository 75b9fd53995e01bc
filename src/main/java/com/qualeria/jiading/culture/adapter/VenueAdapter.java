/*
 * Shows venues as rows with a title, a background colour and an image. Each position's view is
 * inflated once and cached in map instead of being taken from convertView, and the colours cycle
 * by position. As an ImageLoadingListener it sets the default image when loading starts or fails.
 * On completion it stores the bitmap on the matching venue in VenueListFragment.venues, found
 * through the image view's id, which getView sets to the row position.
 */
package com.qualeria.jiading.culture.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qualeria.jiading.culture.R;
import com.qualeria.jiading.culture.entity.VenueListEntity;
import com.qualeria.jiading.culture.fragment.VenueListFragment;
import com.qualeria.jiading.culture.utils.ApiHttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: VenueAdapter
 * @Description: 场馆列表 adapter
 */
public class VenueAdapter extends BaseAdapter implements ImageLoadingListener {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<VenueListEntity> mList;
	/**
	 * Holds colour resource ids, not colour values; getView resolves them through the resources.
	 */
	private int[] colors;
	/**
	 * Maps position to view; entries are added in getView and never removed in this class.
	 */
	private Map<Integer, View> map = new HashMap<Integer, View>();

	public VenueAdapter(List<VenueListEntity> mList, Context context) {
		this.mList = mList;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		colors = new int[] { R.color.item_back_green, R.color.item_back_yellow,
				R.color.item_back_red, R.color.item_back_orange };
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 使用 缓存机制
		View itemView = map.get(position);
		ViewHolder holder = null;
		if (itemView == null) {
			itemView = mInflater.inflate(R.layout.item_venue, null);
			holder = new ViewHolder();
			// 场馆图片
			holder.imageView = (ImageView) itemView
					.findViewById(R.id.culture_item_img);
			// 颜色
			holder.layout = (LinearLayout) itemView
					.findViewById(R.id.ll_item_culture);
			// 场馆名称
			holder.titleView = (TextView) itemView
					.findViewById(R.id.culture_item_title);
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}

		VenueListEntity model = mList.get(position);
		
		Log.i("tag"+position, String.valueOf(model.getVenueImgUrl())); 
		
		// Names of at most 16 characters get a trailing newline, which adds an empty second line
		// to the title.
		if (model.getVenueName().length() <= 16) {
			holder.titleView.setText(model.getVenueName() + "\n");
		} else {
			holder.titleView.setText(model.getVenueName());
		}

		// With four colours, positions 0, 4 and 8 are green, positions 1 and 5 yellow, and so on.
		holder.layout.setBackgroundColor(mContext.getResources().getColor(
				colors[position % colors.length]));

		// The id carries the row position for onLoadingComplete.
		holder.imageView.setId(position);
		holder.imageView.setTag(model.getVenueImgUrl());
		// The tag was set to the URL on the line above, so the placeholder is chosen only when the
		// URL is null; any other URL is loaded.
		if (null == holder.imageView.getTag()
				|| !holder.imageView.getTag().equals(model.getVenueImgUrl())) {
			
			holder.imageView
					.setImageResource(R.drawable.loading_image_default);
		} else {
			ApiHttpClient.DrownImageUrl(mContext, model.getVenueImgUrl(),
					holder.imageView);
		}
		map.put(position, itemView);

		return itemView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView titleView;
		LinearLayout layout;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		((ImageView) view).setImageResource(R.drawable.loading_image_default);
	}

	@Override
	public void onLoadingFailed(String imageUrl, View imageView,
			FailReason failReason) {

		((ImageView) imageView).setImageResource(R.drawable.loading_image_default);
	}

	@Override
	public void onLoadingComplete(String imageUrl, View imageView, Bitmap loadedBitmap) {
		try {
			// imageView.getId() is the position set in getView; any exception, such as an index
			// outside venues, is printed and ignored.
			VenueListFragment.venues.get(imageView.getId()).setVenuedownloadIMG(loadedBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
