/*
 * Fills up to three Android Spinners in a root view with a province, city and district hierarchy
 * loaded through CityDao, and returns the chosen names as one comma-joined string. initSpinners
 * must run before getSelectedText, because it finds the spinners and creates the adapters. Each
 * level's list holds the children of the entry selected one level up, loaded through loadSubItems.
 * The level field decides how many spinners are visible and how many names getSelectedText joins.
 * When an extra entry is configured, it is put first in every list, including each reloaded one.
 */
package com.prinovik.activity.view.picker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.talverex.dao.gen.City;
import com.galnebex.talverex.R;
import com.prinovik.database.CityDao;

import java.util.List;

public class SpinnerCityPicker {

    private View rootView;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner districtSpinner;

    // Optional entry inserted at the top of every list
    private boolean hasExtraItem = false;
    /**
     * Id and name given to the extra entry; they are read only when hasExtraItem is true, which
     * only the four-argument constructor sets.
     */
    private int extraId;
    private String extraName;

    /**
     * Levels accepted by the constructors; any other value leaves spinner visibility unchanged and
     * makes getSelectedText return an empty string.
     */
    public static final int PROVINCE_LEVEL = 1;
    public static final int CITY_LEVEL = 2;
    public static final int DISTRICT_LEVEL = 3;

    private int level;

    /**
     * Created in initSpinners; the city and district adapters are replaced when a higher level
     * changes, and the listeners and getSelectedText read the current one through these fields.
     */
    private ArrayAdapter<City> provinceAdapter;
    private ArrayAdapter<City> cityAdapter;
    private ArrayAdapter<City> districtAdapter;

    public int textSize;

    /**
     * Defaults to CITY_LEVEL with no extra entry.
     */
    public SpinnerCityPicker(View rootView) {
        super();
        this.rootView = rootView;
        this.level = CITY_LEVEL;
        setRootView(rootView);
    }

    public SpinnerCityPicker(View rootView, int level) {
        super();
        this.rootView = rootView;
        this.level = level;
        setRootView(rootView);
    }

