/*
 * Abstract Bean that is both an AdPolicySource and a ShowRecorder.
 */
package com.dorsalia.module.main.manager.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.module.main.AdPolicySource;

public abstract class AdPolicyConfig extends Bean implements AdPolicySource, ShowRecorder {

}
