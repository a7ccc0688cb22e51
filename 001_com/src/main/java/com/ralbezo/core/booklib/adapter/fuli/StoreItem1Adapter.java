/*
 * Lists StoreInfo products in rows of listitem_store1 showing a picture, a name and a money value.
 * getCount and getItem treat a null list as empty, so the adapter can be attached before setList
 * is called. A click on a row asks the CommandHelper built in the constructor to open the store
 * detail for the item's id, with the flag false.
 */
package com.ralbezo.core.booklib.adapter.fuli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.fuli.StoreInfo;
import com.ralbezo.core.booklib.utility.ImageUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class StoreItem1Adapter extends BaseAdapter {
	private List<StoreInfo> list = null;
	private LayoutInflater inflater;
	private ImageLoader loader = null;
	private CommandHelper helper = null;
	private DisplayImageOptions options;
	private Context ctx;

	private class ViewHolder {

		ImageView item_pic;
		TextView item_intro;
		TextView item_gold;
	}

	public StoreItem1Adapter(Context ctx) {
		this.ctx = ctx;
		// Built here with null as its second argument, so each adapter has its own helper rather
		// than one from the caller.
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
		// A null list gives zero rows, so the list view draws nothing until setList supplies data.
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
			// An out-of-range position prints the stack trace and yields null instead of throwing.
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
			convertView = inflater.inflate(R.layout.listitem_store1, null);
			holder = new ViewHolder();
			holder.item_pic = (ImageView) convertView
					.findViewById(R.id.item_pic);
			holder.item_intro = (TextView) convertView
					.findViewById(R.id.item_intro);
			holder.item_gold = (TextView) convertView
					.findViewById(R.id.item_gold);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the listener created below refers to this item; the next bind of the
		// same row replaces that listener.
		final StoreInfo item = list.get(position);
		// Each field is set only when StringUtility.isNotNull accepts the value. Otherwise a
		// recycled row is cleared: the default cover and empty text.
		if(StringUtility.isNotNull(item.getProductimg())){
			loader.loadImage(item.getProductimg(), holder.item_pic, options);
		}else{
			loader.loadImage(null, holder.item_pic, options);
		}
		if(StringUtility.isNotNull(item.getProductname())){
			holder.item_intro.setText(item.getProductname());
		}else{
			holder.item_intro.setText("");
		}
		if(StringUtility.isNotNull(item.getMoney())){
			holder.item_gold.setText(item.getMoney());
		}else{
			holder.item_gold.setText("");
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes false as the second argument, while StoreItem2Adapter passes true for the
				// same call.
				helper.ToStoreDetailActivity(item.getId(),false);
			}
		});
		return convertView;
	}

}
