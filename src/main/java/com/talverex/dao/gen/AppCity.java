package com.talverex.dao.gen;

/**
 * A row of the app_city table; CityDao reads the table and hands out City objects.
 */
public class AppCity {
}
