package com.talverex.dao.gen;

/**
 * A city found by name (CityDao.findByCity): cityId holds the province id and areaId the city id.
 */
public class CityEntity {

    private Integer cityId;
    private Integer areaId;

    public CityEntity(Integer cityId, Integer areaId) {
        this.cityId = cityId;
        this.areaId = areaId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public Integer getAreaId() {
        return areaId;
    }

}
