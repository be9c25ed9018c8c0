/*
 * Lists the sub-categories of one category. Each row shows the name, the category's colour and
 * image, the stored best time, and a star rating derived from that time. The category, colour and
 * image come from the launching intent, and the rows come from DatabaseAccessor as string arrays
 * of name and time in seconds. The list is reloaded in onResume, so times saved by a finished game
 * appear on return. Tapping a row opens the word search for that sub-category and flags odd rows
 * for an interstitial.
 */
package com.ralranex.game.wordsearchmalay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.db.DatabaseAccessor;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryActivity extends Activity implements OnItemClickListener{

	private EfficientAdapter adapter;
	private ListView listView;
	/**
	 * Each entry is {name, best time in seconds as text}; getView reads only index 0 and index 1.
	 */
	private List<String[]> items;
	private TextView titleView;
	/**
	 * Drawable id looked up by the image name; getIdentifier returns 0 if no drawable has that
	 * name.
	 */
	private int resId;
	private String category, color, image;
	private Context context;
	private LinearLayout adLayout; private AdView adView;
	private boolean isSound = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sub_category);
		setIdAndListener();
	}

	/**
	 * The adapter must exist before setListItem runs, because setListItem calls
	 * notifyDataSetChanged on it.
	 */
	private void setIdAndListener() {
		context = this;
		category = getIntent().getStringExtra("key_category");
		color = getIntent().getStringExtra("key_color");
		image = getIntent().getStringExtra("key_image");
		resId = getResources().getIdentifier(image, "drawable", getPackageName());
		titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText(category);
		listView = (ListView) findViewById(R.id.listView);
		items = new ArrayList<String[]>();
		adapter = new EfficientAdapter(this);
		listView.setAdapter(adapter);
		// Loads the rows now; onResume, which follows onCreate, loads them a second time.
		setListItem();
		showAd();
	}

	private void showAd(){
		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adLayout.addView(adView);
        
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setListItem();
	}

	private void setListItem() {
		// Replaces the list reference; the adapter reads the outer items field on every call, so
		// it sees the new list after the change notification.
		items = DatabaseAccessor.getSubCategory(category);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Holds a row's child views in the row's tag, so recycled rows can skip findViewById.
	 */
	class ViewHolder {
		TextView nameView, timeView;
		ImageView imageView;
		RatingBar ratingBar;
	};

	public class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		ViewHolder holder;
		private Context context;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context); 
			this.context = context;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		/**
		 * Every row reports id 0; rows are told apart only by position.
		 */
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A null convertView means no recycled row is available, so a new row is inflated and
			// its holder attached; otherwise the holder stored in the tag is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.subcategory_container, null); 
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
				holder.timeView = (TextView) convertView.findViewById(R.id.numberView);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameView.setText(items.get(position)[0]);
			// The colour is a hex string without the leading #; Color.parseColor throws
			// IllegalArgumentException when the string is not a valid colour.
			holder.imageView.setBackgroundColor(Color.parseColor("#"+color));
			holder.imageView.setImageResource(resId);
			// Integer.parseInt throws on non-numeric text. Worked example: 95 seconds shows as
			// 1:35, while 0 means no time and hides the view.
			int time = Integer.parseInt(items.get(position)[1]);
			if(time != 0){
				int mins = Math.abs(time/60);
				int secs = Math.abs(time%60);
				holder.timeView.setText(mins + ":" + String.format("%02d", secs));
				holder.timeView.setVisibility(View.VISIBLE);
			}else{
				holder.timeView.setVisibility(View.GONE);
			}
			
			// Uses half-star steps; the rating comes from the same seconds value, including 0.
			holder.ratingBar.setStepSize(0.5f);
			holder.ratingBar.setRating(Utils.getRating(SubCategoryActivity.this, time));
			holder.ratingBar.setEnabled(false);
			
			// A new listener is made on each bind and captures the final position, so a recycled
			// row always opens the sub-category it currently shows.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Rows 1, 3, 5 and so on pass true, and rows 0, 2, 4 and so on pass false.
					boolean isInterstitial = position%2 == 1;
					isSound = Utils.getSoundValue(SubCategoryActivity.this, "key_sound");
					Utils.playButtonSound(context, isSound);
					Intent intent = new Intent(SubCategoryActivity.this, WordSearchActivity.class);
					intent.putExtra("key_category", category);
					intent.putExtra("key_sub_category", items.get(position)[0]);
					intent.putExtra("key_color", color);
					intent.putExtra("key_image", image);
					intent.putExtra("key_interestitial", isInterstitial);
					startActivity(intent);
				}
			});
			
			
			return convertView;
		}
	}

	/**
	 * Builds the same intent as the row listener in getView, including the odd-row interstitial
	 * flag.
	 */
	@Override 
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		isSound = Utils.getSoundValue(this, "key_sound");
		Utils.playButtonSound(context, isSound);
		boolean isInterstitial = position%2 == 1;
		Intent intent = new Intent(this, WordSearchActivity.class);
		intent.putExtra("key_category", category);
		intent.putExtra("key_sub_category", items.get(position)[0]);
		intent.putExtra("key_color", color);
		intent.putExtra("key_image", image);
		intent.putExtra("key_interestitial", isInterstitial);
		startActivity(intent);
	}
	
    /**
     * Finishes this screen and reopens the category list, clearing anything stacked above an
     * existing instance of it.
     */
    public void onBackPressed() {       
       super.onBackPressed();
       Intent intent = new Intent(this, CategoryActivity.class);
       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	   startActivity(intent);
    } 
    
}