    public SpinnerCityPicker(View rootView, int level, int extraId, String extraName) {
        super();
        this.rootView = rootView;
        this.level = level;
        this.extraId = extraId;
        this.extraName = extraName;
        this.hasExtraItem = true;
        setRootView(rootView);
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Returns the index of the first entry whose id equals compareId by numeric value, or 0 when
     * none matches. An unknown id therefore selects the first entry, which is the extra entry when
     * one is configured.
     */
    private int findPosition(List<City> list, int compareId) {
        int counter = 0;
        for (City city : list) {
            if(city.getId() == compareId)
                return counter;
            counter ++;
        }
        return 0;
    }

    /**
     * Loads the children of t by its id and, when configured, prepends the extra entry to the
     * returned list in place; selecting the extra entry itself loads the children of extraId.
     */
    List<City> loadSubItems(City t) {
        List<City> subList = (CityDao.getInstance(rootView.getContext())).loadChildren(((City) t).getId().intValue());
        if(hasExtraItem) {
            City city = new City();
            city.setId(Long.valueOf(extraId));
            city.setName(extraName);
            subList.add(0, city);
        }
        return subList;
    }

    /**
     * Builds the lists top-down, because each level's list depends on the entry selected above it.
     * For example, an unknown provinceId selects position 0, so cities are the children of the
     * first province. Relies on every loaded list being non-empty, since get(pos) is called on it.
     */
    public void initSpinners(int provinceId, int cityId, int districtId) {
        List<City> provinces = (CityDao.getInstance(rootView.getContext())).loadProvinces();
        if(hasExtraItem) {
            City city = new City();
            city.setId(Long.valueOf(extraId));
            city.setName(extraName);
            provinces.add(0, city);
        }

        provinceAdapter = new ArrayAdapter<City>(rootView.getContext(), android.R.layout.simple_list_item_1, provinces);

        provinceSpinner = (Spinner) rootView.findViewById(R.id.sp_city_picker_province);

        provinceSpinner.setAdapter(provinceAdapter);

        int provincePos = findPosition(provinces, provinceId);
        provinceSpinner.setSelection(provincePos);

        List<City> cities = loadSubItems(provinces.get(provincePos));

        cityAdapter = new ArrayAdapter<City>(rootView.getContext(),
                android.R.layout.simple_list_item_1, cities);

        citySpinner = (Spinner) rootView.findViewById(R.id.sp_city_picker_city);

        citySpinner.setAdapter(cityAdapter);

        int cityPos = findPosition(cities, cityId);
        citySpinner.setSelection(cityPos);

        List<City> distincts = loadSubItems(cities.get(cityPos));

        districtAdapter = new ArrayAdapter<City>(rootView.getContext(),
                android.R.layout.simple_list_item_1, distincts);

        districtSpinner = (Spinner) rootView.findViewById(R.id.sp_city_picker_districts);

        districtSpinner.setAdapter(districtAdapter);

        int distinctPos = findPosition(distincts, districtId);
        districtSpinner.setSelection(distinctPos);

        // Only visibility depends on level; all three lists are loaded at every level, so all
        // three spinner ids must exist in the layout even at PROVINCE_LEVEL.
        switch (this.level) {
            case PROVINCE_LEVEL :
                provinceSpinner.setVisibility(View.VISIBLE);
                citySpinner.setVisibility(View.GONE);
                districtSpinner.setVisibility(View.GONE);
                break;
            case CITY_LEVEL :
                provinceSpinner.setVisibility(View.VISIBLE);
                citySpinner.setVisibility(View.VISIBLE);
                districtSpinner.setVisibility(View.GONE);
                break;
            case DISTRICT_LEVEL :
                provinceSpinner.setVisibility(View.VISIBLE);
                citySpinner.setVisibility(View.VISIBLE);
                districtSpinner.setVisibility(View.VISIBLE);
                break;
        }

        // Listeners are attached only after the initial selections, but the spinner can still
        // report its first selection later; that report names the item already shown and is
        // ignored, so the chosen positions are kept.
        AdapterView.OnItemSelectedListener provinceListener = new AdapterView.OnItemSelectedListener() {

            // Read when the listener is built, after setSelection, so it holds the province first
            // shown.
            private City shownProvince = provinceAdapter.getItem(provinceSpinner.getSelectedItemPosition());

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
                                       long arg3) {
                City province = provinceAdapter.getItem(pos);
                // Reference comparison; it relies on the adapter returning the same City objects
                // it was built from.
                if (province == shownProvince)
                    return;
                shownProvince = province;
                List<City> cities = loadSubItems(province);
                // Only the city list is replaced here; the district list is reloaded by
                // cityListener when the city spinner reports a selection from the new adapter.
                cityAdapter = new ArrayAdapter<City>(rootView.getContext(),
                        android.R.layout.simple_list_item_1, cities);
                citySpinner.setAdapter(cityAdapter);
            }
        };

        AdapterView.OnItemSelectedListener cityListener = new AdapterView.OnItemSelectedListener() {

            private City shownCity = cityAdapter.getItem(citySpinner.getSelectedItemPosition());

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
                                       long arg3) {
                // Reads the cityAdapter field rather than a captured adapter, so after a province
                // change it looks positions up in the replacement list.
                City city = cityAdapter.getItem(pos);
                if (city == shownCity)
                    return;
                shownCity = city;
                List<City> distincts = loadSubItems(city);
                districtAdapter = new ArrayAdapter<City>(rootView.getContext(),
                        android.R.layout.simple_list_item_1, distincts);
                districtSpinner.setAdapter(districtAdapter);
            }
        };

        provinceSpinner.setOnItemSelectedListener(provinceListener);
        citySpinner.setOnItemSelectedListener(cityListener);
    }

    /**
     * Joins each visible level's selected entry with commas, using each entry's toString(), so
     * DISTRICT_LEVEL gives "A,B,C" for names A, B and C. It needs initSpinners to have created the
     * adapters first.
     */
    public String getSelectedText() {
        StringBuffer sb = new StringBuffer();
        switch (this.level) {
            case PROVINCE_LEVEL :
                sb.append(provinceAdapter.getItem(
                        provinceSpinner.getSelectedItemPosition()).toString());
                break;
            case CITY_LEVEL :
                sb.append(provinceAdapter.getItem(
                        provinceSpinner.getSelectedItemPosition()).toString());
                sb.append(",");
                sb.append(cityAdapter.getItem(
                        citySpinner.getSelectedItemPosition()).toString());
                break;
            case DISTRICT_LEVEL :
                sb.append(provinceAdapter.getItem(
                        provinceSpinner.getSelectedItemPosition()).toString());
                sb.append(",");
                sb.append(cityAdapter.getItem(
                        citySpinner.getSelectedItemPosition()).toString());
                sb.append(",");
                sb.append(districtAdapter.getItem(
                        districtSpinner.getSelectedItemPosition()).toString());
                break;
        }
        return sb.toString();
    }
}
