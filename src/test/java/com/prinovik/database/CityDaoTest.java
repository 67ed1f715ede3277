/*
 * Reads the bundled city list through the CityDao singleton. Checks the first province and its
 * first child, and finds a city by its full name, giving city id 3301 and province 33. Then checks
 * the two-part location name for those ids, and that an unknown name gives null.
 */
package com.prinovik.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talverex.dao.gen.City;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityDaoTest {

    @Test
    public void provincesCitiesAndLocationNamesComeFromTheCityList() {
        CityDao cities = CityDao.getInstance(RuntimeEnvironment.getApplication());

        List<City> provinces = cities.loadProvinces();
        assertEquals("浙江", provinces.get(0).getName());
        // loadChildren takes the province's Long id narrowed to int.
        List<City> zhejiang = cities.loadChildren(provinces.get(0).getId().intValue());
        assertEquals("杭州", zhejiang.get(0).toString());

        // findByName expects the full name with its suffix, while toString and getLocationName
        // give the short name.
        City hangzhou = cities.findByName("杭州市");
        assertEquals(Integer.valueOf(3301), hangzhou.getCityId());
        assertEquals(Integer.valueOf(33), hangzhou.getProvinceId());
        // With -1 as the third id, the name is the province and city joined by a space.
        assertEquals("浙江 杭州", cities.getLocationName(33, 3301, -1));
        assertNull(cities.findByName("不存在"));
    }
}
