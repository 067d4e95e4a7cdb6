package com.dorsalia.module.main.bean.membership.pay;

import com.dorsalia.lib.instrument.bean.Bean;

/**
 * One entry of the "goods" list of PayDetailBean. No screen reads its fields yet.
 */
public class PayPriceInfoItemDetail extends Bean {
}
