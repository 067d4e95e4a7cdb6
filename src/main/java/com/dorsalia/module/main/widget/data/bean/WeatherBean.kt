/*
 * Declares a bean type that adds no members to Bean.
 */
package com.dorsalia.module.main.widget.data.bean

import com.dorsalia.lib.instrument.bean.Bean

class WeatherBean : Bean()
