/*
 * A Bean that declares no fields or members of its own.
 */
package com.dorsalia.module.main.bean

import com.dorsalia.lib.instrument.bean.Bean

class BaseEmptyBean:Bean(){
}
