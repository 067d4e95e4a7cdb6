/*
 * Abstract base for ad policy configs that combines Bean with ServerUrls and AdActionCallback.
 */
package com.dorsalia.module.main.ad;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.module.main.ServerUrls;

public abstract class AdPolicyConfig extends Bean implements ServerUrls, AdActionCallback {

}
