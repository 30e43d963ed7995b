/*
 * Shows one local-service channel on its own screen. It reads the Channel passed under the extra
 * "bendichannel", puts its item name in the title bar and adds a GCNewsFragment for that channel
 * into the fragment container. The back view calls tobendi to close the screen.
 */
package com.bradetro.rznews;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.bradetro.rznews.bean.Channel;
import com.bradetro.rznews.fragmemt.GCNewsFragment;

/**
 * 本地服务
 */
public class BendifwActivity extends FragmentActivity {
	private TextView bendi_title;
	Channel channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 片段没有无参构造，重建时不恢复旧片段，下面重新添加
		super.onCreate(null);
		setContentView(R.layout.activity_bendifw);
		// The extra must be present, because channel is used on the next lines with no null check.
		channel=(Channel) getIntent().getSerializableExtra("bendichannel");
		bendi_title = (TextView)findViewById(R.id.bendi_title);
		bendi_title.setText(channel.getItemname());
		
		GCNewsFragment gcNewsFragment=new GCNewsFragment(channel);
		FragmentManager manager = getSupportFragmentManager();
		
		FragmentTransaction beginTransaction = manager.beginTransaction();
		beginTransaction.add(R.id.bendifragment_contaner, gcNewsFragment);
		beginTransaction.commit();
		
	}
	
	public void tobendi(View view){
		finish();
	}

}
