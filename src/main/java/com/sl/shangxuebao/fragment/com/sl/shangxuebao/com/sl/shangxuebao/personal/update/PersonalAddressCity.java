/*
 * Shows the city list prepared in Myapplication.showListCity and records the city the user taps.
 * The tap sets showListRegion to the entry of couny_map keyed by the city id, sets type to "1",
 * saves province and city names and ids to the "address" preferences, sends a "BundOk" broadcast
 * and finishes.
 */
package com.sl.shangxuebao.fragment.com.sl.shangxuebao.com.sl.shangxuebao.personal.update;

import activity.sxb.com.shangxuebao.Myapplication;
import activity.sxb.com.shangxuebao.R;
import activity.sxb.com.shangxuebao.com.sl.shangxuebao.address.select.Cityinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import tool.BaseActivity;

public class PersonalAddressCity extends BaseActivity {
	private ListView lv_address_city;
	private ImageView iv_return;
	private String cityname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_address_city);
		initView();

		iv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// With no prepared list the ListView stays empty and gets no item listener, so only the
		// back button does anything.
		if (Myapplication.showListCity != null) {
			final AddressCityAdapter addressCityAdapter = new AddressCityAdapter(this, Myapplication.showListCity);
			lv_address_city.setAdapter(addressCityAdapter);
			lv_address_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// The position indexes the same static list the adapter was built on, so both
					// must refer to one list while this screen is open.
					Cityinfo cityinfo = Myapplication.showListCity.get(position);
					cityname = cityinfo.getCity_name();
					String pk = cityinfo.getId();
					Myapplication.showListRegion = Myapplication.couny_map.get(pk);
					finish();
					Myapplication.type = "1";
					SharedPreferences sp = getSharedPreferences("address",Context.MODE_APPEND);
					Editor edt = sp.edit();
					// Province name and id come from the shared statics, so they must already hold
					// the province that this city list belongs to.
					edt.putString("pre", Myapplication.pre_name);
					edt.putString("city", cityname);
					edt.putString("pre_id", Myapplication.pre_id);
					edt.putString("city_id", pk);
					edt.commit();

					Intent intent = new Intent();
					intent.setAction("BundOk");
					sendBroadcast(intent);
					
					

					Toast.makeText(PersonalAddressCity.this, "广播发送成功", Toast.LENGTH_SHORT);
					System.out.println("广播发送成功");

				}
			});
		}
	}

	private void initView() {
		lv_address_city = (ListView) findViewById(R.id.lv_address_city);
		iv_return = (ImageView) findViewById(R.id.iv_return);
	}

}
