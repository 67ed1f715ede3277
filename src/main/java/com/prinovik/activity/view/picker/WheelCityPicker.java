/*
 * Shows a province, city and district hierarchy loaded through CityDao on up to three WheelView
 * wheels inside a root view. initWheels loads each level with loadSubItems, positions each wheel
 * on the given ids and attaches change listeners that reload the lower levels. A province change
 * resets both the city and district wheels, while a city change reloads only the districts.
 * textSize must be set before initWheels, which scales it into the wheels' text size as its last
 * step. Selections are read back as City objects or as one comma-joined string.
 */
package com.prinovik.activity.view.picker;

import android.view.View;

import com.talverex.dao.gen.City;
import com.galnebex.talverex.R;
import com.prinovik.database.CityDao;

import java.util.List;

import org.ellaria.view.time.ArrayWheelAdapter;
import org.ellaria.view.time.OnWheelChangedListener;
import org.ellaria.view.time.WheelView;

public class WheelCityPicker {

    private View rootView;
    private WheelView wheelProvince;
    private WheelView wheelCity;
    private WheelView wheelDistrict;

    /**
     * Extra entry put first in every list; only the four-argument constructor turns it on.
     */
    private boolean hasExtraItem = false;
    private int extraId;
    private String extraName;

    /**
     * Levels accepted by the constructors; any other value leaves visibility and text size
     * untouched and makes getSelectedText return an empty string.
     */
    public static final int PROVINCE_LEVEL = 1;
    public static final int CITY_LEVEL = 2;
    public static final int DISTRICT_LEVEL = 3;

    private int level;

    /**
     * Built from Object arrays of the City lists, so items are cast back to City when read.
     * Listeners replace the city and district adapters on reload.
     */
    private ArrayWheelAdapter<Object> provinceAdapter;
    private ArrayWheelAdapter<Object> cityAdapter;
    private ArrayWheelAdapter<Object> districtAdapter;

    public int textSize;

    /**
     * Defaults to CITY_LEVEL with no extra entry.
     */
    public WheelCityPicker(View rootView) {
        super();
        this.rootView = rootView;
        this.level = CITY_LEVEL;
        setRootView(rootView);
    }

    public WheelCityPicker(View rootView, int level) {
        super();
        this.rootView = rootView;
        this.level = level;
        setRootView(rootView);
    }

    public WheelCityPicker(View rootView, int level, int extraId, String extraName) {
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
     * Index of the first entry whose id matches by numeric value, or 0 when none does, which
     * selects the extra entry when one is configured.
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
     * Children of t by its id, with the extra entry prepended in place when configured.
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
     * Loads and positions the levels top-down, since each list holds the children of the entry
     * chosen above it. Relies on every list being non-empty, because get(pos) is called on it.
     */
    public void initWheels(int provinceId, int cityId, int districtId) {
        List<City> provinces = (CityDao.getInstance(rootView.getContext())).loadProvinces();
        if(hasExtraItem) {
            City city = new City();
            city.setId(Long.valueOf(extraId));
            city.setName(extraName);
            provinces.add(0, city);
        }

        provinceAdapter = new ArrayWheelAdapter<Object>(provinces.toArray());

        wheelProvince = (WheelView) rootView.findViewById(R.id.city_picker_province);

        wheelProvince.setAdapter(provinceAdapter);
        wheelProvince.setCyclic(true);
        int provincePos = findPosition(provinces, provinceId);
        wheelProvince.setCurrentItem(provincePos);

        List<City> cities = loadSubItems(provinces.get(provincePos));

        cityAdapter = new ArrayWheelAdapter<Object>(cities.toArray());

        wheelCity = (WheelView) rootView.findViewById(R.id.city_picker_city);

        wheelCity.setAdapter(cityAdapter);
        wheelCity.setCyclic(true);
        int cityPos = findPosition(cities, cityId);
        wheelCity.setCurrentItem(cityPos);

        List<City> distincts = loadSubItems(cities.get(cityPos));

        districtAdapter = new ArrayWheelAdapter<Object>(distincts.toArray());

        wheelDistrict = (WheelView) rootView.findViewById(R.id.city_picker_districts);

        wheelDistrict.setAdapter(districtAdapter);
        wheelDistrict.setCyclic(true);
        int distinctPos = findPosition(distincts, districtId);
        wheelDistrict.setCurrentItem(distinctPos);

        switch (this.level) {
            case PROVINCE_LEVEL :
                wheelProvince.setVisibility(View.VISIBLE);
                wheelCity.setVisibility(View.GONE);
                wheelDistrict.setVisibility(View.GONE);
                break;
            case CITY_LEVEL :
                wheelProvince.setVisibility(View.VISIBLE);
                wheelCity.setVisibility(View.VISIBLE);
                wheelDistrict.setVisibility(View.GONE);
                break;
            case DISTRICT_LEVEL :
                wheelProvince.setVisibility(View.VISIBLE);
                wheelCity.setVisibility(View.VISIBLE);
                wheelDistrict.setVisibility(View.VISIBLE);
                break;
        }

        OnWheelChangedListener provinceListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Skips notifications that leave the wheel on the same index.
                if(oldValue != newValue) {
                    City province = (City) provinceAdapter.getItem(newValue);
                    List<City> cities = loadSubItems(province);

                    // A new city adapter also resets the city wheel to its first entry and reloads
                    // the district wheel with that city's children.
                    cityAdapter = new ArrayWheelAdapter<Object>(cities.toArray());

                    wheelCity.setAdapter(cityAdapter);
                    wheelCity.setCurrentItem(0);
                    List<City> districts = loadSubItems(cities.get(0));
                    districtAdapter = new ArrayWheelAdapter<Object>(districts.toArray());
                    wheelDistrict.setAdapter(districtAdapter);
                    wheelDistrict.setCurrentItem(0);
                }
            }
        };

