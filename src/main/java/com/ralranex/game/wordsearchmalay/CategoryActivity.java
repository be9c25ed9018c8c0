/*
 * Home screen that lists the word categories of pack 1 from the database, with a banner ad. Each
 * row shows the category's name, its icon on its color, its puzzle count and a star total.
 * onCreate opens the shared database before building the list, and onResume reloads the list so
 * that times saved during a game update the totals. Tapping a row opens SubCategoryActivity with
 * the category, color and image extras. The settings and quick-play buttons open other screens,
 * and an interstitial ad may be shown when back closes the screen.
 */
package com.ralranex.game.wordsearchmalay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrario.GoogleLeaderBoardActivity;
import com.appbrain.AppBrain;
import com.db.DatabaseAccessor;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.items.Category;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	private boolean isSound = true;
	private ListView listView;
	private List<Category> items;
	private EfficientAdapter adapter;

	private ImageView settingView;
	private ImageView quickView;
	private ImageView trophyView;
	
	/**
	 * Passed to getCategory as pack_category; -1 there would list every pack.
	 */
	private int pack=1;
	
	private LinearLayout adLayout;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_category);

		// The database must be open before setIdAndListener, whose setListItem queries it. A
		// failure is only printed.
		try {
			DatabaseAccessor.initDB(this);
		} catch (Exception e) { e.printStackTrace(); }
		setIdAndListener();
		AppBrain.init(this);

	}
	
	
	
	private void showAd(){
		adLayout=(LinearLayout) findViewById(R.id.adLayout);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		 
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		
	}

	private void setIdAndListener() {

		settingView = (ImageView) findViewById(R.id.settingView);
		quickView = (ImageView) findViewById(R.id.quickView);
		trophyView=(ImageView) findViewById(R.id.trophyView);
		
		trophyView.setOnClickListener(this);
		// The trophy view keeps its listener but is hidden, so the leaderboard branch in onClick
		// is reached only if it is made visible again.
		trophyView.setVisibility(View.GONE);
		settingView.setOnClickListener(this);
		quickView.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listView);
		items = new ArrayList<Category>();
		adapter = new EfficientAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		setListItem(pack);
		showAd();
	}

	private void setListItem(int pack_category) {
		// The items reference is replaced rather than filled. The adapter reads the outer field on
		// each call, so the notify call shows the new list.
		items = DatabaseAccessor.getCategory(pack_category);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();		
		
		// onResume also runs after onCreate, so the first launch loads the list twice.
		setListItem(pack);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		isSound = Utils.getSoundValue(this, "key_sound");
		Utils.playButtonSound(this, isSound);

		Intent intent = new Intent(CategoryActivity.this,
				SubCategoryActivity.class);
		intent.putExtra("key_category", items.get(position).getCategory());
		intent.putExtra("key_color", items.get(position).getColor());
		intent.putExtra("key_image", items.get(position).getImage());
		startActivity(intent);

	}

	public class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;
		ViewHolder holder;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public long getItemId(int position) {
			return 0;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.category_container,
						null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.nameView);
				holder.numView = (TextView) convertView
						.findViewById(R.id.numberView);
				holder.starView = (TextView) convertView
						.findViewById(R.id.starView);
				
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Category item = items.get(position);
			holder.nameView.setText(item.getCategory());

			String color = item.getColor();
			String image = item.getImage();
			
			
			// Colors are stored without the leading '#'; for example, FF8800 becomes #FF8800. A
			// malformed value makes parseColor throw.
			holder.imageView.setBackgroundColor(Color.parseColor("#" + color));
			// The icon is looked up by name among drawables in the app package; an unknown name
			// gives 0.
			int id = context.getResources().getIdentifier(image, "drawable",
					context.getPackageName());
			holder.imageView.setImageResource(id);
			holder.numView.setText(Integer.toString(item.getNumOfPuzzle())
					+ " puzzles");
			// getTotalRating runs a query on each bind. The denominator is 5 per puzzle; for
			// example, 4 puzzles with a rating sum of 7.5 shows "7.5/20".
			holder.starView.setText(DatabaseAccessor.getTotalRating(CategoryActivity.this,items.get(position).getCategory())+"/"+item.getNumOfPuzzle()*5);
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView nameView;
			TextView numView;
			TextView starView;
		}
	}

	@Override
	public void onClick(View v) {

		isSound = Utils.getSoundValue(this, "key_sound");
		Utils.playButtonSound(this, isSound);
		switch (v.getId()) {
		case R.id.settingView:
			Intent in = new Intent(CategoryActivity.this,
					SettingsActivity.class);
			startActivity(in);
			break;
		case R.id.quickView:
			Intent intent = new Intent(CategoryActivity.this,
					WordSearchActivity.class);
			// Quick play always starts the first listed category and the first name
			// getSubCategoryNames returns for it, so both lists must be non-empty.
			intent.putExtra("key_category", items.get(0)
					.getCategory());
			intent.putExtra("key_sub_category", DatabaseAccessor.getSubCategoryNames(items.get(0)
					.getCategory()).get(0));
			intent.putExtra("key_color", items.get(0).getColor());
			intent.putExtra("key_image", items.get(0).getImage());
			startActivity(intent);

			break;

	
		case R.id.trophyView:
			// The leaderboard screen opens only when the device is online; otherwise a short toast
			// is shown.
			if (Utils.isDeviceOnline(CategoryActivity.this)) {
				
				Intent trophyIntent = new Intent(CategoryActivity.this,
						GoogleLeaderBoardActivity.class);
				startActivity(trophyIntent);
			} else {
				Toast.makeText(CategoryActivity.this, "You need to go online to show leaderboard", Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		default:
			break;
		}

	}
	@Override
	protected void onStart() {
	    super.onStart();
	    // Analytics activity tracking is started and stopped together with the activity's visible
	    // lifetime.
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}



	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// isFinishing is true only when super.onBackPressed actually closed the screen, so the
		// interstitial is offered only on exit.
		if (isFinishing()) {
			AppBrain.getAds().maybeShowInterstitial(CategoryActivity.this);
	    }
		
		
	}
}
