/*
 * Lists saved gestures, each paired with the installed app it launches, and deletes one on long
 * press after the user confirms. onCreate binds the list and adapter first, then loads thumbnail
 * dimensions, then builds the items. That order matters because loadGestures draws each gesture
 * bitmap at thumbnailSize and hands it to the adapter. Installed apps are indexed by package name
 * and looked up by each gesture's name. When no gestures exist, the empty-state layout is shown
 * instead of the list.
 */
package com.garlerix.gesture;

import android.app.Dialog;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garlerix.gesture.apps.AppQuery;
import com.garlerix.gesture.common.DebugFlags;
import com.garlerix.gesture.common.DialogHelper;
import com.garlerix.gesture.listitems.AppGestureItem;
import com.garlerix.gesture.listitems.GestureListAdapter;
import com.garlerix.gesture.services.GestureMode;
import com.garlerix.gesture.settings.ServiceUtil;
import com.garlerix.gesture.slide.SwipeBackActivity;
import com.garlerix.gesture.widget.NoDataLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppManagerActivity extends SwipeBackActivity {
    GestureListAdapter adapter;
    int thumbnailInset;
    int thumbnailSize;
    /**
     * Stroke colour used when rendering each gesture thumbnail in loadGestures.
     */
    int strokeColor = Color.GREEN;
    NoDataLayout noDataLayout;
    /**
     * Maps package name to launcher entry and is rebuilt from the app query on every loadGestures
     * call.
     */
    HashMap<String,ResolveInfo> appInfoMap = new HashMap<String, ResolveInfo>();
    ListView listView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gest_app_manager_activity);
        initViews();
        setupToolbar(getString(R.string.use_gesture_setting), null, R.drawable.fx_common_title_back);
        loadDimens();
        loadGestures();
    }
    
    private void loadDimens() {
        // getDimension returns pixels as a float and the cast truncates it, so 59.5 becomes 59.
        thumbnailInset = (int)getResources().getDimension(R.dimen.gesture_thumbnail_inset);
        thumbnailSize = (int)getResources().getDimension(R.dimen.gesture_thumbnail_size);
    }

    private void initViews() {
        noDataLayout = findViewById(R.id.no_data);
        listView = findViewById(R.id.list_id);
        adapter = new GestureListAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final AppGestureItem item = adapter.getItemAt(position);
                DialogHelper.showTextDialog(AppManagerActivity.this.activity, getString(R.string.delete_confirm), 
                        getString(R.string.confirm), getString(R.string.cancel), new DialogHelper.DialogListener() {
                    @Override
                    public void onOk(Dialog dialog) {
                        // The gesture is deleted from the store, and the row is removed from the
                        // adapter whatever the result. The result is only logged.
                        int result = ServiceUtil.deleteGesture(
                                item.gesture);
                        DebugFlags.log("gesture","delete gesture reslut = " + result);
                        adapter.removeItem(item);
                        dialog.dismiss();
                    }
                    
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                // Returning false tells the list the long press was not consumed.
                return false;
            }
        });
    }
    
    private void loadGestures(){
        List<ResolveInfo> allApps = AppQuery.getInstalledApps(activity);
        if(allApps != null){
            // The map is cleared only when the query returns a list. A null result leaves the
            // previous entries in place.
            appInfoMap.clear();
            for(ResolveInfo info : allApps){
                appInfoMap.put(info.activityInfo.applicationInfo.packageName, info);
            }
        }
        
        GestureMode[] gestures = ServiceUtil.getGestures();
        if(gestures != null && gestures.length > 0){
            List<AppGestureItem> datas = new ArrayList<AppGestureItem>();
            for(GestureMode item: gestures){
                // A gesture whose name matches no installed package gets a null ResolveInfo here.
                datas.add(new AppGestureItem(appInfoMap.get(item.name),item));
                Bitmap bitmap = item.gesture.toBitmap(thumbnailSize,thumbnailSize,thumbnailInset,strokeColor);
                // Thumbnails are stored in the adapter keyed by gesture ID, so each item can find
                // its own icon.
                adapter.putIcon(item.gesture.getID(),bitmap);
            }
            adapter.setItems(datas);
        }else{
           // The empty view is only ever made visible here, never hidden again.
           noDataLayout.setVisibility(View.VISIBLE);
        }
    }

}
