/*
 * Lists other apps read from the bundled app_list.json, under a banner ad. Tapping a row plays the
 * button sound and opens that entry's URL. The close button and the back key both store the
 * current time under key_time_start and then finish. The inner adapter reads the outer items list
 * directly, so filling that list and calling notifyDataSetChanged is how rows appear.
 */
package com.ralranex.game.wordsearchmalay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppsActivity extends Activity implements View.OnClickListener {

	private ListView listView;
	private List<AppInfo> items;
	private EfficientAdapter adapter;
	private boolean isSound = true;
	private ImageButton closeButton;
	
	private LinearLayout adLayout;
	private AdView adView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_app_list);
		
		// adLayout comes from the layout that setContentView has just inflated, so this call must
		// come after it.
		showAd();

		// items must exist before the adapter is attached, because getCount reads its size.
		items = new ArrayList<AppInfo>();
		closeButton = (ImageButton) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new EfficientAdapter(this);
		listView.setAdapter(adapter);

		setListItem();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// The sound preference is read again on each tap, so a change made in settings
				// applies without restarting this screen.
				isSound = Utils.getSoundValue(AppsActivity.this, "key_sound");
				Utils.playButtonSound(AppsActivity.this, isSound);
				Utils.loadSiteURL(AppsActivity.this, items.get(position).url);
			}
		});

	}
	

	private void showAd() {
		adLayout=(LinearLayout) findViewById(R.id.adLayout);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);		
		
	}


	private void setListItem() {
		try {
			byte[] data = Utils.getFileData(this, "app_list.json");
			
			// The file must hold a JSON array of objects, each with app_name, description, icon
			// and url strings. A missing key or bad entry throws and ends the loop. Entries added
			// before it stay, but the notify call is skipped.
			JSONArray ja=new JSONArray(new String(data));
			for(int i=0;i<ja.length();i++)
			{
				JSONObject jo =ja.getJSONObject(i);
				items.add(new AppInfo(jo.getString("app_name"), jo.getString("description"),
						jo.getString("icon"), jo.getString("url")));
			}
			adapter.notifyDataSetChanged();
				
		} catch (Exception e) {		
			e.printStackTrace();
		}

		
	}


	public class EfficientAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context;
		/**
		 * One holder field is reused across getView calls and points at whichever row was bound
		 * last.
		 */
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
				convertView = mInflater.inflate(R.layout.app_container, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.nameView);
				holder.descriptionView = (TextView) convertView
						.findViewById(R.id.numberView);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			AppInfo item = items.get(position);
			holder.nameView.setText(item.name);

			String image = item.image;
			// Icons are looked up by name among raw resources; an unknown name gives id 0 and the
			// image is cleared, so a recycled row does not keep another app's icon.
			int id = context.getResources().getIdentifier(image, "raw",
					getClass().getPackage().getName());
			
			if (id != 0) {
				Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
						id);
				holder.imageView.setImageBitmap(bm);
			} else
				holder.imageView.setImageDrawable(null);
			holder.descriptionView.setText(item.description);
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView nameView;
			TextView descriptionView;
		}
	}

	class AppInfo {
		String name;
		String description;
		String image;
		String url;

		public AppInfo(String name, String description, String image, String url) {
			super();
			this.name = name;
			this.description = description;
			this.image = image;
			this.url = url;
		}

	}

	

	public void onClick(View v) {
		isSound = Utils.getSoundValue(this, "key_sound");
		Utils.playButtonSound(this, isSound);
		// The sound plays before the id is checked, so a click on any view registered here plays
		// it.
		switch (v.getId()) {
		case R.id.closeButton:
		{
			// The timestamp is written before finishing, the same as the back-key path in
			// onKeyDown.
			Utils.putLong(this, "key_time_start", System.currentTimeMillis());
			finish();
		}
			break;

		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true; every other key goes to the superclass.
		boolean result=true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Utils.putLong(this, "key_time_start", System.currentTimeMillis());
			finish();
			
			
			
		} else result =super.onKeyDown(keyCode, event);
		
		return result;
		
	}
}
