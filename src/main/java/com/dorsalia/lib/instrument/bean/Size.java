/*
 * Bean subtype adding no members; its JSON handling comes entirely from Bean and JsonBean.
 */
package com.dorsalia.lib.instrument.bean;

public class Size extends Bean {
}
