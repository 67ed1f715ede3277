package com.talverex.dao.gen;

/**
 * A province or city of the app_city table (see CityDao). For a province proId is its own id and
 * cityId is null; for a city cityId is its own id and proId its province's id.
 */
public class City {

    private Long id;
    private String name;
    private Integer cityId;
    private Integer proId;

    public City() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public Integer getProId() {
        return proId;
    }

    public void setProId(Integer proId) {
        this.proId = proId;
    }

    public Integer getProvinceId() {
        return proId;
    }

    /** The pickers' adapters show this text. */
    @Override
    public String toString() {
        return name;
    }

}
