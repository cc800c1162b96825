/*
 * Builds three cascading spinners over region data held in static fields. The constructor loads
 * the data once, fills the province spinner and seeds the lower two for the first province.
 * Picking a province refills the cities and resets the districts to the first city. Picking a city
 * refills the districts, and every pick then calls report. The getters read the spinners' current
 * positions against the lists last shown.
 */
package activity.sxb.com.shangxuebao.com.sl.shangxuebao.address.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Province, city and district pickers side by side. The regions come from the bundled
 * assets/region.txt: one "code name" line each, where a code ending in 0000 is a province, one
 * ending in 00 a city of the province with the same first two digits, any other a district of
 * the city with the same first four digits. Each choice reports selected(true) to the listener.
 */
public class CityPicker extends LinearLayout {

	public interface OnSelectingListener {
		void selected(boolean selected);
	}

	/** Provinces in file order; cities keyed by province code; districts keyed by city code. */
	public static List<Cityinfo> province_list;
	public static Map<String, List<Cityinfo>> city_map;
	public static Map<String, List<Cityinfo>> couny_map;

	private final Spinner provincePicker;
	private final Spinner cityPicker;
	private final Spinner counyPicker;
	/**
	 * The lists last put into the city and district spinners; city() and couny() index into them
	 * by position.
	 */
	private List<Cityinfo> cities;
	private List<Cityinfo> counies;
	private OnSelectingListener onSelectingListener;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		loadRegions(context);
		provincePicker = addPicker(context);
		cityPicker = addPicker(context);
		counyPicker = addPicker(context);
		provincePicker.setAdapter(namesAdapter(context, province_list));
		// Fills the city and district spinners for the first province before any listener is
		// attached.
		showCities(0);
		provincePicker.setOnItemSelectedListener(new Listener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showCities(position);
				report();
			}
		});
		cityPicker.setOnItemSelectedListener(new Listener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showCounies(position);
				report();
			}
		});
		counyPicker.setOnItemSelectedListener(new Listener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				report();
			}
		});
	}

	/**
	 * Reads assets/region.txt once into province_list, city_map and couny_map.
	 */
	public static void loadRegions(Context context) {
		// Later calls reuse the static data. province_list is assigned last, so once it is
		// non-null all three structures are ready.
		if (province_list != null) {
			return;
		}
		List<Cityinfo> provinces = new ArrayList<Cityinfo>();
		Map<String, List<Cityinfo>> cityMap = new HashMap<String, List<Cityinfo>>();
		Map<String, List<Cityinfo>> counyMap = new HashMap<String, List<Cityinfo>>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("region.txt"), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// The code is the text before the first space and the name is everything after
					// it; with no space, indexOf gives -1 and substring throws.
					int space = line.indexOf(' ');
					Cityinfo info = new Cityinfo(line.substring(0, space), line.substring(space + 1));
					String code = info.getId();
					// Example: 110000 is a province, 110100 goes into city_map under 110000, and
					// 110101 goes into couny_map under 110100.
					if (code.endsWith("0000")) {
						provinces.add(info);
					} else if (code.endsWith("00")) {
						childrenOf(cityMap, code.substring(0, 2) + "0000").add(info);
					} else {
						childrenOf(counyMap, code.substring(0, 4) + "00").add(info);
					}
				}
			} finally {
				// Closing in finally releases the asset even when a line fails to parse.
				reader.close();
			}
		} catch (IOException e) {
			// An unreadable asset becomes an unchecked exception, so building the view fails
			// instead of showing empty pickers.
			throw new IllegalStateException("region.txt cannot be read", e);
		}
		city_map = cityMap;
		couny_map = counyMap;
		province_list = provinces;
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public String getPro_string() {
		return province().getCity_name();
	}

	public String getCity_string() {
		return city().getCity_name();
	}

	public String getCouny_string() {
		return couny().getCity_name();
	}

	public String getPro_code_string() {
		return province().getId();
	}

	public String getCity_code_string() {
		return city().getId();
	}

	public String getQu_code_string() {
		return couny().getId();
	}

	private Cityinfo province() {
		// Spinner positions match list indexes because namesAdapter keeps the list order.
		return province_list.get(provincePicker.getSelectedItemPosition());
	}

	private Cityinfo city() {
		return cities.get(cityPicker.getSelectedItemPosition());
	}

	private Cityinfo couny() {
		return counies.get(counyPicker.getSelectedItemPosition());
	}

	private void showCities(int provincePosition) {
		// Cities are looked up by the province's code, which is the key loadRegions filed them
		// under.
		cities = city_map.get(province_list.get(provincePosition).getId());
		cityPicker.setAdapter(namesAdapter(getContext(), cities));
		// A new province always starts at its first city's districts.
		showCounies(0);
	}

	private void showCounies(int cityPosition) {
		counies = couny_map.get(cities.get(cityPosition).getId());
		counyPicker.setAdapter(namesAdapter(getContext(), counies));
	}

	private void report() {
		if (onSelectingListener != null) {
			// Always passes true, so the listener learns only that a choice happened, not which
			// one.
			onSelectingListener.selected(true);
		}
	}

	private Spinner addPicker(Context context) {
		Spinner spinner = new Spinner(context);
		// Zero width with weight 1 splits the row evenly between the three spinners.
		addView(spinner, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return spinner;
	}

	private static ArrayAdapter<String> namesAdapter(Context context, List<Cityinfo> list) {
		List<String> names = new ArrayList<String>();
		for (Cityinfo info : list) {
			names.add(info.getCity_name());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private static List<Cityinfo> childrenOf(Map<String, List<Cityinfo>> map, String parent) {
		List<Cityinfo> list = map.get(parent);
		if (list == null) {
			list = new ArrayList<Cityinfo>();
			map.put(parent, list);
		}
		return list;
	}

	/**
	 * Lets each listener above implement only onItemSelected.
	 */
	private abstract static class Listener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
