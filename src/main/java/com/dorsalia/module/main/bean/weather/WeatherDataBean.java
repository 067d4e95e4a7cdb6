/*
 * Holds one parsed weather response: a count, a list of WeatherData forecasts, an info text and
 * two integer codes. Each field is bound to a JSON key through @JsonName, and the getters and
 * setters only read and write those fields, with no checks or defaults.
 */
package com.dorsalia.module.main.bean.weather;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

import java.util.List;

public class WeatherDataBean extends Bean {
    @JsonName(value = "count")
    private int count;//int类型
    /**
     * subtypes names WeatherData as the element class of the list. The field starts as null and
     * getForecasts returns it unchanged, so callers must handle null.
     */
    @JsonName(subtypes = WeatherData.class, value = "forecasts")
    private List<WeatherData> forecasts;//List类型
    @JsonName(value = "info")
    private String info;// String类型
    @JsonName(value = "infocode")
    private int infocode; //int类型
    @JsonName(value = "status")
    private int status;//int类型

    public int getCount() {
        return count;
    }

    public List<WeatherData> getForecasts() {
        return forecasts;
    }

    public String getInfo() {
        return info;
    }

    public int getInfocode() {
        return infocode;
    }

    public int getStatus() {
        return status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setForecasts(List<WeatherData> forecasts) {
        this.forecasts = forecasts;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setInfocode(int infocode) {
        this.infocode = infocode;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
