/*
 * Lists saved news from the database helper's collector cursor and lets the user open or remove an
 * entry. Tapping a row shows a dialog whose buttons act on the row at the tapped position. look
 * reads the file named by the row's url column, parses the first "contents" item into a News and
 * opens NewsActivity. del removes the entry by url and reloads the list. The cursor field is
 * shared by the adapter and both buttons, and refreshData closes and replaces it, so the handlers
 * read whichever cursor is current when they run.
 */
package com.bradetro.rznews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bradetro.rznews.bean.News;
import com.bradetro.rznews.utils.DBUtils;
import com.bradetro.rznews.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectActivity extends Activity{
	TextView text;
	ListView list;
	DBUtils dbUtils;
	/**
	 * Holds the dialog last shown, so the button handlers can dismiss it through this field even
	 * where a parameter named dialog hides it.
	 */
	AlertDialog dialog=null;
	SimpleCursorAdapter adapter;
	Cursor cursor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.collect_layout);
		text=(TextView) findViewById(R.id.text);
		list=(ListView) findViewById(R.id.collectlist);
		dbUtils=new DBUtils(getApplicationContext());
		
		list.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,final int position,
					long id) {
				LayoutInflater inflater = getLayoutInflater();
				View layout=inflater.inflate(R.layout.do_collect_layout, null);
				Button look=(Button) layout.findViewById(R.id.look);
				Button del=(Button) layout.findViewById(R.id.del);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(CollectActivity.this);
				// Cancel dismisses the dialog and reloads the list, then closes the whole
				// activity, not just the dialog.
				builder.setView(layout).setNegativeButton("取消",  new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CollectActivity.this.dialog.dismiss();
						refreshData();
						CollectActivity.this.finish();
					}
				});
				
				dialog=builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				
				look.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// moveToPosition returns false when the row no longer exists, and then the
						// tap does nothing.
						if(cursor.moveToPosition(position)){
							String url=cursor.getString(cursor.getColumnIndex("url"));
							String content=FileUtils.readFile(url);
							try {
								JSONArray param = new JSONObject(content).getJSONArray("contents");
								News news=JSON.parseObject(param.getJSONObject(0).toString(),News.class);
								Intent intent=new Intent();
								// If parsing gives null, NewsActivity is still started, just
								// without a "news" extra.
								if(news!=null){
									Bundle bundle=new Bundle();
									bundle.putSerializable("news", news);
									intent.putExtras(bundle);
								}
								intent.setClass(CollectActivity.this, NewsActivity.class);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				
				del.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if(cursor.moveToPosition(position)){
							String url=cursor.getString(cursor.getColumnIndex("url"));
							dbUtils.delCollect(url);
							Toast.makeText(getApplicationContext(), "已取消收藏!", Toast.LENGTH_LONG).show();
							CollectActivity.this.dialog.dismiss();
							refreshData();
						}
					}
				});
			}
		});
		refreshData();
	}
	
	/**
	 * Replaces the cursor and the list's adapter. moveToNext steps onto the first row; an empty
	 * result also shows the centred empty-folder message.
	 */
	private void refreshData(){
		// The old cursor is closed before the new one is fetched, so each refresh releases the
		// previous query.
		if(cursor!=null)
			cursor.close();
		cursor=dbUtils.showCollector();
		adapter=new SimpleCursorAdapter(this, R.layout.collect_item_layout, cursor,
				new String[]{"name", "time"}, new int[]{R.id.name, R.id.time}, 0);
		list.setAdapter(adapter);
		if(!cursor.moveToNext()){
			text.setGravity(Gravity.CENTER_VERTICAL);
			text.setText("\t\t收藏夹空空如也~~,去收藏吧...");
		}
	}

	public void toback(View v){
		finish();
	}
}
