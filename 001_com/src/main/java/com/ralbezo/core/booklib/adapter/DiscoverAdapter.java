/*
 * Builds the rows of a list of BookFeedsInfo feed entries. Every row inflates one layout that
 * holds four alternative sections. getView picks one section by the entry's feedtype string "1" to
 * "4", fills its title, author and read count, and loads zero, one or three images through
 * ImageLoader with options built on the application's default book cover. It then hides the other
 * three sections. The list is kept by reference from setList and must be set, non-null, before the
 * list view asks for rows. A click on a row hands the entry's feedrecom value to the CommandHelper
 * passed into the constructor.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.discover.BookFeedsInfo;
import com.ralbezo.core.booklib.utility.ImageUtility;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DiscoverAdapter extends BaseAdapter {
	/**
	 * Set by setList and read directly by getCount, getItem and getView; the reference is kept as
	 * passed, so changes the caller makes to it are what the next getView call sees.
	 */
	private List<BookFeedsInfo> list = null;
	private LayoutInflater inflater;
	/**
	 * Supplied by the caller; every row's click listener forwards to this one instance.
	 */
	private CommandHelper helper = null;
	/**
	 * One ImageLoader, created in the constructor, serves the images of every row.
	 */
	private ImageLoader loader = null;
	private Context context;
    /**
     * Built once in the constructor around the application's default book cover and passed to
     * every loadImage call.
     */
    private DisplayImageOptions options;
	
	/**
	 * Caches a row's views so findViewById runs once per inflated row. It keeps the views of all
	 * four sections because a recycled row may next be bound to an entry of any feed type.
	 */
	private class ViewHolder{
		
		LinearLayout item_feedtype1;
		LinearLayout item_feedtype2;
		RelativeLayout item_feedtype3;
		LinearLayout item_feedtype4;
		
		TextView item_feedtype1_title_text;
		TextView item_feedtype1_istop_text;
		TextView item_feedtype1_author_text;
		TextView item_feedtype1_readcnt_text;
		
		TextView item_feedtype2_title_text;
		TextView item_feedtype2_istop_text;
		TextView item_feedtype2_author_text;
		TextView item_feedtype2_readcnt_text;
		ImageView item_feedtype2_feedimage_img;
		
		TextView item_feedtype3_title_text;
		TextView item_feedtype3_istop_text;
		TextView item_feedtype3_author_text;
		TextView item_feedtype3_readcnt_text;
		ImageView item_feedtype3_feedimage_img;
		
		TextView item_feedtype4_title_text;
		TextView item_feedtype4_istop_text;
		TextView item_feedtype4_author_text;
		TextView item_feedtype4_readcnt_text;
		ImageView item_feedtype4_feedimage_img;
		ImageView item_feedtype4_feedimage2_img;
		ImageView item_feedtype4_feedimage3_img;
	}
	
	/**
	 * The application context must be a CustumApplication, since the constructor casts it to read
	 * the default book cover; any other application class makes the cast throw ClassCastException.
	 */
	public DiscoverAdapter(Context context,
			CommandHelper helper) {
		super();
		this.context = context;
		this.helper = helper;
		loader = new ImageLoader(context, true);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CustumApplication app = (CustumApplication) context.getApplicationContext();
		options = ImageUtility.ConfigImageLoaderImageOptions(context, app.GetDefaultBookCover(context));
	}
	public List<BookFeedsInfo> getList() {
		return list;
	}
	public void setList(List<BookFeedsInfo> list) {
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// Reads the list without a null check, so setList must have been given a non-null list
		// before the adapter is attached.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows the row's place rather than the entry when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is nothing to recycle: the row is inflated and its views
		// are looked up once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_discover, null);
			holder = new ViewHolder();
			holder.item_feedtype1 =(LinearLayout) convertView.findViewById(R.id.item_feedtype1);
			holder.item_feedtype2 =(LinearLayout) convertView.findViewById(R.id.item_feedtype2);
			holder.item_feedtype3 =(RelativeLayout) convertView.findViewById(R.id.item_feedtype3);
			holder.item_feedtype4 =(LinearLayout) convertView.findViewById(R.id.item_feedtype4);
			
			holder.item_feedtype1_title_text =(TextView) convertView.findViewById(R.id.item_feedtype1_title_text);
			holder.item_feedtype1_istop_text =(TextView) convertView.findViewById(R.id.item_feedtype1_istop_text);
			holder.item_feedtype1_author_text =(TextView) convertView.findViewById(R.id.item_feedtype1_author_text);
			holder.item_feedtype1_readcnt_text =(TextView) convertView.findViewById(R.id.item_feedtype1_readcnt_text);
			
			holder.item_feedtype2_title_text =(TextView) convertView.findViewById(R.id.item_feedtype2_title_text);
			holder.item_feedtype2_istop_text =(TextView) convertView.findViewById(R.id.item_feedtype2_istop_text);
			holder.item_feedtype2_author_text =(TextView) convertView.findViewById(R.id.item_feedtype2_author_text);
			holder.item_feedtype2_readcnt_text =(TextView) convertView.findViewById(R.id.item_feedtype2_readcnt_text);
			holder.item_feedtype2_feedimage_img =(ImageView) convertView.findViewById(R.id.item_feedtype2_feedimage_img);
			
			holder.item_feedtype3_title_text =(TextView) convertView.findViewById(R.id.item_feedtype3_title_text);
			holder.item_feedtype3_istop_text =(TextView) convertView.findViewById(R.id.item_feedtype3_istop_text);
			holder.item_feedtype3_author_text =(TextView) convertView.findViewById(R.id.item_feedtype3_author_text);
			holder.item_feedtype3_readcnt_text =(TextView) convertView.findViewById(R.id.item_feedtype3_readcnt_text);
			holder.item_feedtype3_feedimage_img =(ImageView) convertView.findViewById(R.id.item_feedtype3_feedimage_img);
			
			holder.item_feedtype4_title_text =(TextView) convertView.findViewById(R.id.item_feedtype4_title_text);
			holder.item_feedtype4_istop_text =(TextView) convertView.findViewById(R.id.item_feedtype4_istop_text);
			holder.item_feedtype4_author_text =(TextView) convertView.findViewById(R.id.item_feedtype4_author_text);
			holder.item_feedtype4_readcnt_text =(TextView) convertView.findViewById(R.id.item_feedtype4_readcnt_text);
			holder.item_feedtype4_feedimage_img =(ImageView) convertView.findViewById(R.id.item_feedtype4_feedimage_img);
			holder.item_feedtype4_feedimage2_img =(ImageView) convertView.findViewById(R.id.item_feedtype4_feedimage2_img);
			holder.item_feedtype4_feedimage3_img =(ImageView) convertView.findViewById(R.id.item_feedtype4_feedimage3_img);
			
			// Stores the holder on the row so the else branch can recover it when the row is
			// recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When the entry is null, the row is returned as it was, still showing the content and
		// click listener of whatever entry it held before.
		final BookFeedsInfo info = list.get(position);
		
		if(info != null){
			// Feed types are compared as strings, ignoring case. Type 1 has text only, types 2 and
			// 3 have one image each in different containers, and type 4 has three images. A type
			// outside "1" to "4" sets no text and leaves section visibility as the recycled row
			// had it.
			if(info.getFeedtype().equalsIgnoreCase("1")){
				holder.item_feedtype1_title_text.setText(info.getFeedtitle());
				holder.item_feedtype1_author_text.setText(info.getAuthor()); 
				holder.item_feedtype1_readcnt_text.setText(info.getView());
				
				// istop "1" shows the marker and "0" hides it; any other value leaves the marker
				// in the state the recycled row had.
				if(info.getIstop().equalsIgnoreCase("1")){
					holder.item_feedtype1_istop_text.setVisibility(View.VISIBLE);
				}else if(info.getIstop().equalsIgnoreCase("0")){
					holder.item_feedtype1_istop_text.setVisibility(View.GONE);
				}
				
				// Each branch sets all four sections, since the reused row may have shown a
				// different type; here section 1 stays visible.
				holder.item_feedtype1.setVisibility(View.VISIBLE);
				holder.item_feedtype2.setVisibility(View.GONE);
				holder.item_feedtype3.setVisibility(View.GONE);
				holder.item_feedtype4.setVisibility(View.GONE);
			}else if(info.getFeedtype().equalsIgnoreCase("2")){
				holder.item_feedtype2_title_text.setText(info.getFeedtitle());
				holder.item_feedtype2_author_text.setText(info.getAuthor()); 
				holder.item_feedtype2_readcnt_text.setText(info.getView());
				if(info.getIstop().equalsIgnoreCase("1")){
					holder.item_feedtype2_istop_text.setVisibility(View.VISIBLE);
				}else if(info.getIstop().equalsIgnoreCase("0")){
					holder.item_feedtype2_istop_text.setVisibility(View.GONE);
				}
				loader.loadImage(info.getFeedimage(), holder.item_feedtype2_feedimage_img, options);
				holder.item_feedtype1.setVisibility(View.GONE);
				holder.item_feedtype2.setVisibility(View.VISIBLE);
				holder.item_feedtype3.setVisibility(View.GONE);
				holder.item_feedtype4.setVisibility(View.GONE);
			}else if(info.getFeedtype().equalsIgnoreCase("3")){
				holder.item_feedtype3_title_text.setText(info.getFeedtitle());
				holder.item_feedtype3_author_text.setText(info.getAuthor()); 
				holder.item_feedtype3_readcnt_text.setText(info.getView());
				if(info.getIstop().equalsIgnoreCase("1")){
					holder.item_feedtype3_istop_text.setVisibility(View.VISIBLE);
				}else if(info.getIstop().equalsIgnoreCase("0")){
					holder.item_feedtype3_istop_text.setVisibility(View.GONE);
				}
				loader.loadImage(info.getFeedimage(), holder.item_feedtype3_feedimage_img, options);
				holder.item_feedtype1.setVisibility(View.GONE);
				holder.item_feedtype2.setVisibility(View.GONE);
				holder.item_feedtype3.setVisibility(View.VISIBLE);
				holder.item_feedtype4.setVisibility(View.GONE);
			}else if(info.getFeedtype().equalsIgnoreCase("4")){
				holder.item_feedtype4_title_text.setText(info.getFeedtitle());
				holder.item_feedtype4_author_text.setText(info.getAuthor()); 
				holder.item_feedtype4_readcnt_text.setText(info.getView());
				if(info.getIstop().equalsIgnoreCase("1")){
					holder.item_feedtype4_istop_text.setVisibility(View.VISIBLE);
				}else if(info.getIstop().equalsIgnoreCase("0")){
					holder.item_feedtype4_istop_text.setVisibility(View.GONE);
				}
				loader.loadImage(info.getFeedimage(), holder.item_feedtype4_feedimage_img, options);
				// Type 4 fills three image slots from feedimage, feedimage2 and feedimage3, in
				// that order.
				loader.loadImage(info.getFeedimage2(), holder.item_feedtype4_feedimage2_img, options);
				loader.loadImage(info.getFeedimage3(), holder.item_feedtype4_feedimage3_img, options);
				holder.item_feedtype1.setVisibility(View.GONE);
				holder.item_feedtype2.setVisibility(View.GONE);
				holder.item_feedtype3.setVisibility(View.GONE);
				holder.item_feedtype4.setVisibility(View.VISIBLE);
			}
			
			// A fresh listener on each bind captures this position's entry, so a recycled row does
			// not act for the entry it showed before. A null feedrecom makes the click do nothing.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(info.getFeedrecom() != null){
						helper.HandleOp(info.getFeedrecom());
					}
				}
			});
		}
		return convertView;
	}

}
