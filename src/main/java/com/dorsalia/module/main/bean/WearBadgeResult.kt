/*
 * Result holding one Int, data, which has no default and must be supplied.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean

data class WearBadgeResult(var data: Int) : Bean()
