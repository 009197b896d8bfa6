/*
 * Shows an about screen with the app version, contact and donation text, and handles taps on its
 * entries. The handled actions are a forced update check through the Umeng update agent, opening a
 * remotely configured about page in WebActivity, and opening this app's store listing. bindViews
 * looks views up in the layout, so it must run after setContentView.
 */
package com.garlerix.gesture;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.garlerix.gesture.common.SystemUtils;
import com.garlerix.gesture.slide.SwipeBackActivity;

import java.util.List;

public class AboutActivity extends SwipeBackActivity implements View.OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setupToolbar(getString(R.string.about), null, R.drawable.fx_common_title_back);
		bindViews();
	}
	
	private void bindViews(){
		TextView tx=findViewById(R.id.version);
		tx.setText(SystemUtils.getVersionName(activity));
		findViewById(R.id.check_update).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.aboutapp).setOnClickListener(this);
		findViewById(R.id.denote).setOnClickListener(this);
		findViewById(R.id.good_comment).setOnClickListener(this);
		TextView feedEmail = findViewById(R.id.feed_email);
		feedEmail.setText("Email:developer@mail.example");
		TextView aliAccount = findViewById(R.id.denote_account);
		aliAccount.setText(getString(R.string.ali_account)+"donate@mail.example"); 
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.check_update) {
			UmengUpdateAgent.forceUpdate(activity);
		}else if(v.getId() == R.id.feedback){
		}else if(v.getId() == R.id.aboutapp){
			// The page address comes from Umeng online config parameters under "about_app_url".
			// When that value is null or empty, nothing opens.
			String url = MobclickAgent.getConfigParams(activity, "about_app_url");
			if (!TextUtils.isEmpty(url)) {
				// The extra key is spelled "key_ulr", and the receiving activity has to read the
				// same string.
				startActivity(new Intent(activity, WebActivity.class).putExtra(
						"key_ulr", url));
			}
		}else if(v.getId() == R.id.denote){
			
		}else if(v.getId() == R.id.good_comment){
			openMarket();
		}
	}
	public void openMarket(){
    	try {
			// Builds a market URI that points at this package's own store page.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			PackageManager pm = getPackageManager();
				// Checks that some installed activity can handle the market URI before starting
				// it. With no match, a toast is shown instead.
				List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (list != null && list.size() > 0) {
					// FLAG_ACTIVITY_NEW_TASK launches the store in its own task rather than on top
					// of this screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    	startActivity(intent);
				}
				else {
					Toast.makeText(getApplicationContext(),R.string.no_app_market_installed, Toast.LENGTH_SHORT).show();
				}
		} catch(ActivityNotFoundException e) {
			
		}
    }
}