        OnWheelChangedListener cityListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if(oldValue != newValue) {
                    // Only the district wheel is reloaded; the city wheel keeps its adapter and
                    // index.
                    City city = (City) cityAdapter.getItem(newValue);
                    List<City> districts = loadSubItems(city);
                    districtAdapter = new ArrayWheelAdapter<Object>(districts.toArray());
                    wheelDistrict.setAdapter(districtAdapter);
                }
            }
        };

        // Registered after the initial setCurrentItem calls, so positioning the wheels on the
        // given ids triggers no reload.
        wheelProvince.addChangingListener(provinceListener);
        wheelCity.addChangingListener(cityListener);

        // Integer division runs first: textSize 720 gives 720 / 100 = 7, times 4 = 28 at
        // CITY_LEVEL, and any textSize below 100 gives 0. More visible wheels get a smaller
        // factor.
        switch (this.level) {
            case PROVINCE_LEVEL :
                wheelProvince.textSize = textSize / 100 * 5;
                break;
            case CITY_LEVEL :
                wheelProvince.textSize = textSize / 100 * 4;
                wheelCity.textSize = textSize / 100 * 4;
                break;
            case DISTRICT_LEVEL :
                wheelProvince.textSize = textSize / 100 * 3;
                wheelCity.textSize = textSize / 100 * 3;
                wheelDistrict.textSize = textSize / 100 * 3;
                break;
        }
    }

    /**
     * Reads the current index against the current adapter field, which the listeners replace on
     * reload.
     */
    public City getSelectedProvince() {
        return (City) provinceAdapter.getItem(wheelProvince.getCurrentItem());
    }

    public City getSelectedCity() {
        return (City) cityAdapter.getItem(wheelCity.getCurrentItem());
    }

    /**
     * Joins each visible level's current entry with commas, using its toString(), so
     * DISTRICT_LEVEL gives "A,B,C" for names A, B and C.
     */
    public String getSelectedText() {
        StringBuffer sb = new StringBuffer();
        switch (this.level) {
            case PROVINCE_LEVEL :
                sb.append(provinceAdapter.getItem(wheelProvince.getCurrentItem()).toString());
                break;
            case CITY_LEVEL :
                sb.append(provinceAdapter.getItem(wheelProvince.getCurrentItem()).toString());
                sb.append(",");
                sb.append(cityAdapter.getItem(wheelCity.getCurrentItem()).toString());
                break;
            case DISTRICT_LEVEL :
                sb.append(provinceAdapter.getItem(wheelProvince.getCurrentItem()).toString());
                sb.append(",");
                sb.append(cityAdapter.getItem(wheelCity.getCurrentItem()).toString());
                sb.append(",");
                sb.append(districtAdapter.getItem(wheelDistrict.getCurrentItem()).toString());
                break;
        }
        return sb.toString();
    }
}
