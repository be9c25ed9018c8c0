/*
 * Holds one process-wide SQLite connection in static fields and runs every query the game needs
 * through it. initDB must run before any other method; closeDB releases the connection so that a
 * later initDB reopens it. Word and category data come from the "words" table, which also stores
 * each subcategory's best time. Separate inserts go into the "wordlist" and "game_time" tables.
 * Every method catches its own exceptions, prints them and returns a fallback: false, -1, 0, an
 * empty list, a partial list or null.
 */
package com.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.items.Category;
import com.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DatabaseAccessor {

	/**
	 * Static and shared by every caller; a null helper means the database is not open. rdb and wdb
	 * are the read and write handles taken from it.
	 */
	public static DataBaseHelper myDbHelper=null;
	public static SQLiteDatabase rdb=null;
	public static SQLiteDatabase wdb=null;
	
	
	public final static synchronized void initDB(Context context) throws Exception  {
	
		// The null check inside a synchronized method makes repeated calls harmless, so each
		// activity can call initDB in onCreate.
		if (myDbHelper==null)
		{
			myDbHelper = new DataBaseHelper(context); 
			myDbHelper.openDataBase();
			rdb=myDbHelper.getReadableDatabase();
			wdb=myDbHelper.getWritableDatabase();
		}
	}


	public final static synchronized void closeDB() {
		if (myDbHelper!=null)
		{
			myDbHelper.close();
			rdb.close();
			wdb.close();
			
			// Resetting all three fields to null lets the null check in initDB open a fresh
			// connection later.
			myDbHelper=null;
			rdb=null;
			wdb=null;
		}
	}
		
	
	
	
	
	public final static boolean isTableExists(String tableName ) {
		boolean isExist=false;
		try
		{
		    // COUNT(*) always yields exactly one row, so the loop runs once and a count above 0
		    // means the table exists. Any exception, including one raised when initDB has not run,
		    // leaves the result false.
		    String qry="SELECT COUNT(*) FROM sqlite_master WHERE (type='table') AND (name=?)ORDER BY name;";
		    Cursor cursor=rdb.rawQuery(qry, new String[]{tableName});
		    while(cursor.moveToNext())
		    {
		    	if (Integer.parseInt(cursor.getString(0))>0 )
		    	isExist=true;
		    	
		    }
		    cursor.close();
		}catch (Exception e){e.printStackTrace();}
		
		return isExist;
	    
	    
	}
	
	
	
	public final static void createGameTimeTable() {
		try
		{
			String tblName="game_time";
			if (!isTableExists(tblName))
			{
				// Along with the isTableExists check, "if not exists" keeps a second call from
				// failing.
				String sql="create table"
						+ " if not exists "+tblName+" (id INTEGER primary key autoincrement,subcategory TEXT NOT NULL,time INTEGER )";
				wdb.execSQL(sql);
			}
			
			
			
		}catch (Exception e) { e.printStackTrace(); }
	}
	
	
	
	public static boolean addEntry(int num, String category, String subcategory,String word,String image) {
		boolean isInsertOk=true;
		try	
        {
			String tableName="wordlist";
			 
			 ContentValues values = new ContentValues();
			 
			 values.put("num", num);
			 values.put("category", category);
			 values.put("subcategory",subcategory);
			 values.put("word",word);
			 values.put("image", image);
			    
			    
			 // insertOrThrow raises on a constraint violation, and the catch turns that into a
			 // false return.
			 wdb.insertOrThrow(tableName, null, values);
       }catch (Exception e) { e.printStackTrace();
       	isInsertOk=false;
       }
		
		return isInsertOk;
	}
	
		

	public static boolean insertTime(String subcategory, int time) {
		boolean isInsertOk=true;
		try	
        {
			String tableName="game_time";
			 
			 ContentValues values = new ContentValues();
			 
			 values.put("subcategory", subcategory);
			 values.put("time",time);
			    
			    
			 wdb.insertOrThrow(tableName, null, values);
       }catch (Exception e) { e.printStackTrace();
       	isInsertOk=false;
       }
		
		return isInsertOk;
	}
	
	
	public static boolean addTime(String subcategory, int time) {
		// Delegates unchanged to insertTime, so both names write a row to game_time.
		return insertTime(subcategory, time);
	}
	
	
	
	public static List<Category> getCategory(int pack_category) {
		List<Category> list =null;
		
		String[] selections=null;
		try
		{
			String qry ;
		    // A pack_category of -1 lifts the pack filter. Any other value is pasted into the SQL
		    // as a number. Rows of the 'Quest Pack' category are always left out.
		    if (pack_category!=-1) {
		    	// Grouping by category counts distinct subcategories as the puzzle count. color
		    	// and image are bare columns, so SQLite takes them from one row of each group.
		    	qry="Select category,color,image,COUNT(distinct subcategory) as numOfPuzzle from words where pack_category="+pack_category+" and category!='Quest Pack' group by category";
			}
		    else {
		    	qry="Select category,color,image,COUNT(distinct subcategory) as numOfPuzzle from words where category!='Quest Pack' group by category";
			}
			
			
		    Cursor cursor=wdb.rawQuery(qry, selections);
		    // The list is created only after the query succeeds, so a failed query returns null. A
		    // failure while reading rows returns the items read so far.
		    list=new ArrayList<Category>();
		    while(cursor.moveToNext())
		    {
		    	Category item =new Category();
		    	item.setCategory(cursor.getString(0));
		    	item.setColor(cursor.getString(1));
		    	item.setImage(cursor.getString(2));
		    	item.setNumOfPuzzle(Integer.parseInt(cursor.getString(3)));		    	
		    	
		    	list.add(item);
		    }
		    cursor.close();
		}catch (Exception e){e.printStackTrace();}
		
		
		
		return list;
	}
	
	
	public static List<String[]> getSubCategory(String category) {
		List<String[]> list =null;
		
		String[] selections={category};
		try
		{
			// DISTINCT applies to the (subcategory, time) pair, so a subcategory whose rows hold
			// different times appears once per time. Each entry is {name, time as text}.
			String qry="Select distinct subcategory,time from words where category"
					+ "=?";
			
		    Cursor cursor=wdb.rawQuery(qry, selections);
		    list=new ArrayList<String[]>();
		    while(cursor.moveToNext())
		    {
		    	String[] item ={cursor.getString(0),cursor.getString(1)};
		    	
		    	list.add(item);
		    	
		    }
		    cursor.close();
		}catch (Exception e){e.printStackTrace();}
		
		
		
		return list;
	}
	
	
	/**
	 * Sums Utils.getRating over the stored time of each subcategory in the category.
	 */
	public static float getTotalRating(Activity context, String category) {
		float rating=0 ;
		
		String[] selections={category};
		try
		{
			// Each subcategory contributes the smallest time among its rows, so a sum over n
			// subcategories has n terms.
			String qry="Select MIN(time) from words where category"
					+ "=? group by subcategory";
			
		    Cursor cursor=wdb.rawQuery(qry, selections);
		    
		    while(cursor.moveToNext())
		    {
		    	int time =cursor.getInt(0);
		    	rating +=Utils.getRating(context, time);
		    	
		    }
		    cursor.close();
		}catch (Exception e){e.printStackTrace();}
		
		
		
		return rating;
	}
	
	
	
	
public static List<String> getSubCategoryNames(String category) {
		List<String> list =null;
		
		String[] selections={category};
		try
		{
			// This is the same pair query as getSubCategory, so a name can repeat when its rows
			// hold different times; only the name is kept.
			String qry="Select distinct subcategory,time from words where category"
					+ "=?";
			
		    Cursor cursor=wdb.rawQuery(qry, selections);
		    list=new ArrayList<String>();
		    while(cursor.moveToNext())
		    {
		    	
		    	list.add(cursor.getString(0));
		    	
		    }
		    cursor.close();
		}catch (Exception e){e.printStackTrace();}
		
		
		
		return list;
	}

    

	public static String[] getWordList(Context context,String subcategory) {
		List<String> list =null;
		
		String[] selections=null;
		try
		{
			String qry="Select distinct word from words where subcategory"
					+ "='"+subcategory.replace("'", "''")+"'";
			
		    Cursor cursor=wdb.rawQuery(qry, selections);
		    list=new ArrayList<String>();
		    
		    int count=0;
		    
		    
		    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			int h=displayMetrics.heightPixels;
			Log.i("h", h+"");
		    
		    // fewer words on small screens
		    int ph=19;
		    // The display height is in pixels; for example, 800 gives a limit of 11 and 1280 keeps
		    // 19.
		    if (h<=800) {
				ph=11;
			}
		    
		    while(cursor.moveToNext())
		    {
		    	// Locale.US makes the upper-casing independent of the device locale.
		    	list.add(cursor.getString(0).toUpperCase(Locale.US));
		    	count++;
		    	
		    	// The break comes after adding, so the list holds up to ph+1 words: 12 on heights
		    	// up to 800 and 20 otherwise.
		    	if (count>ph) { 
		    		break;
				}
		    }
		    cursor.close();
		}catch (Exception e){e.printStackTrace();}
		
		
		
		String[] ret_list =list.toArray(new String[list.size()]);
		return ret_list;
	}

	
	
	public static int getMinTime(String subcategory) {
		int minTime=-1 ;
		
		String[] selections={subcategory};
		try
		{
			String qry="SELECT MIN(time) from words where subcategory"
					+ "=?";
			
		    
		    // MIN is an aggregate, so the loop runs at most once. -1 is returned only when the
		    // query throws.
		    Cursor cursor=wdb.rawQuery(qry, selections);
		    while(cursor.moveToNext())
		    {
		    	
		    	minTime=cursor.getInt(0);
		    	
		    }
		    cursor.close();
		}catch (Exception e){e.printStackTrace();}
		
		
		
		return minTime;
	}


	public static boolean updateTime(String subcategory,int time) {
		boolean isUpdated=true;
		try	
        {
			String tableName="words";
			 
			 ContentValues values = new ContentValues();
			 
			 values.put("time",time);
			 // Every row of the subcategory gets the new time. The result is true even when no row
			 // matched, because the update count is ignored.
			 wdb.update(tableName, values, "subcategory"+" = ?", new String[]{subcategory});
       }catch (Exception e) { e.printStackTrace();
       	isUpdated=false;
       }
		
		return isUpdated;
	}


	public static boolean resetTime() {
		boolean isUpdated=false;
		try	
        {
			String tableName="words";
			 
			 ContentValues values = new ContentValues();
			 
			 values.put("time",0);
			 // Null where-clause arguments update every row, which sets all stored times to 0.
			 wdb.update(tableName, values, null, null);
			 isUpdated=true;
       }catch (Exception e) { e.printStackTrace();
       
       }
		
		return isUpdated;
	}


	
	
}
