/*
 * Lists StoreInfo products in rows of listitem_store3 with an image, a name and a price. On each
 * bind the image width is set to a fixed, smaller share of the screen width. getCount and getItem
 * treat a null list as empty. A click opens the store detail through a CommandHelper made in the
 * constructor, passing the item id and false.
 */
package com.ralbezo.core.booklib.adapter.fuli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.fuli.StoreInfo;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.ImageUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class StoreItem3Adapter extends BaseAdapter {
	private List<StoreInfo> list = null;
	private LayoutInflater inflater;
	private ImageLoader loader = null;
	private CommandHelper helper = null;
	private DisplayImageOptions options;
	private Context ctx;

	private class ViewHolder {

		ImageView item_image;
		TextView item_intro;
		TextView item_price;
	}

	public StoreItem3Adapter(Context ctx) {
		this.ctx = ctx;
		// Each adapter builds its own helper, with null as the second argument.
		helper = new CommandHelper(this.ctx,
				null);
		inflater = (LayoutInflater) this.ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = new ImageLoader(this.ctx, true);
		CustumApplication app = (CustumApplication) ctx
				.getApplicationContext();
		options = ImageUtility
				.ConfigImageLoaderImageOptions(ctx, app.GetDefaultBookCover(ctx));
	}

	public List<StoreInfo> getList() {
		return list;
	}

	public void setList(List<StoreInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so nothing is drawn until setList supplies data.
		if (list == null) {
			return 0;
		} else {
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (list == null) {
			return null;
		} else {
			// An out-of-range position prints the stack trace and returns null instead of
			// throwing.
			try {
				return list.get(position);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_store3, null);
			holder = new ViewHolder();
			holder.item_image = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.item_intro = (TextView) convertView
					.findViewById(R.id.item_intro);
			holder.item_price = (TextView) convertView
					.findViewById(R.id.item_price);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below refers to this row's current item.
		final StoreInfo item = list.get(position);
		// image width scales with the screen, 160/720 of its width
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.item_image.getLayoutParams();
		// Multiplying first keeps the fraction. A 1080-pixel screen gives 1080*160 = 172800, and
		// 172800/720 = 240, whereas 1080/720*160 would give 160. Screens of 720 and 1440 pixels
		// give 160 and 320.
		layoutParams.width = DisplayUtility.getScreenWidth(ctx)*160/720;
		// Setting the params again makes the view lay itself out with the new width.
		holder.item_image.setLayoutParams(layoutParams);
		
		// A value rejected by StringUtility.isNotNull clears the recycled row's previous image or
		// text: the default cover and empty text.
		if(StringUtility.isNotNull(item.getProductimg())){
			loader.loadImage(item.getProductimg(), holder.item_image, options);
		}else{
			loader.loadImage(null, holder.item_image, options);
		}
		if(StringUtility.isNotNull(item.getProductname())){
			holder.item_intro.setText(item.getProductname());
		}else{
			holder.item_intro.setText("");
		}
		if(StringUtility.isNotNull(item.getMoney())){
			holder.item_price.setText(item.getMoney());
		}else{
			holder.item_price.setText("");
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes false, the same as StoreItem1Adapter, while StoreItem2Adapter passes
				// true.
				helper.ToStoreDetailActivity(item.getId(),false);
			}
		});
		return convertView;
	}

}
