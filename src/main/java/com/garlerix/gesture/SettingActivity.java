/*
 * Settings screen for the floating view: start on boot, a float color picked from a popup list,
 * and a one-character float text. Start on boot is written only to PrefsManager, while the color
 * and the text are written both there and through ServiceUtil.saveSetting. onCreate builds the
 * color list before the popup, because the popup wraps the dropdown view that initColorList
 * inflates.
 */
package com.garlerix.gesture;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garlerix.gesture.common.DialogHelper;
import com.garlerix.gesture.common.DialogHelper.DialogListener;
import com.garlerix.gesture.common.PrefsManager;
import com.garlerix.gesture.listitems.LabelItem;
import com.garlerix.gesture.listitems.TextItemAdapter;
import com.garlerix.gesture.settings.ServiceUtil;
import com.garlerix.gesture.slide.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends SwipeBackActivity {
	CheckBox startOnBootBox;
	TextView colorValueView;
	List<LabelItem> colorItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setupToolbar(getString(R.string.setting), null, R.drawable.fx_common_title_back);

		startOnBootBox = findViewById(R.id.start_on_boot);
		// The default "1" means start on boot stays on until the user clears it.
		startOnBootBox.setChecked(PrefsManager.getInstance(activity).getString("start_on_boot", "1").equals("1"));
		startOnBootBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int value = isChecked ? 1 : 0;
				PrefsManager.getInstance(activity).putString("start_on_boot", String.valueOf(value));
			}

		});

		colorValueView = findViewById(R.id.color_value);
		findViewById(R.id.color_select).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// colorPopup is created later in onCreate, but this handler runs only on a click,
				// which comes after initColorPopup.
				colorPopup.showAsDropDown(v, 0, 0);

			}
		});
		initColorList();
		initColorPopup();

		findViewById(R.id.set_float_text).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View content = LayoutInflater.from(activity).inflate(R.layout.input_dialog, null);
				final EditText edit = content.findViewById(R.id.edit);
				edit.setHint(R.string.only_one);
				DialogHelper.showCustomDialog(activity, content, getString(R.string.confirm), getString(R.string.cancel), new DialogListener() {

					@Override
					public void onOk(Dialog dialog) {
						String txt = edit.getText().toString();
						// Only empty text or exactly one character is accepted. For example, "ab"
						// shows the toast and returns early, leaving the dialog open for another
						// try, while "" is saved.
						if (!TextUtils.isEmpty(txt) && txt.length() > 1) {
							Toast.makeText(activity, R.string.only_one, Toast.LENGTH_SHORT).show();
							return;
						}
						PrefsManager.getInstance(activity).putString("float_word", txt);
						ServiceUtil.saveSetting("float_word", txt);
						Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}

					@Override
					public void onCancel(Dialog dialog) {
						dialog.dismiss();
					}
				});
				// Focus is requested after showCustomDialog returns, so the field is ready for
				// typing.
				edit.requestFocus();
			}
		});

	}

	/**
	 * color_text and color_text_value are parallel arrays indexed together: entry i pairs the
	 * label colorStrings[i] with the color string values[i]. The click handler later reads these
	 * back as key and label.
	 */
	private void initColorList() {
		dropdownView = LayoutInflater.from(activity).inflate(R.layout.fx_classify_dropdown_layout, null);
		colorListView = dropdownView.findViewById(R.id.fx_classify_dropdown_listview);

		String[] colorStrings = getResources().getStringArray(R.array.color_text);
		String[] values = getResources().getStringArray(R.array.color_text_value);
		colorItems = new ArrayList<LabelItem>(colorStrings.length);
		// If no stored color matches, the first entry stays selected and the value view keeps the
		// text from its layout.
		int select = 0;
		String settledColor = PrefsManager.getInstance(activity).getString("float_color", "");
		for (int i = 0; i < colorStrings.length; i++) {
			colorItems.add(new LabelItem(values[i], colorStrings[i]));
			if (settledColor.equals(values[i])) {
				select = i;
				// The stored value must be a string Color.parseColor accepts; the same value is
				// parsed again when an item is clicked.
				colorValueView.setTextColor(Color.parseColor(values[i]));
				colorValueView.setText(colorStrings[i]);
			}

		}
		colorAdapter = new TextItemAdapter(this, colorItems);
		colorAdapter.setSelected(select);
		colorListView.setAdapter(colorAdapter);
		colorListView.setOnItemClickListener(colorItemClickListener);

	}

	/**
	 * This listener is a field initializer, so it already exists when initColorList attaches it
	 * during onCreate.
	 */
	private AdapterView.OnItemClickListener colorItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position indexes colorItems directly, because the adapter was built from
			// that list.
			String color = colorItems.get(position).key;
			PrefsManager.getInstance(activity).putString("float_color", color);
			ServiceUtil.saveSetting("float_color", color);
			colorValueView.setTextColor(Color.parseColor(color));
			colorValueView.setText(colorItems.get(position).label);
			colorAdapter.setSelected(position);
			colorPopup.dismiss();
		}
	};
	private PopupWindow colorPopup;
	private ListView colorListView;
	private TextItemAdapter colorAdapter;
	private View dropdownView;

	/**
	 * This needs the dropdownView that initColorList inflates, so it must run after that method.
	 */
	private void initColorPopup() {
		int w = getResources().getDimensionPixelSize(R.dimen.setting_color_select_width);
		colorPopup = new PopupWindow(dropdownView, w, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable and focusable lets a touch outside
		// the popup, or the back key, dismiss it.
		colorPopup.setBackgroundDrawable(new BitmapDrawable());
		colorPopup.setOutsideTouchable(true);
		colorPopup.setFocusable(true);
	}
}
